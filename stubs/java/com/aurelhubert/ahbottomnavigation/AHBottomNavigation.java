/*
 * Stand-in for the AHBottomNavigation library, which no registry serves for androidx: a
 * bottom bar with one tab (icon and title) per item. The selected tab is tinted with the accent
 * colour and the others with the inactive colour. A tap asks the OnTabSelectedListener, and
 * the tab becomes selected when it returns true.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    /** When the tab titles are shown. */
    public enum TitleState {
        ALWAYS_SHOW,
        SHOW_WHEN_ACTIVE,
        ALWAYS_HIDE
    }

    /** Called when a tab is tapped; returning true makes the tab the selected one. */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    /** Lighter translucent layer put behind the selected tab. */
    private static final int SELECTED_BACKGROUND = Color.argb(40, 255, 255, 255);

    private final List<View> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();

    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private boolean selectedBackgroundVisible;
    private boolean colored;
    private boolean translucentNavigationEnabled;
    private int accentColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;
    private int currentItem = -1;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMinimumHeight(dp(56));
    }

    public TitleState getTitleState() {
        return titleState;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public boolean isSelectedBackgroundVisible() {
        return selectedBackgroundVisible;
    }

    public void setSelectedBackgroundVisible(boolean visible) {
        selectedBackgroundVisible = visible;
        refresh();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Kept for the caller; tabs have no colours of their own here, so it changes nothing. */
    public boolean isColored() {
        return colored;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    /** Kept for the caller; the bar does not draw under the system navigation bar here. */
    public boolean isTranslucentNavigationEnabled() {
        return translucentNavigationEnabled;
    }

    public void setTranslucentNavigationEnabled(boolean enabled) {
        translucentNavigationEnabled = enabled;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Adds a tab at the end of the row. */
    void addItem(String title, Drawable icon) {
        final int position = tabs.size();

        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(icon);
        iconView.setLayoutParams(new LayoutParams(dp(24), dp(24)));

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setContentDescription(title);
        tab.setClickable(true);
        tab.setFocusable(true);
        tab.addView(iconView);
        tab.addView(titleView);
        tab.setOnClickListener(v -> onTabClicked(position));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        tabs.add(tab);
        icons.add(iconView);
        titles.add(titleView);
        refresh();
    }

    void removeAllItems() {
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        currentItem = -1;
    }

    /** Selects a tab without asking the listener. */
    void setCurrentItem(int position) {
        currentItem = position;
        refresh();
    }

    private void onTabClicked(int position) {
        boolean wasSelected = position == currentItem;
        if (listener == null || listener.onTabSelected(position, wasSelected)) {
            setCurrentItem(position);
        }
    }

    /** Applies the selection, colours and title state to every tab. */
    private void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            icons.get(i).setColorFilter(color);
            titles.get(i).setTextColor(color);

            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (titleState == TitleState.SHOW_WHEN_ACTIVE && selected);
            titles.get(i).setVisibility(showTitle ? VISIBLE : GONE);

            boolean highlight = selected && selectedBackgroundVisible;
            tabs.get(i).setBackgroundColor(highlight ? SELECTED_BACKGROUND : Color.TRANSPARENT);
            tabs.get(i).setSelected(selected);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
