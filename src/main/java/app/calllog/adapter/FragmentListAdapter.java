package app.calllog.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over the given fragment list, kept by reference; getCount() gives its size, getItem() an entry.
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragments = fragmentList;
    }

    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Returns -2 for every object passed in.
     */
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
