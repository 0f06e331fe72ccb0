/*
 * Plays one-shot sounds and rotates the channel through a static index that every instance shares;
 * stop disables playback by setting a negative id.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.GameUtil;

public class CycleSoundEffect implements LayoutTable {
    /**
     * Starting at 1, the step in playNext visits 3, then 2, then 1 again.
     */
    public static int soundIndex = 1;
    public int soundId;

    public void stop() {
        soundId = -1;
    }

    public void setSoundId(int n) {
        soundId = n;
    }

    public void playNext() {
        if (soundId >= 0) {
            GameUtil.playSound(soundIndex, soundId, false);
            // Moves on to another of the sound channels 1 to 3.
            soundIndex = (soundIndex + 1) % 3 + 1;
        }
    }

    public void setVolume(int n) {
        // Affects the channel the next playNext will use, because the index has already moved past
        // the one just played.
        GameUtil.m_sound.setVolume(soundIndex, n);
    }
}
