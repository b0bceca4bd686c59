/*
 * A linear RecyclerView layout manager that allows vertical scrolling only while the public
 * scrollEnabled flag is true, and the flag starts false.
 */
package com.bin.calllogs.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public  class CustomLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled;

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    protected CustomLayoutManager() {
        super(null);
    }
}
