/*
 * Plays a pop on a view by scaling X and Y together from 1.6 to 1.0 over 400 ms with an overshoot.
 * A new bounce first stops the one still tracked in currentAnimator.
 */
package com.elnoren.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class BounceAnimator {

    private Animator currentAnimator = null;

    public void bounce(View view) {
        // Listeners are removed before end(), so ending the old set notifies nobody and the new
        // set starts from a stopped state.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.end();
            currentAnimator.cancel();
        }

        //缩放动画  1.6F-1.0F
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.6F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.6F, 1.0F);

        AnimatorSet animatorSet = new AnimatorSet();
        currentAnimator = animatorSet;
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();

    }
}
