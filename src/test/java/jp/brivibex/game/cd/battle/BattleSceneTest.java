package jp.brivibex.game.cd.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.scene.Command;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.view.frame.GameSpeedView;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.io.FileStore;
import jp.brivibex.game.lib.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stage 0 of world 1 as the battle loads it from res/raw/w1_st_0 and the battle tables.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleSceneTest {

	private BattleScene battle;

	@Before
	public void enterStageZeroOfWorldOne() {
		Context context = RuntimeEnvironment.getApplication();
		Image.setContext(context);
		ResourceUtil.setContext(context);
		GameUtil.setInstance(context);
		// No save files: an earlier test's records would be read as this battle's.
		FileStore.setLibrary(null);
		GameParams.initParams();
		GameParams.setParams(GameParams.PARAM_GAMEVERSION, GameParams.GAMEVERSION_W1);
		GameConfig.loadConfig();
		// The battle view's side of the posts is not under test.
		FrameManager.setFrame(new GameSpeedView() {
			@Override
			public int showAlert(int type, int arg, int duration, String detail, TouchInfo info) {
				return 0;
			}

			@Override
			public void reset() {
			}
		});
		battle = new BattleScene();
		battle.init(null, new Command());
		battle.initGame();
		battle.enterStage(0);
	}

	@Test
	public void stageZeroGivesItsMapTheFirstWaveAndItsRoad() {
		// Beside the road a unit may stand; on the road and on a rock it may not.
		battle.selectCellAt(5, 17);
		assertTrue(battle.attackFlag);
		battle.selectCellAt(8, 5);
		assertFalse(battle.attackFlag);
		assertEquals(3, battle.mapCells[0][0]);
		battle.selectCellAt(0, 0);
		assertFalse(battle.attackFlag);
		assertArrayEquals(new int[] { 0, 0, 3 }, battle.spawnPoints[0]);

		// Wave 1 is six goblins waiting above the map on the road's entry, one after another.
		assertArrayEquals(new int[] { 51, -30, 51, 99, 1, 1, 0 }, battle.bounds[0]);
		int goblins = 0;
		for (int i = 128; i < 192; i++) {
			if (battle.entities[i][1] == 2) {
				assertEquals(0, battle.entities[i][2]);
				assertEquals(0, battle.entities[i][6]);
				assertEquals(1, battle.entities[i][13]);
				assertEquals(51, battle.entities[i][18]);
				assertEquals(goblins * 24, battle.entities[i][11]);
				goblins++;
			}
		}
		assertEquals(6, goblins);
	}

	@Test
	public void aGoblinThatWalksTheRoadToItsEndStealsACrystal() {
		battle.flipped = true;
		int frames = 0;
		while (battle.funds == 20 && frames < 5000) {
			battle.updateEntities();
			frames++;
		}
		assertEquals(19, battle.funds);
		assertEquals(1, battle.unitCounts[0]);
		int left = 0;
		for (int i = 128; i < 192; i++) {
			if (battle.entities[i][1] == 2) {
				left++;
			}
		}
		assertEquals(5, left);
		// The road is 507 units long and a goblin covers 20/24 of a unit a frame.
		assertTrue(frames > 500 && frames < 700);
	}

	@Test
	public void placingAUnitSpendsItsCostAndNeedsAFreeCellAndTheGold() {
		// A soldier costs 8 of the 40 gold.
		place(0, 5, 17);
		assertEquals(32, battle.costLimit);
		int slot = battle.cellMap[17][5];
		assertEquals(1, battle.entities[slot][1]);
		assertEquals(0, battle.entities[slot][2]);

		// Not on the road, nor next to another unit.
		place(0, 8, 5);
		place(0, 6, 17);
		assertEquals(32, battle.costLimit);
		assertEquals(-1, battle.cellMap[5][8]);
		assertEquals(-1, battle.cellMap[17][6]);

		// A black mage costs 12.
		battle.costLimit = 11;
		place(2, 5, 22);
		assertEquals(11, battle.costLimit);
		assertEquals(-1, battle.cellMap[22][5]);
	}

	@Test
	public void theScoreCountsWavesCrystalsAndGoldAndTheBestIsKept() {
		// All thirty waves with every crystal left: the perfect bonus is added, the score is the
		// stage's best and the clear mark is the one for every crystal.
		battle.patternIndex = 29;
		battle.costLimit = 57;
		battle.phase = 14;
		battle.advanceStage();
		int best = 30 * 100 + 20 * 200 + 57 + 1000;
		assertEquals(best, battle.expCount);
		assertTrue(battle.endFlag);
		assertEquals(best, battle.flags[18]);
		assertEquals(2, battle.flags[22]);

		// Lost at wave 12 with no crystal left: the wave does not count, and the lower score
		// leaves the record.
		battle.enterStage(0);
		battle.patternIndex = 11;
		battle.funds = 0;
		battle.costLimit = 90;
		battle.phase = 12;
		battle.advanceStage();
		assertEquals(11 * 100 + 90, battle.expCount);
		assertFalse(battle.endFlag);
		assertEquals(best, battle.flags[18]);
	}

	/** The kind picked in the panel, dropped on a cell and confirmed. */
	private void place(int kind, int col, int row) {
		battle.setStage(kind);
		battle.cursorCol = col;
		battle.cursorRow = row;
		battle.selectCellAt(col, row);
		battle.markFinished();
		battle.commitPlacement();
	}
}
