/*
 * Drives phaseY from 0 to 1 with an eased ObjectAnimator and calls the supplied listener on every
 * frame, so a view can read getPhaseY while redrawing. phaseX stays at 1 unless the public field
 * is assigned.
 */
package app.ui.view.base.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class PhaseAnimator {
    public float phaseX = 1.0f;
    public float phaseY = 1.0f;
    public ValueAnimator.AnimatorUpdateListener updateListener;

    public PhaseAnimator(ValueAnimator.AnimatorUpdateListener updateListener2) {
        this.updateListener = updateListener2;
    }

    /**
     * Each call builds and starts a new animator from 0 and does not cancel earlier ones.
     */
    public void animate(int durationMillis, Easings.Easing easing) {
        ObjectAnimator animatorY = createAnimator(durationMillis, easing);
        animatorY.addUpdateListener(this.updateListener);
        animatorY.start();
    }

    public float getPhaseY() {
        return this.phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }

    public float getPhaseX() {
        return this.phaseX;
    }

    public final ObjectAnimator createAnimator(int duration, Easings.Easing easing) {
        // ObjectAnimator finds setPhaseY by the "phaseY" name through reflection, so renaming the
        // setter or this string stops the value from updating.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0.0f, 1.0f);
        animatorY.setInterpolator(easing);
        animatorY.setDuration((long) duration);
        return animatorY;
    }
}
