/*
 * Keeps fragments, tab titles and icons in three parallel lists, where a page's position indexes
 * all three. addFragment appends to every list at once, which keeps them the same length, and
 * pages appear in the order of those calls.
 */
package com.cyvelix.musicdownload.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen, each with its tab title and icon, in the order they are added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Drawable> icons = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title, Drawable icon) {
        fragments.add(fragment);
        titles.add(title);
        icons.add(icon);
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a position never added, as getItem and
     * getPageTitle also do.
     */
    public Drawable getIcon(int position) {
        return icons.get(position);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
