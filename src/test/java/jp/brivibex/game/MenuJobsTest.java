/*
 * Plays the jobs outside the battle end to end through a GameHost that starts the activity and
 * steps it frame by frame. The jobs are the title's store link and manual topics, the saved
 * options, the stage select's info and back buttons, the back key's exit dialog, and the music
 * across pause and resume. Scene objects are read by reflection from the activity's fields. Each
 * wait polls a condition for a bounded number of frames, so a step costs only as many frames as
 * the screen needs and a failure reports the frame it gave up at.
 */
package jp.brivibex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quanenia.android.crystaldefenderslite.CrystalDefendersLite;
import com.quanenia.android.crystaldefenderslite.R;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.view.frame.help.HelpFrame;
import jp.brivibex.game.lib.MLibrary;
import jp.brivibex.game.lib.sound.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs outside the battle, each played from the activity's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land-mdpi")
public class MenuJobsTest {
	/**
	 * The address every full-version button is expected to open as the started intent's data.
	 */
	private static final String STORE = "market://details?id=com.example.android.fullgame";

	/**
	 * Checks done before each step, so a condition already true costs no frame; after at most
	 * frames steps it must hold, or the assertion names the frame reached.
	 */
	private static void until(GameHost host, int frames, BooleanSupplier done) {
		for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
			host.step();
		}
		assertTrue("not reached by frame " + host.frame(), done.getAsBoolean());
	}

	/**
	 * Two reflective reads: the scene object held in the activity's field named scene, then that
	 * object's field name as declared in type.
	 */
	private static Object field(GameHost host, String scene, Class<?> type, String name) {
		return GameHost.read(GameHost.read(host.activity, CrystalDefendersLite.class, scene), type, name);
	}

	/**
	 * Scene 2 with the title in state 4 and no sub-frame open is what the tests take as the
	 * title's menu.
	 */
	private static boolean menu(GameHost host) {
		return host.scene() == 2 && (Integer) field(host, "titleScene", TitleScene.class, "state") == 4
				&& field(host, "titleScene", TitleScene.class, "currentFrame") == null;
	}

	/**
	 * Gives -1 whenever the title's open frame is not a HelpFrame, so a wait on page or phase
	 * cannot pass while another frame is up.
	 */
	private static int help(GameHost host, String name) {
		Object frame = field(host, "titleScene", TitleScene.class, "currentFrame");
		return frame instanceof HelpFrame ? (Integer) GameHost.read(frame, HelpFrame.class, name) : -1;
	}

	/** Logo, then the title's menu. */
	private static GameHost title() {
		GameHost host = new GameHost();
		until(host, 300, () -> menu(host));
		return host;
	}

	/** The next intent the game starts within the given frames. */
	private static Intent sent(GameHost host, int frames) {
		// The intent is looked for after every step, so the first one started within the given
		// frames is returned.
		for (int i = 0; i < frames; i++) {
			host.step();
			Intent intent = host.nextStartedActivity();
			if (intent != null) {
				return intent;
			}
		}
		throw new AssertionError("no intent by frame " + host.frame());
	}

	@Test
	public void titleGetsTheFullVersionAndOpensTheManualTopics() throws Exception {
		GameHost host = title();
		host.tap(346, 180); // "Get the full version!"
		assertEquals(STORE, sent(host, 40).getDataString());
		// After the store intent the title must settle back on its menu before the next tap.
		until(host, 40, () -> menu(host));

		host.tap(320, 298); // Manual
		// Each tap on the manual follows a wait for phase 1 on the help frame.
		until(host, 20, () -> help(host, "phase") == 1);
		host.tap(410, 23); // topic 0 opens its sub-page, its first child shown
		until(host, 60, () -> help(host, "page") == 1 && help(host, "phase") == 1);
		host.tap(410, 89); // its second child
		HelpFrame help = (HelpFrame) field(host, "titleScene", TitleScene.class, "currentFrame");
		// The loop below polls this same array object, so it sees entry 1 change once the second
		// child is picked.
		int[] selections = (int[]) GameHost.read(help, HelpFrame.class, "selections");
		until(host, 5, () -> selections[1] == 1);
		// The picked child at depth 1 must be the manual's first text.
		assertEquals(R.string.l_manual_1, help.getTargets(1)[selections[1]].textId);
		host.tap(300, 292); // the manual's full-version button
		assertEquals(STORE, sent(host, 10).getDataString());
		host.tap(418, 292); // back to the topics
		until(host, 60, () -> help(host, "page") == 0 && help(host, "phase") == 1);
		host.tap(418, 292); // back to the title
		until(host, 40, () -> menu(host));
		host.close();
	}

	@Test
	public void optionsAreSavedAndReadAtTheNextStart() throws Exception {
		GameHost host = title();
		host.tap(425, 298); // Options
		// Eight frames for the options screen to open before its buttons are tapped.
		host.step(8);
		host.tap(355, 60);  // volume 50
		host.tap(400, 120); // BGM off
		host.tap(400, 175); // SE off
		host.tap(400, 230); // vibration off
		host.tap(400, 285); // tips off
		host.tap(90, 290);  // back
		until(host, 20, () -> menu(host));
		// Volume 50 first, then a zero for each switch turned off: BGM, SE, vibration and tips.
		byte[] saved = { 50, 0, 0, 0, 0 };
		File file = new File(host.activity.getFilesDir(), "CommonConfig.dat");
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
		host.close();

		GameHost next = new GameHost(); // resets the settings, then loads them on its first frame
		// One frame is enough for the new host to load the file written above.
		next.step();
		assertArrayEquals(saved, SaveData.settings);
		next.close();
	}

	@Test
	public void stageSelectInfoSendsTheStoreAndBackReturnsToTheTitle() throws Exception {
		GameHost host = title();
		host.tap(346, 80); // World 1
		until(host, 200, () -> host.scene() == 3
				&& (Integer) field(host, "stageSelectScene", StageSelectScreen.class, "state") == 4);
		host.tap(425, 49); // info
		host.step(8);
		host.tap(300, 240); // the emblem
		assertEquals(STORE, sent(host, 30).getDataString());
		host.tap(417, 292); // the info's back
		until(host, 20, () -> (Integer) field(host, "stageSelectScene", StageSelectScreen.class, "state") == 4);
		host.tap(429, 290); // back
		until(host, 40, () -> host.scene() == 2);
		host.close();
	}

	@Test
	public void backKeyAsksNoStaysYesExits() throws Exception {
		GameHost host = new GameHost();
		// Three frames so the game is running before the back key opens the dialog.
		host.step(3);
		AlertDialog dialog = host.back();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper's queue lets the dialog's click handling finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		host.step(3);
		assertFalse(host.activity.isFinishing());

		// MLibrary.exitApp ends the game thread, finishes and calls System.exit(-1): refused here.
		dialog = host.back();
		SecurityManager old = System.getSecurityManager();
		// Every permission is allowed except exit, which is turned into a SecurityException
		// carrying the status, so the test process survives the yes button; finally puts the
		// previous manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if the click made no exit call.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit -1", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// Finishing and the stopped game thread are checked after the refused exit, since both
		// come before the exit call.
		assertTrue(host.activity.isFinishing());
		assertFalse(((Thread) GameHost.read(host.activity, MLibrary.class, "gameThread")).isAlive());
		host.close();
	}

	@Test
	public void pauseStopsTheMusicAndResumeStartsItAgain() throws Exception {
		GameHost host = new GameHost();
		// Player slot 0 becomes non-null once the title's music has started.
		until(host, 200, () -> SoundPlayer.players[0] != null); // the title's BGM
		assertTrue(SoundPlayer.players[0].isPlaying());
		host.controller.pause();
		// Pausing releases the player in slot 0 rather than keeping it stopped.
		assertNull(SoundPlayer.players[0]);
		host.controller.resume();
		// Two frames after resume start the music again, and the source must be the same track.
		host.step(2);
		assertNotNull(SoundPlayer.players[0]);
		assertTrue(SoundPlayer.players[0].isPlaying());
		assertEquals(R.raw.bgm_6, shadowOf(SoundPlayer.players[0]).getSourceResId());
		host.close();
	}
}
