package com.dranomex.lwp.mote.setting;

import android.os.Message;

class TickHandlerCallback  implements android.os.Handler.Callback {
    final AdPauseFragment owner;

    TickHandlerCallback(AdPauseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Reacts only to the code TickTask sends; returning false leaves the message to the
        // Handler as well.
        if (message.what == 10000001) {
            owner.tick();
        }
        return false;
    }
}
