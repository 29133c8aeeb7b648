package com.dranomex.lwp.mote.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranomex.lwp.mote.water.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists background thumbnails. selectedTheme holds a locked theme waiting for an ad, and is -1
 * until one is picked and again once it is applied.
 */
public class ThemeBackgroundFragment extends android.app.Fragment {
    // unlock flags of the backgrounds 7 to 12, which need an ad to be watched
    final static String[] prefKeys = new String[] {
        "getting_bg_key_7",
        "getting_bg_key_8",
        "getting_bg_key_9",
        "getting_bg_key_10",
        "getting_bg_key_11",
        "getting_bg_key_12"
    };
    /**
     * Single from/to pair for the SimpleAdapter. Each item's "Preview" entry binds its drawable id
     * to backgroundPreviewImage.
     */
    private static String[] themeTitle = {
        "Preview",
    };
    private static int[] bindTitle = {
        R.id.backgroundPreviewImage
    };

    private List listItem = new ArrayList();
    int selectedTheme = -1;

    /**
     * Rebuilt from scratch so repeated onCreateView calls don't duplicate entries. The list
     * position is used as the theme id elsewhere, so the array order matters. getIdentifier
     * returns 0 for a missing name.
     */
    private void loadThumbnails() {
        listItem.clear();
        int id;
        Map<String, Integer> item;

        String[] themes = getResources().getStringArray(R.array.bgsThumbnail);
        for (int i = 0; i < themes.length; i++) {
            id = getResources().getIdentifier(
                themes[i], "drawable", getActivity().getPackageName()
            );
            item = new HashMap<String, Integer>();
            item.put(themeTitle[0], id);
            listItem.add(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WallpaperSetting setting = (WallpaperSetting) getActivity();
        loadThumbnails();
        View rootView = inflater.inflate(
            R.layout.themes_bglistview,
            container,
            false
        );

        ListView listView = rootView.findViewById(R.id.themes_bglistview);
        ThemeAdapter adapter = new ThemeAdapter(
            this,
            getActivity(),
            listItem,
            R.layout.themes_bgitem,
            themeTitle,
            bindTitle,
            setting
        );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ThemeItemClickListener(this, setting, listView));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from the ad screen, applies the pending locked theme once its flag is set,
        // e.g. selectedTheme 9 checks prefKeys[3], then clears selectedTheme so that a later
        // resume keeps the user's newer choice.
        if (selectedTheme >= 6 && selectedTheme < 12) {
            WallpaperSetting setting = (WallpaperSetting) getActivity();
            SharedPreferences prefs = PreferenceManager.
                                      getDefaultSharedPreferences(setting.getApplicationContext());
            if (prefs.getBoolean(prefKeys[selectedTheme - 6], false)) {
                // apply the selected background once it has been unlocked
                String themeKey = getString(R.string.tft_pref_key_theme_bg);
                prefs.edit().putInt(themeKey, selectedTheme).commit();
                selectedTheme = -1;
            }
        }
    }
}
