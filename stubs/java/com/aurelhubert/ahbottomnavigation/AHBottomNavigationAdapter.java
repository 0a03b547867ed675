/*
 * Stand-in for the AHBottomNavigation library's AHBottomNavigationAdapter, which no registry
 * serves for androidx: reads a menu resource and fills an AHBottomNavigation with one tab per
 * visible menu item (its title and icon).
 */
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class AHBottomNavigationAdapter {

    private final Menu menu;

    public AHBottomNavigationAdapter(Activity activity, int menuRes) {
        // A PopupMenu is only used as a public way to get an empty Menu to inflate into.
        PopupMenu popupMenu = new PopupMenu(activity, new View(activity));
        popupMenu.inflate(menuRes);
        menu = popupMenu.getMenu();
    }

    /** Replaces the tabs of the bar with the menu items and selects the first one. */
    public void setupWithBottomNavigation(AHBottomNavigation bottomNavigation) {
        bottomNavigation.removeAllItems();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                CharSequence title = item.getTitle();
                bottomNavigation.addItem(title == null ? "" : title.toString(), item.getIcon());
            }
        }
        if (menu.hasVisibleItems()) {
            bottomNavigation.setCurrentItem(0);
        }
    }
}
