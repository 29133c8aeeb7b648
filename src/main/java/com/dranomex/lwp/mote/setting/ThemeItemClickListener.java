/*
 * Handles a tap on a background thumbnail. A locked theme is remembered in the fragment and the ad
 * screen is shown instead. Any other theme is saved at once as the chosen background and the list
 * closes.
 */
package com.dranomex.lwp.mote.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranomex.lwp.mote.water.R;

class ThemeItemClickListener implements ListView.OnItemClickListener {
    final WallpaperSetting activity;
    final ThemeBackgroundFragment fragment;
    final ListView listView;

    ThemeItemClickListener(ThemeBackgroundFragment fragment, WallpaperSetting activity, ListView listView) {
        this.fragment = fragment;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parentListView, View selectedItemView, int position, long id) {
        // Capture selected item
        SharedPreferences prefs = PreferenceManager.
                                  getDefaultSharedPreferences(activity.getApplicationContext());
        // Check watching ads if theme id is in >= 6 && <= 11
        if (position >= 6 && position < 12) {
            // E.g. position 10 reads prefKeys[4]; an unlocked theme falls through and is applied
            // like an open one.
            if (!prefs.getBoolean(ThemeBackgroundFragment.prefKeys[position - 6], false)) {
                // has to view ads here:
                fragment.selectedTheme = position;
                // The fragment's resume handler later reads selectedTheme and applies it once the
                // ad has unlocked it.
                activity.switchFragment(activity.backgroundFragment, activity.adFragment);
                return;
            }
        }

        String themeKey = fragment.getString(R.string.tft_pref_key_theme_bg);
        // commit writes synchronously, so the redrawn rows already see the new border position.
        prefs.edit().putInt(themeKey, position).commit();
        listView.invalidateViews();
        fragment.getFragmentManager().popBackStack();
    }
}
