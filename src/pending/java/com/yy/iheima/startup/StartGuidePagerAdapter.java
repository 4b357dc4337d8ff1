/*
 * Feeds the start-guide pager 5000 pages built by StartGuideFragment.newInstance; the fragment and
 * SplashActivity take position modulo 5, so the five images repeat.
 */
package com.yy.iheima.startup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class StartGuidePagerAdapter extends FragmentStatePagerAdapter {
    protected StartGuidePagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return StartGuideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 5000;
    }
}
