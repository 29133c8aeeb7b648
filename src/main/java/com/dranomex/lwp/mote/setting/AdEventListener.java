package com.dranomex.lwp.mote.setting;

/**
 * What the interstitial ad reports back to the screen that asked for it.
 */
interface AdEventListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdOpened();

    void onAdCompleted();
}
