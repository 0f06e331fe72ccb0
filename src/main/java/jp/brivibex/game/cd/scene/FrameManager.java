/*
 * Routes frame calls to one shared static GameSpeedView. setFrame releases any previous view
 * before storing the new one, while the other methods except releaseFrame use frame without a null
 * check, so a view must be set first. begin calls the view's reset, end calls its start, and reset
 * calls its stop.
 */
package jp.brivibex.game.cd.scene;

import jp.brivibex.game.cd.battle.TouchInfo;
import jp.brivibex.game.cd.view.frame.GameSpeedView;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpData;

public class FrameManager {

	public static GameSpeedView frame;

	public static int addSprite(int x1, int x2, int y1, String s, TouchInfo obj) {
		return frame.showAlert(x1, x2, y1, s, obj);
	}

	public static void releaseFrame() {
		if (frame != null) {
			frame.release();
			frame = null;
		}
	}

	public static void setListener(LevelUpData data) {
		frame.showDialog(data);
	}

	public static void setFrame(GameSpeedView battle) {
		releaseFrame();
		frame = battle;
	}

	public static void setPaused(boolean flag) {
		frame.setActive(flag);
	}

	public static void begin() {
		frame.reset();
	}

	public static void end() {
		frame.start();
	}

	// リセット
	public static void reset() {
		frame.stop();
	}
}
