// Stand-in for the ads SDK (an ad service is not rebuilt here): an interstitial ad. A load answers
// "loaded" on the main thread once the call has returned; showing a loaded ad opens and closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public final class InterstitialAd {
    private final Handler mainHandler;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** Sets the ad unit id; the stand-in serves every unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Shows the loaded ad, which then has to be loaded again. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
