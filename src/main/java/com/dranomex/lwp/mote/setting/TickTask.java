/*
 * A timer task that runs on the Timer's background thread and each time posts a message with the
 * tick code to the handler, so the tick itself runs on the handler's thread.
 */
package com.dranomex.lwp.mote.setting;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask {

    final Handler handler;
    final AdPauseFragment owner;

    TickTask(AdPauseFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.what = 10000001;
        handler.sendMessage(m);
    }
}
