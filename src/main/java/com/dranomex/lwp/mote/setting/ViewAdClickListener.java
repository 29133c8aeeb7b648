/*
 * Handles a tap on the view-ad button. It marks the fragment as clicked, starts the one-second
 * fetch delay that tick() measures, and swaps the ad button layer for the fetching layer.
 */
package com.dranomex.lwp.mote.setting;

import android.view.View;

import com.dranomex.lwp.mote.water.R;

class ViewAdClickListener implements View.OnClickListener {
    final AdPauseFragment owner;

    ViewAdClickListener(AdPauseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clicked = true;
        owner.pendingShow = false;
        owner.fetching = true;
        // This time also starts the 20 s limit for a pending show.
        owner.fetchStartTime = System.currentTimeMillis();
        View adLayer = owner.rootView.findViewById(R.id.viewad_layer);
        View fetchLayer = owner.rootView.findViewById(R.id.fetch_layer);
        fetchLayer.setVisibility(View.VISIBLE);
        adLayer.setVisibility(View.INVISIBLE);
    }
}
