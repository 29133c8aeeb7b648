/*
 * A CountDownTimer that the ad fragment starts after the thanks animation ends; both its tick and
 * finish callbacks first check that the owning fragment is still added.
 */
package com.dranomex.lwp.mote.setting;

import android.os.CountDownTimer;

class AdCountdownTimer extends CountDownTimer {
    final AdPauseFragment owner;

    AdCountdownTimer(AdPauseFragment owner, long countDownTimeMillis, long intervalMillis) {
        super(countDownTimeMillis, intervalMillis);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.isAdded()) {
            float result = (float) millisUntilFinished / 1000;
        }
    }

    @Override
    public void onFinish() {
        if (owner.isAdded()) {
        }

    }
}
