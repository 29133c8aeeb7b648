package com.dranomex.lwp.mote.setting;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The settings screen: starts with the background list and swaps in the ad screen for a locked
 * background.
 */
public class WallpaperSetting extends Activity {
    // one built-in typeface shared by every screen
    private static final Typeface typeface = Typeface.SANS_SERIF;

    ThemeBackgroundFragment backgroundFragment;
    AdPauseFragment adFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundFragment = new ThemeBackgroundFragment();
        adFragment = new AdPauseFragment();
        getFragmentManager().beginTransaction()
            .add(android.R.id.content, backgroundFragment)
            .commit();
    }

    /**
     * Puts to in place of from on the back stack, so Back brings from back and runs its onResume.
     */
    void switchFragment(Fragment from, Fragment to) {
        getFragmentManager().beginTransaction()
            .remove(from)
            .add(android.R.id.content, to)
            .addToBackStack(null)
            .commit();
    }

    static void applyStyle(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyStyle((ViewGroup) child);
            }
        }
    }
}
