/*
 * Drives the settings activity through Robolectric. Each test builds and resumes it, clicks rows
 * of the background list, presses Back, and reads the default shared preferences to check which
 * background is stored and which rows are locked. Unlock flags are named getting_bg_key_ followed
 * by the row position plus one, so getting_bg_key_9 unlocks row 8. Tests of the ad screen's
 * countdown and fetch steps poll the main looper with waitFor.
 */
package com.dranomex.lwp.mote.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranomex.lwp.mote.water.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingTest {
    @ForType(Activity.class)
    interface RealActivity {
        @Direct
        void onBackPressed();
    }

    private ActivityController<WallpaperSetting> controller;
    private WallpaperSetting activity;
    private SharedPreferences prefs;
    private String themeKey;

    @Before
    public void start() {
        // setup() creates, starts and resumes the activity. Idling afterwards commits the fragment
        // added in onCreate before any test looks at the list.
        controller = Robolectric.buildActivity(WallpaperSetting.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Holds the chosen row position; tests read it with a default of 0 or check that it is
        // absent.
        themeKey = activity.getString(R.string.tft_pref_key_theme_bg);
    }

    @After
    public void stop() {
        controller.destroy();
    }

    private ListView list() {
        return activity.findViewById(R.id.themes_bglistview);
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter, so each call shows the row as the adapter
        // would draw it now, for example after a pick moves the border.
        return list().getAdapter().getView(position, null, list());
    }

    /** Clicks a row as a user would: a locked one opens the ad screen. */
    private void pick(int position) {
        list().performItemClick(row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        reflector(RealActivity.class, activity).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTwelveRowsWithBorderOnStoredThemeAndHintsOnLockedOnes() {
        // Only row 8 is unlocked, so hints are expected on rows 6, 7, 9, 10 and 11. Row 0 carries
        // the border because nothing is stored and 0 is the default.
        prefs.edit().putBoolean("getting_bg_key_9", true).commit();
        assertTrue(activity.backgroundFragment.isVisible());
        assertEquals(12, list().getAdapter().getCount());
        for (int position = 0; position < 12; position++) {
            View row = row(position);
            assertNotNull(((ImageView) row.findViewById(R.id.backgroundPreviewImage))
                .getDrawable());
            assertEquals(position == 0, row.getBackground() != null);
            boolean hinted = position >= 6 && position != 8;
            assertEquals("row " + position, hinted,
                row.findViewById(R.id.backgroundAdHint).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void freePickIsStoredAndMovesTheBorder() {
        pick(3);
        assertEquals(3, prefs.getInt(themeKey, 0));
        assertNotNull(row(3).getBackground());
        assertNull(row(0).getBackground());
    }

    @Test
    public void unlockedPickIsStoredLikeAFreeOne() {
        // getting_bg_key_10 unlocks row 9, so the pick is stored at once and the ad fragment is
        // never added.
        prefs.edit().putBoolean("getting_bg_key_10", true).commit();
        pick(9);
        assertEquals(9, prefs.getInt(themeKey, 0));
        assertFalse(activity.adFragment.isAdded());
    }

    @Test
    public void lockedPickOpensTheAdScreenAndBackAppliesItOnlyOnceUnlocked() {
        pick(7);
        assertTrue(activity.adFragment.isVisible());
        assertFalse(prefs.contains(themeKey));

        pressBack();
        assertTrue(activity.backgroundFragment.isResumed());
        assertFalse(prefs.contains(themeKey));

        // Unlocking row 7 while the ad screen is up and then pressing Back makes the list store 7,
        // move the border and hide that row's hint.
        pick(7);
        prefs.edit().putBoolean("getting_bg_key_8", true).commit();
        pressBack();
        assertTrue(activity.backgroundFragment.isVisible());
        assertEquals(7, prefs.getInt(themeKey, 0));
        assertNotNull(row(7).getBackground());
        assertEquals(View.GONE, row(7).findViewById(R.id.backgroundAdHint).getVisibility());

        pick(2);
        // The stored value must stay 2 after a pause and resume, so resuming does not reapply the
        // earlier locked pick.
        controller.pause().resume();
        assertEquals(2, prefs.getInt(themeKey, 0));
    }

    private View view(int id) {
        return activity.adFragment.getView().findViewById(id);
    }

    /** The fragment ticks on a real-time Timer: lets it post, then runs what it posted. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails with an assertion once 6000 ms have passed, sleeping 50 ms between checks.
        long end = System.currentTimeMillis() + 6000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void watchAd() throws InterruptedException {
        // The fetch layer must show right after the click; the test then waits for the
        // getting_bait layer.
        view(R.id.viewad_button).performClick();
        assertTrue(view(R.id.fetch_layer).isShown());
        waitFor(() -> view(R.id.getting_bait_layer).isShown());
    }

    @Test
    public void withinThePauseTheCountdownShowsThenTheAdLayerReturns() throws InterruptedException {
        // A last-ad stamp 3500 ms old puts the screen inside its pause. The countdown replaces the
        // ad layer, reading 00:01 after the ad_pause text, and the ad layer comes back once the
        // countdown runs out.
        prefs.edit()
            .putString("LAST_AD_TIMESTAMP", String.valueOf(System.currentTimeMillis() - 3500))
            .commit();
        pick(6);
        TextView pause = (TextView) view(R.id.pause);
        assertTrue(pause.isShown());
        assertFalse(view(R.id.viewad_layer).isShown());
        assertEquals(activity.getString(R.string.ad_pause) + "00:01", pause.getText().toString());

        waitFor(() -> view(R.id.viewad_layer).isShown());
        assertFalse(pause.isShown());
    }

    @Test
    public void aWatchedAdUnlocksTheThemeAndShowsItsCongratsImage() throws InterruptedException {
        // No flag is set, so row 8 is locked and its ad layer shows.
        pick(8);
        assertTrue(view(R.id.viewad_layer).isShown());
        long clicked = System.currentTimeMillis();
        watchAd();

        assertTrue(prefs.getBoolean("getting_bg_key_9", false));
        assertFalse(prefs.getBoolean("getting_bg_key_7", false));
        long stamp = Long.parseLong(prefs.getString("LAST_AD_TIMESTAMP", "0"));
        // The stamp read after watching lies at least 1000 ms after the click.
        assertTrue(stamp - clicked >= 1000);
        ImageView congrats = (ImageView) view(R.id.viewad_congimage);
        assertEquals(R.drawable.bgad09, shadowOf(congrats.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedAdBringsBackTheAdLayerWithTryAgainAndANewClickRetries()
        throws InterruptedException {
        pick(11);
        TextView tryAgain = (TextView) view(R.id.viewad_tryagain);
        assertFalse(tryAgain.isShown());
        view(R.id.viewad_button).performClick();
        // Makes the same call that InterstitialListener makes from onAdFailedToLoad, here with
        // error code 3.
        activity.adFragment.onAdFailed(3);

        waitFor(() -> view(R.id.viewad_layer).isShown());
        assertFalse(view(R.id.fetch_layer).isShown());
        assertTrue(tryAgain.isShown());
        assertEquals(Color.rgb(0xff, 0xd7, 0x00), tryAgain.getCurrentTextColor());
        assertFalse(prefs.getBoolean("getting_bg_key_12", false));

        // A click after the failure runs a full load, and only then is row 11's flag set.
        watchAd();
        assertTrue(prefs.getBoolean("getting_bg_key_12", false));
    }
}
