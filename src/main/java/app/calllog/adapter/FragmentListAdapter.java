package app.calllog.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import d.o.d.m;
import d.o.d.u;

import java.util.List;

/**
 * Pages over the given fragment list, kept by reference; d() gives its size, s() an entry.
 */
public class FragmentListAdapter extends u {
    public List<Fragment> fragments;

    public FragmentListAdapter(m fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragments = fragmentList;
    }

    public int d() {
        return this.fragments.size();
    }

    /**
     * Returns -2 for every object passed in.
     */
    public int e(@NonNull Object object) {
        return -2;
    }

    public Fragment s(int position) {
        return this.fragments.get(position);
    }
}
