/*
 * A spinner that reports a selection even when the chosen position is already selected. Both
 * setSelection overloads check whether the position equals the current one, let the base spinner
 * select it, and in that case call the item-selected listener themselves, because the base spinner
 * fires only on a change.
 */
package com.bin.calllogs.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = false;
        // This comparison has to run before super.setSelection, which would make the positions
        // equal; for example, with 2 selected, setSelection(2) still delivers position 2 to the
        // listener.
        if (position == getSelectedItemPosition()) {
            sameSelected = true;
        }
        super.setSelection(position, animate);
        if (sameSelected) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = false;
        if (position == getSelectedItemPosition()) {
            sameSelected = true;
        }
        super.setSelection(position);
        if (sameSelected) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
