package com.dranomex.lwp.mote.setting;

import com.google.android.gms.ads.AdListener;

/**
 * Hands the ad's events on to the fragment. Closing the ad means it was watched to the end.
 */
class InterstitialListener extends AdListener {
    final AdEventListener owner;

    InterstitialListener(AdEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        owner.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.onAdFailed(errorCode);
    }

    @Override
    public void onAdOpened() {
        owner.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        owner.onAdCompleted();
    }
}
