package jp.brivibex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.quanenia.android.crystaldefenderslite.CrystalDefendersLite;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import jp.brivibex.game.cd.battle.BattleScene;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.view.frame.BattleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The battle's jobs, each played from the activity's start into the battle of world 1 stage 0:
 * taps and drags in the game's 480x320 coordinates, the results read from the battle engine, the
 * screens and config1.dat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land-mdpi")
public class BattleJobsTest {
	private GameHost host;
	/** Whether a tutorial was on screen while the battle started. */
	private boolean tutorialSeen;

	@Before
	public void start() {
		// The frame is static: one left by an earlier test's battle is not this one's.
		FrameManager.frame = null;
		host = new GameHost();
	}

	@After
	public void stop() throws Exception {
		host.close();
	}

	private void until(int frames, BooleanSupplier done) {
		for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
			host.step();
		}
		assertTrue("not reached by frame " + host.frame(), done.getAsBoolean());
	}

	/** Taps at (x, y) every ten frames until done. */
	private void tapUntil(int x, int y, int taps, BooleanSupplier done) {
		for (int i = 0; i < taps && !done.getAsBoolean(); i++) {
			host.tap(x, y);
			host.step(10);
		}
		assertTrue("not reached by frame " + host.frame(), done.getAsBoolean());
	}

	private static BattleView view() {
		return FrameManager.frame == null ? null : (BattleView) FrameManager.frame.superView;
	}

	private static BattleScene battle() {
		BattleView view = view();
		return view == null || view.engine == null ? null : view.engine.stage;
	}

	private static int units() {
		int count = 0;
		for (int i = 0; i < 128; i++) {
			count += battle().entities[i][1] == 1 ? 1 : 0;
		}
		return count;
	}

	private int[] config() throws Exception {
		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(new File(host.activity.getFilesDir(), "config1.dat").toPath()));
		int[] flags = new int[809];
		data.asIntBuffer().get(flags);
		return flags;
	}

	private Object stageSelect(String name) {
		return GameHost.read(GameHost.read(host.activity, CrystalDefendersLite.class, "stageSelectScene"),
				StageSelectScreen.class, name);
	}

	/** Title, World 1, the stage's Engage, then taps through the tutorials and the first panel. */
	private BattleScene enterBattle() {
		until(300, () -> host.scene() == 2);
		tapUntil(346, 80, 30, () -> host.scene() == 3);
		tapUntil(240, 150, 30, () -> battle() != null);
		for (int i = 0; i < 80 && (battle().phase != 9 || GameUtil.m_isTutorialView); i++) {
			tutorialSeen |= GameUtil.m_isTutorialView;
			host.tap(240, 150);
			host.step(12);
		}
		assertEquals(9, battle().phase);
		return battle();
	}

	/** A unit dragged from the top slot of the right panel and dropped; the dialog then shows. */
	private void drop(int x, int y) {
		BattleScene battle = battle();
		host.drag(440, 45, x, y, 10);
		until(30, () -> battle.confirmed || battle.targetIndex < 0);
		host.step(8);
	}

	/** Drops a soldier and answers the dialog with its right button. */
	private void place(int x, int y) {
		drop(x, y);
		host.tap(275, 295);
		until(10, () -> battle().targetIndex < 0);
	}

	/** Opens the pause menu and taps its item at y, then answers Yes where a dialog asks. */
	private void menu(int y, int phase, boolean yes) {
		tapUntil(40, 25, 3, () -> battle().phase == 15);
		host.step(15);
		host.tap(243, y);
		until(10, () -> battle().phase == phase);
		if (yes) {
			host.step(15);
			host.tap(315, 168);
		}
	}

	/** Holds the speed button until the battle reaches one of the phases. */
	private void holdSpeedUntil(int frames, int... phases) {
		BooleanSupplier done = () -> battle().phase == phases[0] || phases.length > 1 && battle().phase == phases[1];
		for (int i = 0; i < frames / 20 && !done.getAsBoolean(); i++) {
			host.touch(MotionEvent.ACTION_DOWN, 440, 295);
			host.step(20);
			host.touch(MotionEvent.ACTION_UP, 440, 295);
			host.step();
		}
		assertTrue("not reached by frame " + host.frame(), done.getAsBoolean());
	}

	/** How far the walking monsters went in the given frames, summed over those that still walk. */
	private int walked(int frames) {
		int[][] at = new int[321][];
		for (int i = 128; i < 321; i++) {
			at[i] = battle().entities[i][1] == 2 ? battle().entities[i].clone() : null;
		}
		host.step(frames);
		int sum = 0;
		for (int i = 128; i < 321; i++) {
			int[] now = battle().entities[i];
			if (at[i] != null && now[1] == 2) {
				sum += Math.abs(now[18] - at[i][18]) + Math.abs(now[19] - at[i][19]);
			}
		}
		return sum;
	}

	@Test
	public void aUnitIsPlacedBesideTheRoadForItsGoldAndLevelledUp() {
		BattleScene battle = enterBattle();
		assertEquals(40, battle.costLimit);

		// Dropped off the road's side: the dialog only cancels, and nothing is paid.
		drop(204, 100);
		host.tap(275, 295);
		until(10, () -> battle.targetIndex < 0);
		assertEquals(40, battle.costLimit);
		assertEquals(0, units());

		// Dropped beside the road and confirmed: a soldier for 8 gold, and the wave can start.
		place(204, 140);
		assertEquals(32, battle.costLimit);
		assertEquals(1, units());
		assertEquals(9, battle.phase);
		assertFalse(view().speedButton.hidden);

		// Tapped, it opens its level-up dialog; Level Up costs 15.
		host.tap(204, 80);
		host.step(30);
		host.tap(320, 250);
		host.step(5);
		assertEquals(17, battle.costLimit);
		assertEquals(1, battle.entities[0][3]);
		host.tap(159, 250);
		host.step(10);

		// Two more soldiers leave 1 gold, and then the panel gives none.
		place(244, 140);
		place(284, 140);
		assertEquals(1, battle.costLimit);
		host.drag(440, 45, 204, 200, 10);
		host.step(10);
		assertEquals(-1, battle.targetIndex);
		assertEquals(1, battle.costLimit);
		assertEquals(3, units());
	}

	@Test
	public void wavesRunPauseSpeedUpAndALossRecordsTheScore() throws Exception {
		BattleScene battle = enterBattle();
		place(204, 140);

		// Wave Start, then the play button pauses and resumes.
		host.tap(440, 295);
		host.step(3);
		assertTrue(battle.flipped);
		host.tap(40, 295);
		host.step(3);
		assertFalse(battle.flipped);
		host.tap(40, 295);
		host.step(3);
		assertTrue(battle.flipped);

		// Held, the speed button moves the monsters four times as far.
		host.step(40);
		int normal = walked(8);
		host.touch(MotionEvent.ACTION_DOWN, 440, 295);
		host.step();
		int fast = walked(8);
		host.touch(MotionEvent.ACTION_UP, 440, 295);
		assertTrue(normal + " then " + fast, normal > 0 && fast >= 3 * normal);

		// The first wave ends with its last monster; a tap goes on to the second.
		holdSpeedUntil(600, 13);
		assertEquals(0, battle.patternIndex);
		assertTrue(battle.funds < 20);
		tapUntil(240, 150, 40, () -> battle.patternIndex == 1 && battle.phase == 9 && !GameUtil.m_isTutorialView);

		// One crystal left (set here): the first monster through loses the stage.
		battle.funds = 1;
		host.tap(440, 295);
		holdSpeedUntil(900, 12);
		assertEquals(0, battle.funds);
		int score = battle.expCount;
		assertTrue(score > 0);
		tapUntil(240, 150, 30, () -> host.scene() == 3);

		// The best score is saved and shown on the stage select; a loss leaves no clear mark.
		int[] flags = config();
		assertEquals(score, flags[18]);
		assertEquals(0, flags[22]);
		assertEquals(score, ((int[]) stageSelect("hiscores"))[0]);
	}

	@Test
	public void aSuspendedBattleResumesAndItsLastWaveWinsTheStage() throws Exception {
		BattleScene battle = enterBattle();
		place(204, 140);
		// The last wave, set here, is what the game's own suspend writes and its resume reads.
		battle.patternIndex = 29;
		menu(117, 25, true);
		until(200, () -> host.scene() == 2);
		int[] flags = config();
		assertEquals(1, flags[2]);
		assertEquals(29, flags[8]);
		assertEquals(32, flags[10]);
		assertEquals(1, flags[168]);

		// World 1 offers the suspended battle; Resume brings back its wave, gold and soldier.
		Object title = GameHost.read(host.activity, CrystalDefendersLite.class, "titleScene");
		until(200, () -> (Integer) GameHost.read(title, TitleScene.class, "state") == 4);
		host.tap(346, 80);
		host.step(20);
		assertEquals(2, host.scene());
		tapUntil(163, 160, 10, () -> battle() != null && battle() != battle);
		BattleScene resumed = battle();
		tapUntil(240, 150, 30, () -> resumed.phase == 9);
		assertEquals(29, resumed.patternIndex);
		assertEquals(32, resumed.costLimit);
		assertEquals(1, units());

		// Wave 30 cleared with crystals left: results, then the full version's screen.
		host.tap(440, 295);
		holdSpeedUntil(900, 13, 12);
		assertEquals(13, resumed.phase);
		tapUntil(240, 150, 40, () -> host.scene() == 6);
		flags = config();
		assertEquals(0, flags[2]);
		assertEquals(1, flags[22]);
		assertEquals(resumed.expCount, flags[18]);

		// Its emblem opens the store; Title goes back to the title.
		Intent store = null;
		for (int i = 0; i < 10 && store == null; i++) {
			host.tap(360, 241);
			host.step(10);
			store = host.nextStartedActivity();
		}
		assertEquals("market", store.getData().getScheme());
		tapUntil(417, 291, 10, () -> host.scene() == 2);
		tapUntil(346, 80, 30, () -> host.scene() == 3);
		host.step(10);
		assertEquals(1, ((int[]) stageSelect("stageClearFlags"))[0]);
	}

	@Test
	public void thePauseMenuTipsTutorialsAndASummon() throws Exception {
		BattleScene battle = enterBattle();
		// A first play shows the tutorials, marked read, and the tips.
		assertTrue(tutorialSeen);
		assertTrue(new String(Files.readAllBytes(new File(host.activity.getFilesDir(), "LandTutorial2.dat").toPath()))
				.contains("Tutorial_Wave_1_pre=true"));
		assertNotNull(view().tipsView.superView);
		assertNotNull(view().tipsText);
		place(204, 140);

		// Enemies shows the wave's monsters, and a tap goes back to the battle.
		menu(79, 3, false);
		host.step(10);
		tapUntil(240, 150, 10, () -> battle.phase == 9);

		// Options with tips off takes the tips away; outside the menu a tap closes it.
		menu(231, 15, false);
		until(20, () -> view().optionView != null);
		host.step(15);
		host.tap(409, 285);
		host.tap(63, 292);
		until(30, () -> view().optionView == null);
		assertFalse(SaveData.isUnlocked());
		assertNull(view().tipsView.superView);
		tapUntil(160, 260, 3, () -> battle.phase == 9);

		// During a wave a summon is called for crystals.
		host.tap(440, 295);
		host.tap(453, 17);
		host.step(10);
		host.tap(440, 110);
		host.step(20);
		tapUntil(240, 60, 3, () -> battle.phase == 18);
		host.step(15);
		tapUntil(315, 168, 3, () -> battle.phase == 19);
		assertTrue(battle.funds < 20);
		until(300, () -> battle.phase != 19);

		// Restart (the wave's menu has no Suspend) gives a new battle, without the tutorials
		// already read.
		menu(117, 16, true);
		until(20, () -> battle.costLimit == 40 && units() == 0);
		assertFalse(battle.flipped);
		for (int i = 0; i < 60 && battle.phase != 3; i++) {
			assertFalse(GameUtil.m_isTutorialView);
			host.step();
		}
		tapUntil(240, 150, 10, () -> battle.phase == 9);
		assertFalse(GameUtil.m_isTutorialView);

		// Title, confirmed, leaves the battle for the title.
		menu(193, 22, true);
		until(200, () -> host.scene() == 2);
	}
}
