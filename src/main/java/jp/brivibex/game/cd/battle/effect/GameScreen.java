/*
 * Holds screen state for a GameScene on a fixed 320 by 320 area. init sets hasBackground from
 * whether the Command's data is non-null and mode from its extra, and creates a new SaveStore and
 * StringPair. pause and resume flip the paused flag, and flush calls the scene's updateStage.
 */
package jp.brivibex.game.cd.battle.effect;

import jp.brivibex.game.cd.scene.Command;
import jp.brivibex.game.cd.scene.GameScene;

public class GameScreen extends KeyState {
    public GameScene game;
    public boolean hasBackground;
    public SaveStore fileStore;
    public boolean paused;
    public int mode;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public StringPair nameBuffer;

    public GameScreen() {
    }

    public static int getWidth() {
        return 320;
    }

    public static int getHeight() {
        return 320;
    }

    /**
     * Must run before flush, which otherwise dereferences a null game; a null initParam throws
     * here.
     */
    public void init(GameScene game, Command initParam) {
        this.hasBackground = initParam.data != null;
        this.paused = false;
        this.mode = initParam.extra;
        this.game = game;
        this.fileStore = new SaveStore();
        this.nameBuffer = new StringPair();
    }

    public void onFrame(int frameCount) {
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void flush() {
        this.game.updateStage();
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public boolean isVibrationEnabled() {
        return this.vibrationEnabled;
    }

    public void setVibrationEnabled(boolean enabled) {
        this.vibrationEnabled = enabled;
    }
}
