/*
 * A countdown with empty callbacks that the ad fragment holds first, so its cancel calls always
 * have a timer to act on.
 */
package com.dranomex.lwp.mote.setting;

import android.os.CountDownTimer;

class NoopCountdownTimer  extends CountDownTimer {
    final AdPauseFragment owner;

    NoopCountdownTimer(AdPauseFragment owner, long countDownTimeMillis, long intervalMillis) {
        super(countDownTimeMillis, intervalMillis);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
