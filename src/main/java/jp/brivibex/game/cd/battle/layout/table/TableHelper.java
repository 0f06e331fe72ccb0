package jp.brivibex.game.cd.battle.layout.table;

import java.util.Arrays;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.cd.battle.StageData;

/**
 * The thirty waves of a stage and the length of each stage's road, for the current revision.
 */
public class TableHelper {

	/**
	 * World 1's waves as (monster kind, count) pairs: slimes that shrug off blows at wave 4, fast
	 * rats at 7, magic-proof lizardmen at 8, bats at 9, ghosts that blows cannot touch at 26, wisps
	 * that magic cannot touch at 28, and the bosses at 10, 20 and 30.
	 */
	private static final int[][] waves = {
		{ 0, 6 }, { 0, 8 }, { 0, 6, 5, 4 }, { 2, 8 }, { 3, 8 }, { 4, 8, 0, 4 }, { 5, 10 }, { 9, 8 }, { 1, 10 },
		{ 29, 1, 0, 6 }, { 6, 8 }, { 7, 8, 2, 4 }, { 8, 8 }, { 11, 8 }, { 12, 10 }, { 13, 8 }, { 14, 8 },
		{ 15, 8 }, { 16, 8, 6, 4 }, { 30, 1, 8, 6 }, { 17, 6 }, { 19, 8 }, { 20, 8 }, { 21, 6, 22, 6 },
		{ 23, 6, 24, 4 }, { 10, 10 }, { 25, 6, 26, 4 }, { 18, 10 }, { 27, 6, 28, 6 }, { 29, 1, 30, 1, 31, 1 } };

	private static final int[][] wavesA = pad(waves, 2);
	private static final int[][] wavesC = pad(waves, 3);

	/**
	 * Rows as long as the longest rangeCount, filled with -1; revision 2 reads triples, whose route
	 * -1 lets the monsters pick their entry.
	 */
	private static int[][] pad(int[][] pairs, int stride) {
		int[][] rows = new int[pairs.length][36];
		for (int i = 0; i < pairs.length; i++) {
			Arrays.fill(rows[i], -1);
			for (int j = 0; j < pairs[i].length / 2; j++) {
				rows[i][j * stride] = pairs[i][j * 2];
				rows[i][j * stride + 1] = pairs[i][j * 2 + 1];
			}
		}
		return rows;
	}

	static int[][] getKinds() {
		int[][] kinds = new int[waves.length][];
		for (int i = 0; i < waves.length; i++) {
			kinds[i] = new int[waves[i].length / 2];
			for (int j = 0; j < kinds[i].length; j++) {
				kinds[i][j] = waves[i][j * 2];
			}
		}
		return kinds;
	}

	/** Segments of each stage's road. */
	public static int[] getPalette() {
		return new int[] { StageData.getCountA(), StageData.getCountB(), StageData.getCountC(), StageData.getCountD() };
	}

	public static int[][] getPaletteTable() {
		return (int[][]) GameParams.SelectRevision(wavesA, wavesA, wavesC);
	}
}
