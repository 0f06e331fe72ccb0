/*
 * Runs a tick-counted timer. Once the count is reached, it hands a stored event id and payload to
 * a dispatcher, then either counts again or clears itself. schedule arms the timer, tick must be
 * driven from outside once per step, and stop or reset return every field to its idle value.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.event.GameEventDispatcher;
import jp.brivibex.game.lib.AppLog;

public class CountdownTimer {
    public int elapsed = 0;
    public int total = 0;
    public GameEventDispatcher listener = null;
    public int eventId = 0;
    public GameEvent eventData = null;
    public boolean repeat = false;
    public boolean running = false;

    public void reset() {
        elapsed = 0;
        total = 0;
        listener = null;
        eventId = 0;
        eventData = null;
        repeat = false;
        running = false;
    }

    public void schedule(float interval, GameEventDispatcher dispatcher,
                         int eventId, GameEvent data, boolean repeat) {
        // A null dispatcher only logs, and the fields keep their old values, so an earlier
        // schedule keeps running.
        if (dispatcher == null) {
            AppLog.log("appli error CdTimer scheduledTimerWithTimeInterval");
        } else {
            running = true;
            // Rescheduling a running timer restarts its count from 0. The +1 below makes a zero
            // interval give 0 / 0.083333336 + 1 = 1, so the event fires on the first tick.
            elapsed = 0;
            // Converts the interval into a tick count, one tick per 1/12 unit.
            total = (int)(interval / 0.083333336f + 1.0f);
            listener = dispatcher;
            this.eventId = eventId;
            this.eventData = data;
            this.repeat = repeat;
        }
    }

    public void stop() { reset(); }

    public void tick() {
        if (running) {
            elapsed++;
            if (total <= elapsed) {
                // elapsed goes back to 0 before the event is sent, so a repeating timer measures
                // its next period from this tick.
                elapsed = 0;
                listener.createEvent(eventId, eventData);
                if (!repeat) {
                    stop();
                }
            }
        }
    }
}
