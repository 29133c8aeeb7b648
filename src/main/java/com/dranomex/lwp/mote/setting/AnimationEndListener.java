/*
 * Listens to the thanks-layer fade-in and starts the owning fragment's countdown when it ends;
 * start and repeat events do nothing.
 */
package com.dranomex.lwp.mote.setting;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final AdPauseFragment owner;

    AnimationEndListener(AdPauseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.startCountdown();
    }
}
