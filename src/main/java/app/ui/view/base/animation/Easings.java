/*
 * Holds three easing curves as TimeInterpolator constants, so any of them can be passed to an
 * Android animator. Each maps progress from 0 to 1 onto an eased fraction that starts at 0 and
 * ends at 1.
 */
package app.ui.view.base.animation;

import android.animation.TimeInterpolator;

public class Easings {
    public static final Easing EASE_IN_OUT_QUAD = new Easing() {
        @Override
        public float getInterpolation(float input) {
            // Doubling the progress gives each half its own quadratic. At t=0.5 this returns 0.5.
            // At t=1, input3 is 1 and -0.5*((1*-1)-1) = 1.
            float input2 = input * 2.0f;
            if (input2 < 1.0f) {
                return 0.5f * input2 * input2;
            }
            float input3 = input2 - 1.0f;
            return -0.5f * ((input3 * (input3 - 2.0f)) - 1.0f);
        }
    };
    public static final Easing EASE_IN_BOUNCE = new Easing() {
        @Override
        public float getInterpolation(float input) {
            // Mirrors the out-bounce in both time and value. EASE_OUT_BOUNCE is declared later,
            // but it is read only when this is called, after class initialization.
            return 1.0f - Easings.EASE_OUT_BOUNCE.getInterpolation(1.0f - input);
        }
    };
    public static final Easing EASE_OUT_BOUNCE = new Easing() {
        @Override
        public float getInterpolation(float input) {
            // Splits progress at 4/11, 8/11 and 10/11 into parabolas with the same 7.5625
            // curvature. Each reaches 1 at its ends and dips to 0.75, 0.9375 and 0.984375, so the
            // bounces shrink. At 4/11 the first gives 7.5625*16/121 = 1.
            if (input < 0.36363637f) {
                return 7.5625f * input * input;
            }
            if (input < 0.72727275f) {
                float input2 = input - 0.54545456f;
                return (7.5625f * input2 * input2) + 0.75f;
            } else if (input < 0.90909094f) {
                float input3 = input - 0.8181818f;
                return (7.5625f * input3 * input3) + 0.9375f;
            } else {
                float input4 = input - 0.95454544f;
                return (7.5625f * input4 * input4) + 0.984375f;
            }
        }
    };

    public interface Easing extends TimeInterpolator {
        @Override
        float getInterpolation(float f);
    }
}
