/*
 * Plays one sound on channel 0, looped or not. playing is set by play and cleared by stop, and
 * stop only stops channel 0 while it is set.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.GameUtil;

public class SoundEffect implements LayoutTable {
    public int soundId;
    public boolean playing;

    public void stop() {
        if (isPlaying()) {
            GameUtil.m_sound.stop(0);
            playing = false;
        }
    }

    public void setSoundId(int n) {
        soundId = n;
        // Changing the id stops any sound this object started; a negative id makes play do
        // nothing.
        stop();
    }

    public void play(boolean repeat) {
        if (soundId >= 0) {
            GameUtil.playSound(0, soundId, repeat);
            playing = true;
        }
    }

    public void setVolume(int n) {
        GameUtil.m_sound.setVolume(0, n);
    }

    public boolean isPlaying() {
        return playing;
    }
}
