/*
 * Stand-in for the AHBottomNavigation library's AHBottomNavigationViewPager, which no registry
 * serves for androidx (the served versions extend the old support-library ViewPager): a plain
 * androidx ViewPager.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AHBottomNavigationViewPager extends ViewPager {

    public AHBottomNavigationViewPager(Context context) {
        super(context);
    }

    public AHBottomNavigationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
