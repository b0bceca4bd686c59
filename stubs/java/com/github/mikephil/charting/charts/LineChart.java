// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served by Maven Central).
// The code only finds it in a layout and gives it no data, so it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
