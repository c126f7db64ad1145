/*
 * Hands a ViewPager one fragment and one title per tab from two parallel lists that setDataList
 * swaps as a whole. The page count comes from the titles, and every page is reported as changed,
 * so each new pair of lists rebuilds all pages.
 */
package com.quavolor.leaseforzhu.home.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * @描述: 首页 顶部Tab栏 对应其fragment适配器
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "TabFragmentAdapter";
    private List<String> titles;
    private List<Fragment> fragments;

    public TabFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setDataList(List<Fragment> fragments, List<String> titles) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getCount follows titles, so the fragment list must hold at least as many entries as
        // titles.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.size() != 0 && titles.size() > position) {
            return titles.get(position);
        }
        return "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of keeping
        // old fragments.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // With null returned, no saved fragment states are handed back for restoring pages.
        return null;
    }
}
