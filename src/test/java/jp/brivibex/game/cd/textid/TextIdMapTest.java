/*
 * Checks TextIdMap.lookupIndex under each GameConfig.revision from 0 to 2 for three key ranges.
 * Every key must map inside the table, and no two keys may share an index across all three ranges.
 * Each range except the one starting at 10024 must map to consecutive indices.
 */
package jp.brivibex.game.cd.textid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import jp.brivibex.game.cd.core.GameConfig;

import org.junit.Test;

public class TextIdMapTest {

	/** The menu help, the pause menu labels, the enemy help and the summon help. */
	private static final int[][] LOOKED_UP = { { 10024, 10034 }, { 10141, 10159 }, { 10207, 10208 } };

	@Test
	public void lookedUpKeysGetDistinctIndicesWithConsecutiveRuns() {
		for (int revision = 0; revision <= 2; revision++) {
			GameConfig.revision = revision;
			Set<Integer> seen = new HashSet<Integer>();
			for (int[] run : LOOKED_UP) {
				int first = TextIdMap.lookupIndex(run[0]);
				for (int key = run[0]; key <= run[1]; key++) {
					int index = TextIdMap.lookupIndex(key);
					assertTrue(key + " in revision " + revision, index >= 0 && index < TextIdMap.getTableSize());
					assertTrue("index " + index + " taken twice", seen.add(index));
					// Only the later ranges must be consecutive: for example key 10145 must map to
					// the index of 10141 plus 4.
					if (run[0] != 10024)
						assertEquals(first + key - run[0], index);
				}
			}
			// 0 stands for "resume" in the pause menu labels
			for (int key = 10030; key <= 10034; key++)
				assertTrue(TextIdMap.lookupIndex(key) > 0);
		}
		// revision is static, so it is set back to 0 for whatever runs next.
		GameConfig.revision = 0;
	}
}
