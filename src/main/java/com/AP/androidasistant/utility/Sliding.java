/*
 * Switches a ViewFlipper to a given child with a horizontal slide. The matching in and out
 * animations are set before setDisplayedChild so that the switch uses them.
 */
package com.AP.androidasistant.utility;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class Sliding {
    private static final int DURATION = 300;

    public static void slideFromRightToLeft(int child, ViewFlipper flipper) {
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        flipper.setDisplayedChild(child);
    }

    public static void slideFromLeftToRight(int child, ViewFlipper flipper) {
        flipper.setInAnimation(slide(-1f, 0f));
        flipper.setOutAnimation(slide(0f, 1f));
        flipper.setDisplayedChild(child);
    }

    /**
     * Values are fractions of the parent's width, so 1f is one full width to the right and -1f one
     * full width to the left. Y stays at 0 and each slide lasts 300 ms.
     */
    private static Animation slide(float fromX, float toX) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        anim.setDuration(DURATION);
        return anim;
    }
}
