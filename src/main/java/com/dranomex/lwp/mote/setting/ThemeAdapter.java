/*
 * Draws the background thumbnails of the theme list. The row whose position equals the saved theme
 * id gets a selection border, and locked rows get an ad hint. Each row reads the default shared
 * preferences again, so invalidating the list views after a theme or unlock change redraws the
 * marks.
 */
package com.dranomex.lwp.mote.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.dranomex.lwp.mote.water.R;

import java.util.List;
import java.util.Map;

class ThemeAdapter extends SimpleAdapter {
    final WallpaperSetting activity;
    final ThemeBackgroundFragment fragment;

    ThemeAdapter(
        ThemeBackgroundFragment fragment,
        Context context,
        List<? extends Map<String, ?>> items,
        int layoutId,
        String[] from,
        int[] to,
        WallpaperSetting activity
    ) {
        super(context, items, layoutId, from, to);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        int themeId;
        SharedPreferences prefs = PreferenceManager.
                                  getDefaultSharedPreferences(activity.getApplicationContext());
        // The saved theme is a list position, and 0 when none has been saved.
        themeId = prefs.getInt(fragment.getString(R.string.tft_pref_key_theme_bg), 0);
        Log.d("themepref", "themeId:" + themeId + ", position:" + position);
        // setBackground needs API 16, so older devices show no border.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (themeId == position) {
                view.setBackground(
                    fragment.getResources().getDrawable(R.drawable.selection_border)
                );
            } else {
                // Clearing matters because a recycled convertView may still carry the border.
                view.setBackground(null);
            }
        }
        ImageView hintView = view.findViewById(R.id.backgroundAdHint);
        // Hidden first because a recycled row may still show the hint.
        hintView.setVisibility(View.GONE);
        // Positions 6 to 11 stay locked until their flag is set; e.g. position 8 reads
        // prefKeys[2].
        if (position >= 6 && position < 12) {
            if (!prefs.getBoolean(ThemeBackgroundFragment.prefKeys[position - 6], false)) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setImageResource(R.drawable.bg_adhint);
            }
        }
        return view;
    }
}
