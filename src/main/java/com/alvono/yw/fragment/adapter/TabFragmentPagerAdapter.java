package com.alvono.yw.fragment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a list of pages. The pages get setUserVisibleHint as the pager turns, which
 * BaseLazyLoadFragment's lazy loading follows. A new adapter over a new list (the channels fetched
 * again) removes the old pages instead of reattaching them by position.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
