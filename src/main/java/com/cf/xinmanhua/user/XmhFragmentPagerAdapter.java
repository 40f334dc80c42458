/*
 * Pager adapter that serves fragments from a list given at construction: the count is the list
 * size, and each position returns the fragment at that index. FragmentPagerAdapter keeps fragments
 * it has created in the FragmentManager, so later list changes may not replace pages already
 * created.
 */
package com.cf.xinmanhua.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class XmhFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must be non-null by the time the pager asks for a count, or getCount throws.
     */
    ArrayList<Fragment> fragments = null;
    public XmhFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
