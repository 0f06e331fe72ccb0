/*
 * Delivers one stored event to a view on its own low-priority thread. setEvent records the view,
 * code and payload, and each start spawns a new thread whose run passes them to the view's
 * createEvent, doing nothing if no view is set.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.cd.event.GameEvent;

public class EventThread implements Runnable {
    private Thread thread;
    public CdView view = null;
    public int eventType = 0;
    public GameEvent eventData = null;

    public void start() {
        thread = new Thread(this);
        // 1 is Thread.MIN_PRIORITY.
        thread.setPriority(1);
        thread.start();
    }

    public void setEvent(CdView v, int code, GameEvent data) {
        view = v;
        eventType = code;
        eventData = data;
    }

    public void pause() {}

    public void reset() {
        view = null;
        eventType = 0;
        eventData = null;
    }

    @Override
    public void run() {
        if (view != null) {
            view.createEvent(eventType, eventData);
        }
    }
}
