/*
 * Runs the watch-an-ad screen that unlocks a locked background, keeping the ad callbacks, the tap
 * handler and a timed tick loop in step through shared flag fields. A java.util.Timer posts a
 * message each second through a Handler, so tick() runs on the main thread. The ad callbacks only
 * set flags, and tick() acts on them: one second after the tap it shows a loaded ad, or it waits
 * until the ad loads, fails or 20 s pass. A completed ad sets the theme's unlock flag and stores a
 * timestamp, and for 5 s after that timestamp a pause layer with a countdown replaces the ad
 * button.
 */
package com.dranomex.lwp.mote.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dranomex.lwp.mote.water.R;

import java.util.Timer;

public class AdPauseFragment extends android.app.Fragment implements AdEventListener {
    private SharedPreferences prefs;
    private Context appContext;
    View rootView;
    /**
     * Set when the 1 s fetch delay ends before the ad has loaded or failed; tick() then waits for
     * load, failure or 20 s after fetchStartTime.
     */
    boolean pendingShow;
    boolean fetching;
    private boolean adLoaded;
    private boolean adFailed;
    /**
     * Set by onAdOpened; one second later tick() redraws the ad layer behind the open ad.
     */
    private boolean pendingMedium;
    boolean clicked;
    /**
     * Guards onAdCompleted so the unlock and timestamp save happen once until resetState clears
     * it.
     */
    private boolean rewarded;
    /**
     * Epoch milliseconds of the last completed ad, persisted as a string; 0 when none was stored.
     */
    private long lastAdTimestamp;
    /**
     * Long.MAX_VALUE while idle, so now minus this value is negative and the 1 s check in tick()
     * stays false.
     */
    private long mediumStartTime;
    long fetchStartTime;
    private Timer timer;
    /**
     * True while less than 5000 ms have passed since lastAdTimestamp; tick() compares it with the
     * new value to detect when the window ends.
     */
    private boolean inPauseWindow;
    private InterstitialAd interstitialAd;
    private InterstitialListener adListener;
    private CountDownTimer countdownTimer;
    private final String lastAdTimestampKey = "LAST_AD_TIMESTAMP";
    private final int goldColor = Color.rgb(0xff, 0xd7, 0x00);

    /**
     * Formats milliseconds as zero-padded minutes and seconds, e.g. 3500 gives second 3, minute 0,
     * so "00:03".
     */
    private String formatTime(long elapsed) {
        long second = (elapsed / 1000) % 60;
        long minute = (elapsed / 1000) / 60;
        String secondTxt = second < 10 ? "0" + second : String.valueOf(second);
        String minuteTxt = minute < 10 ? "0" + minute : String.valueOf(minute);
        return minuteTxt + ":" + secondTxt;
    }

    /**
     * Always hides the fetch layer; without a reward it brings back the ad button and resets all
     * flags, with a reward it shows the thanks layer and fades it in.
     */
    private void showAdLayer(final AdQuality mode) {
        View adLayer = rootView.findViewById(R.id.viewad_layer);
        View fetchLayer = rootView.findViewById(R.id.fetch_layer);
        View thanksLayer = rootView.findViewById(R.id.getting_bait_layer);
        fetchLayer.setVisibility(View.INVISIBLE);
        if (!rewarded) {
            thanksLayer.setVisibility(View.INVISIBLE);
            adLayer.setVisibility(View.VISIBLE);
            resetState();

        } else {
            adLayer.setVisibility(View.INVISIBLE);
            thanksLayer.setVisibility(View.VISIBLE);
            setCongratsImage();

            AnimationSet set = new AnimationSet(true);
            Animation scale = new ScaleAnimation(
                0.9f, 1.0f,
                0.9f, 1.0f,
                thanksLayer.getWidth() / 2, thanksLayer.getHeight() / 2
            );
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            set.addAnimation(scale);
            set.addAnimation(alpha);
            set.setInterpolator(new AccelerateInterpolator());
            set.setDuration(500);
            thanksLayer.setAnimation(set);
            set.start();
            // When the fade-in ends, the listener calls startCountdown.
            set.setAnimationListener(new AnimationEndListener(this));
        }
    }

    private void showPauseLayer(final ViewMode mode) {
        View pauseLayer = rootView.findViewById(R.id.pause_layer);
        View adLayer = rootView.findViewById(R.id.viewad_layer);
        switch (mode) {
            case NORMAL:
                pauseLayer.setVisibility(View.INVISIBLE);
                adLayer.setVisibility(View.VISIBLE);
                break;
            case WAITMODE:
                adLayer.setVisibility(View.INVISIBLE);
                pauseLayer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void saveAdTimestamp(long lastAdTimestamp) {
        this.lastAdTimestamp = lastAdTimestamp;
        prefs.edit().putString(lastAdTimestampKey, String.valueOf(this.lastAdTimestamp)).commit();
    }

    final void tick() {
        long time = System.currentTimeMillis();
        // The pause lasts 5000 ms after the last completed ad; e.g. a tick 4000 ms after it is
        // still inside.
        boolean pauseIsOn = time - lastAdTimestamp < 5000;
        boolean pauseChanged = pauseIsOn != inPauseWindow;
        inPauseWindow = pauseIsOn;
        // Acts only on the step out of the window, and not after a tap, so the fetch layer shown
        // by the click is not replaced.
        if (pauseChanged && !pauseIsOn && !clicked) {
            // reset to normal view mode
            showPauseLayer(ViewMode.NORMAL);
        }
        // Waits at least one second after the tap before looking at the ad state.
        if (fetching && time - fetchStartTime >= 1000) {
            fetching = false;
            handleFetchResult();
        }
        // Each of load, failure or the 20 s limit resolves a pending show; pendingShow is cleared
        // first so resolveAd runs once.
        if (pendingShow && adLoaded) {
            pendingShow = false;
            resolveAd();
        }
        if (pendingShow && adFailed) {
            pendingShow = false;
            resolveAd();

        }
        if (pendingShow && time - fetchStartTime >= 20000) {
            pendingShow = false;
            resolveAd();
        }
        // With rewarded already set by completion, this shows the thanks layer rather than the
        // button.
        if (pendingMedium && time - mediumStartTime >= 1000) {
            pendingMedium = false;
            showAdLayer(AdQuality.MEDIUM);
        }
        updatePauseLabel();
    }

    /**
     * Resolves at once if the ad has loaded or failed; otherwise it leaves the wait to tick().
     */
    private void handleFetchResult() {
        if (adFailed || adLoaded) {
            pendingShow = false;
            resolveAd();
        } else {
            pendingShow = true;
        }
    }

    /**
     * Failure takes precedence over loaded. Only a loaded ad that has not failed reaches
     * interstitialAd.show().
     */
    private void resolveAd() {
        if (adFailed) {
            showAdLayer(AdQuality.BAD);
        } else if (adLoaded) {
            interstitialAd.show();
        } else if (!adFailed && !adLoaded) {
            // Reached only by the 20 s timeout in tick(), and handled like a failure.
            showAdLayer(AdQuality.BAD);
        }
    }

    /**
     * Updates the label only inside the pause window; e.g. elapsed 1200 leaves 3800 ms, shown as
     * "00:03".
     */
    private void updatePauseLabel() {
        TextView pauseText = rootView.findViewById(R.id.pause);
        if (inPauseWindow) {
            long current = System.currentTimeMillis();
            long elapsed = current - lastAdTimestamp;
            pauseText.setText(getString(R.string.ad_pause) + formatTime(5000 - elapsed));
        }
    }

    /**
     * Cancelling first keeps one countdown at a time; the NoopCountdownTimer from onCreateView
     * means there is always a timer to cancel.
     */
    final void startCountdown() {
        countdownTimer.cancel();
        // Counts down one second in 5 ms ticks.
        countdownTimer = new AdCountdownTimer(this, 1000, 5);
        countdownTimer.start();
    }

    /**
     * Makes the screen ready for another ad: it clears all flags, shows the try-again label in
     * gold and requests a fresh interstitial.
     */
    private void resetState() {
        pendingShow = false;
        fetching = false;
        adLoaded = false;
        adFailed = false;
        pendingMedium = false;
        clicked = false;
        rewarded = false;
        //reset try again display
        TextView tryAgain = rootView.findViewById(R.id.viewad_tryagain);
        tryAgain.setVisibility(View.VISIBLE);
        tryAgain.setTextColor(goldColor);

        // Re-read because onAdCompleted may have saved a new timestamp.
        lastAdTimestamp = Long.valueOf(prefs.getString(lastAdTimestampKey, "0"));
        mediumStartTime = Long.MAX_VALUE;
        fetchStartTime = Long.MAX_VALUE;
        // reset ads
        if (interstitialAd != null) {
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }

    /**
     * Theme ids 6 to 11 map to images bgad07 to bgad12; any other id leaves the image unchanged.
     */
    private void setCongratsImage() {
        ImageView congrats = rootView.findViewById(R.id.viewad_congimage);
        // Needs the host activity to be a WallpaperSetting.
        int themeId = ((WallpaperSetting) getActivity()).backgroundFragment.selectedTheme;
        switch (themeId) {
            case 6:
                congrats.setImageResource(R.drawable.bgad07);
                break;
            case 7:
                congrats.setImageResource(R.drawable.bgad08);
                break;
            case 8:
                congrats.setImageResource(R.drawable.bgad09);
                break;
            case 9:
                congrats.setImageResource(R.drawable.bgad10);
                break;
            case 10:
                congrats.setImageResource(R.drawable.bgad11);
                break;
            case 11:
                congrats.setImageResource(R.drawable.bgad12);
                break;
        }
    }

    /**
     * Ad callbacks only set flags, and tick() reads them on its next run.
     */
    @Override
    public void onAdFailed(int errorCode) {
        adFailed = true;
    }

    @Override
    public void onAdOpened() {
        pendingMedium = true;
        mediumStartTime = System.currentTimeMillis();
    }

    @Override
    public void onAdCompleted() {
        // Only the first completion after a reset unlocks the theme and restarts the pause window.
        if (!rewarded) {
            rewarded = true;
            unlockBackground();
            long now = System.currentTimeMillis();
            saveAdTimestamp(now);
        }
    }

    @Override
    public void onAdLoaded() {
        adLoaded = true;
    }

    /**
     * Sets the unlock flag of the pending theme, e.g. theme 9 sets prefKeys[3]; ids outside 6 to
     * 11, such as -1, are ignored.
     */
    public void unlockBackground() {
        int themeId = ((WallpaperSetting) getActivity()).backgroundFragment.selectedTheme;
        if (themeId >= 6 && themeId < 12) {
            prefs.edit().
            putBoolean(ThemeBackgroundFragment.prefKeys[themeId - 6], true).commit();
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        pendingShow = false;
        fetching = false;
        adLoaded = false;
        adFailed = false;
        pendingMedium = false;
        clicked = false;
        rewarded = false;

        appContext = getActivity().getApplicationContext();

        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The preferences must be loaded before this read.
        lastAdTimestamp = Long.valueOf(prefs.getString(lastAdTimestampKey, "0"));
        mediumStartTime = Long.MAX_VALUE;
        fetchStartTime = Long.MAX_VALUE;
        // A placeholder with empty callbacks, so that startCountdown and onDestroyView can call
        // cancel before any real countdown exists.
        countdownTimer = new NoopCountdownTimer(this, 0, 0);

        rootView = inflater.inflate(R.layout.bgviewad, container, false);
        long now = System.currentTimeMillis();
        // Decides whether the screen opens on the pause layer or on the ad button.
        inPauseWindow = now - lastAdTimestamp < 5000;

        adListener = new InterstitialListener(this);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(adListener);

        AdRequest request = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(request);

        // The Handler is built on the thread that creates the view, so messages posted from the
        // Timer thread run tick() where views may be touched.
        Handler handler = new Handler(new TickHandlerCallback(this));
        timer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(new TickTask(this, handler), 0, 1000);
        // The try-again label stays hidden until resetState shows it after the first ad.
        rootView.findViewById(R.id.viewad_tryagain).setVisibility(View.GONE);
        rootView.findViewById(R.id.viewad_button).setOnClickListener(new ViewAdClickListener(this));

        if (inPauseWindow) {
            showPauseLayer(ViewMode.WAITMODE);
        } else {
            showPauseLayer(ViewMode.NORMAL);
        }
        updatePauseLabel();
        WallpaperSetting.applyStyle((ViewGroup) rootView);
        return rootView;
    }

    /**
     * Stops both timers so no further ticks or countdown callbacks start after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
