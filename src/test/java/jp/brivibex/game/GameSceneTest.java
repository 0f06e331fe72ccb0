/*
 * Runs the battle scene without a started activity under Robolectric. A bare activity supplies the
 * context that the resource, image, sound, file and utility helpers read, and the static
 * parameters, text settings and stage config are prepared by hand. A GameScene is then updated and
 * drawn onto a 480x320 bitmap. The test waits for the stage to finish loading. It then checks that
 * 30 update and draw rounds advance the battle's animation by at least 30 frames and paint the
 * field at the screen's upper middle.
 */
package jp.brivibex.game;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import jp.brivibex.game.cd.battle.BattleScene;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.view.frame.BattleView;
import jp.brivibex.game.lib.MLibrary;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.io.FileStore;
import jp.brivibex.game.lib.sound.SoundPlayer;
import jp.brivibex.game.lib.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

	/** The activity, attached but not started, with the statics its onCreate and run set. */
	public static class Host extends MLibrary {
		/**
		 * Each hook is empty; the test calls update and draw on the scene itself instead of going
		 * through the activity.
		 */
		public void loadGame() {}
		public void initContext(Context context) {}
		public void resumeGame() {}
		public void pauseGame() {}
		public void onGameEvent(Graphics g) {}
	}

	@Test
	public void loadStartsTheBattleWhichDrawsItsFieldAndStepsFrames() throws Exception {
		// get() returns the activity without running onCreate, so every context-dependent helper
		// below is given the activity explicitly.
		Host host = Robolectric.buildActivity(Host.class).get();
		ResourceUtil.setContext(host);
		Image.setContext(host);
		SoundPlayer.setContext(host);
		FileStore.setLibrary(host);
		GameUtil.setInstance(host);
		SaveData.resetDefaults();
		GameParams.initParams();
		LocalizedSettings.reload();
		// Set after initParams so that call cannot replace them; they match the size of the bitmap
		// drawn into.
		GameParams.m_screenWidth = 480;
		GameParams.m_screenHeight = 320;
		GameConfig.loadConfig(); // as the title does before a battle; world 0, stage 0
		Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(screen));
		GameUtil.setFontSize(g, 12);

		GameScene scene = new GameScene();
		scene.end();
		scene.update(); // state 0: BattleView.startBattle
		// The running BattleScene is reached through the current frame's superview, cast to
		// BattleView.
		BattleScene battle = ((BattleView) FrameManager.frame.superView).engine.stage;
		// At most 400 polls 5 ms apart, about two seconds, stopping as soon as loadState leaves 0;
		// animFrame is sampled only after that.
		for (int i = 0; i < 400 && battle.loadState == 0; i++) {
			Thread.sleep(5); // the stage images load on the loading screen's thread
			scene.update();
		}
		int frame = battle.animFrame;
		for (int i = 0; i < 30; i++) {
			// The fade is stepped by hand each round, since nothing else in this test advances it.
			GameParams.m_fade.update();
			scene.update();
			scene.draw(g);
		}
		// At least one animation frame per round: 30 rounds from the sampled value.
		assertTrue(battle.animFrame >= frame + 30);
		assertNotEquals(Color.BLACK, screen.getPixel(240, 60)); // the field, painted by GameSpeedView
	}
}
