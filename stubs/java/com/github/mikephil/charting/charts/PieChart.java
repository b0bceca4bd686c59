// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (not served by Maven Central).
// It keeps what the code gives it and draws it plainly: one slice per entry in its colour, the
// values as text, an optional hole. animateY grows the slices with the project's PhaseAnimator.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import app.ui.view.base.animation.Easings;
import app.ui.view.base.animation.PhaseAnimator;

public class PieChart extends View {
    /**
     * The description and legend are only kept so that callers can switch them off; onDraw never
     * draws either, while MPAndroidChart draws both when they are enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final PhaseAnimator animator = new PhaseAnimator(animation -> invalidate());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PieData data;
    /**
     * Only stored: no slice is pulled out when highlighted, unlike MPAndroidChart, which shifts a
     * highlighted slice outward.
     */
    private Highlight[] highlighted;
    /**
     * onDraw reads only usePercentValues, drawHole and holeColor, so rotation, tap highlighting,
     * the transparent circle, entry labels and drag friction have no effect here, unlike
     * MPAndroidChart.
     */
    private boolean usePercentValues, drawHole = true, rotationEnabled = true, highlightPerTap = true;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f, rotationAngle = 270f, dragDecelerationFrictionCoef = 0.9f;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void animateY(int durationMillis, Easings.Easing easing) {
        animator.animate(durationMillis, easing);
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValues(high == null ? null : new Highlight[]{high});
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        // With no data or no entries MPAndroidChart shows its no-data text; this stub draws
        // nothing.
        if (set == null || set.getEntryCount() == 0) {
            return;
        }
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + offsetLeft * density, top = getPaddingTop() + offsetTop * density;
        float width = getWidth() - getPaddingRight() - offsetRight * density - left;
        float height = getHeight() - getPaddingBottom() - offsetBottom * density - top;
        float radius = Math.min(width, height) / 2f;
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float cx = left + width / 2f, cy = top + height / 2f;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float phase = animator.getPhaseY(), angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.getValueTextSize() * density);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            float sweep = 360f * value / total * phase;
            paint.setColor(set.getColors().isEmpty() ? Color.GRAY : set.getColors().get(i % set.getColors().size()));
            canvas.drawArc(box, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float shown = usePercentValues ? value / total * 100f : value;
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown)
                    : String.valueOf(shown);
            paint.setColor(data.getValueTextColor());
            canvas.drawText(text, cx + (float) Math.cos(mid) * radius * 0.65f,
                    cy + (float) Math.sin(mid) * radius * 0.65f, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
    }
}
