/*
 * Timer task that asks the held player view to hide its pause view when the timer fires.
 */
package com.mbridge.msdk.nativex.view;

import java.util.TimerTask;

final class GonePauseViewTask extends TimerTask {
    final MediaViewPlayerView view;

    public GonePauseViewTask(MediaViewPlayerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Swallowing errors keeps them from killing the Timer thread and its other scheduled
        // tasks.
        try {
            view.gonePauseView();
        } catch (Throwable th) {
        }
    }
}
