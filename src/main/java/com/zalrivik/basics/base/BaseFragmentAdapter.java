/*
 * Pager adapter that returns fragments by position from a list, with page titles taken from an
 * optional second list that uses the same positions.
 */
package com.zalrivik.basics.base;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class BaseFragmentAdapter extends FragmentPagerAdapter{
    private List<? extends Fragment> fragments;
    private List<String> titles = null;

    @Override
    public int getCount(){
        List<? extends Fragment> fragmentList = this.fragments;
        if (fragmentList == null)
            Intrinsics.throwNpe();
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        List<? extends Fragment> fragmentList = this.fragments;
        if (fragmentList == null)
            Intrinsics.throwNpe();
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles list, every page gets an empty title. With one, it needs at least as many
        // entries as there are fragments, or get throws for the later positions.
        CharSequence title;
        if (this.titles != null) {
            if (titles == null) {
                Intrinsics.throwNpe();
            }
             title = this.titles.get(position);
        } else
            title = "";
        return title;

    }
    protected BaseFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles){
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }


}
