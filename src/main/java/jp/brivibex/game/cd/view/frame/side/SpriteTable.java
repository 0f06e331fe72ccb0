/*
 * Drawable resource tables, grouped by the w1, w2 and w3 prefixes in their names. Each
 * two-dimensional table has three rows in that order, so the first index picks the group and the
 * second a frame or variant. Row lengths differ within some tables, so a second index that is
 * valid for one row can run past the end of another. The three offset arrays hold evenly spaced
 * positions for rows of five, three or four items.
 */
package jp.brivibex.game.cd.view.frame.side;

import com.quanenia.android.crystaldefenderslite.R;

// 全Sprite定義
public interface SpriteTable
{
	/**
	 * Five positions, 40 apart, from 54 to 214.
	 */
	static final int[] columnOffsets5 = { 54, 94, 134, 174, 214 };
	/**
	 * Three positions, 60 apart, from 68 to 188.
	 */
	static final int[] columnOffsets3 = { 68, 128, 188 };
	/**
	 * Four positions, 60 apart, from 38 to 218.
	 */
	static final int[] columnOffsets4 = { 38, 98, 158, 218 };
	
	/**
	 * Two summon images per row, both with the _00 suffix.
	 */
	static final int[][] summonIconsLow = {
		{
			R.drawable.land_w1_summon_00_00,
			R.drawable.land_w1_summon_01_00
		},
		{
			R.drawable.land_w2_summon_00_00,
			R.drawable.land_w2_summon_01_00
		},
		{
			R.drawable.land_w3_summon_00_00,
			R.drawable.land_w3_summon_01_00
		}
	};
	
	/**
	 * Same [row][variant] layout as summonIconsLow but with the _01 suffix, so one index pair
	 * addresses matching images in both tables.
	 */
	static final int[][] summonIconsHigh = {
		{
			R.drawable.land_w1_summon_00_01,
			R.drawable.land_w1_summon_01_01
		},
		{
			R.drawable.land_w2_summon_00_01,
			R.drawable.land_w2_summon_01_01
		},
		{
			R.drawable.land_w3_summon_00_01,
			R.drawable.land_w3_summon_01_01
		}
	};
	
	/**
	 * Four frames per row with the _r suffix; playerLeftFrames matches it entry for entry with _l.
	 */
	static final int[][] playerRightFrames = {
		{
			R.drawable.land_w1_01_r,
			R.drawable.land_w1_02_r,
			R.drawable.land_w1_03_r,
			R.drawable.land_w1_04_r
		},
		{
			R.drawable.land_w2_01_r,
			R.drawable.land_w2_02_r,
			R.drawable.land_w2_03_r,
			R.drawable.land_w2_04_r
		},
		{
			R.drawable.land_w3_01_r,
			R.drawable.land_w3_02_r,
			R.drawable.land_w3_03_r,
			R.drawable.land_w3_04_r
		},
	};
	
	/**
	 * Same 3 by 4 layout as playerRightFrames, so one index pair selects the matching _l frame.
	 */
	static final int[][] playerLeftFrames = {
		{
			R.drawable.land_w1_01_l,
			R.drawable.land_w1_02_l,
			R.drawable.land_w1_03_l,
			R.drawable.land_w1_04_l
		},
		
		{
			R.drawable.land_w2_01_l,
			R.drawable.land_w2_02_l,
			R.drawable.land_w2_03_l,
			R.drawable.land_w2_04_l
		},
		
		{
			R.drawable.land_w3_01_l,
			R.drawable.land_w3_02_l,
			R.drawable.land_w3_03_l,
			R.drawable.land_w3_04_l
		},
	};
	
	/**
	 * Each row holds 29 enemy images (00 to 28) followed by boss images: three in the first two
	 * rows and four in the third. The row lengths are therefore 32, 32 and 33, and the boss range
	 * starts at index 29 in every row.
	 */
	static final int[][] enemyFrames = {
		{
			R.drawable.land_w1_enemy_00_00,
			R.drawable.land_w1_enemy_00_01,
			R.drawable.land_w1_enemy_00_02,
			R.drawable.land_w1_enemy_00_03,
			R.drawable.land_w1_enemy_00_04,
			R.drawable.land_w1_enemy_00_05,
			R.drawable.land_w1_enemy_00_06,
			R.drawable.land_w1_enemy_00_07,
			R.drawable.land_w1_enemy_00_08,
			R.drawable.land_w1_enemy_00_09,
			R.drawable.land_w1_enemy_00_10,
			R.drawable.land_w1_enemy_00_11,
			R.drawable.land_w1_enemy_00_12,
			R.drawable.land_w1_enemy_00_13,
			R.drawable.land_w1_enemy_00_14,
			R.drawable.land_w1_enemy_00_15,
			R.drawable.land_w1_enemy_00_16,
			R.drawable.land_w1_enemy_00_17,
			R.drawable.land_w1_enemy_00_18,
			R.drawable.land_w1_enemy_00_19,
			R.drawable.land_w1_enemy_00_20,
			R.drawable.land_w1_enemy_00_21,
			R.drawable.land_w1_enemy_00_22,
			R.drawable.land_w1_enemy_00_23,
			R.drawable.land_w1_enemy_00_24,
			R.drawable.land_w1_enemy_00_25,
			R.drawable.land_w1_enemy_00_26,
			R.drawable.land_w1_enemy_00_27,
			R.drawable.land_w1_enemy_00_28,
			R.drawable.land_w1_boss_00_00,
			R.drawable.land_w1_boss_00_01,
			R.drawable.land_w1_boss_00_02
		},
		
		{
			R.drawable.land_w2_enemy_00_00,
			R.drawable.land_w2_enemy_00_01,
			R.drawable.land_w2_enemy_00_02,
			R.drawable.land_w2_enemy_00_03,
			R.drawable.land_w2_enemy_00_04,
			R.drawable.land_w2_enemy_00_05,
			R.drawable.land_w2_enemy_00_06,
			R.drawable.land_w2_enemy_00_07,
			R.drawable.land_w2_enemy_00_08,
			R.drawable.land_w2_enemy_00_09,
			R.drawable.land_w2_enemy_00_10,
			R.drawable.land_w2_enemy_00_11,
			R.drawable.land_w2_enemy_00_12,
			R.drawable.land_w2_enemy_00_13,
			R.drawable.land_w2_enemy_00_14,
			R.drawable.land_w2_enemy_00_15,
			R.drawable.land_w2_enemy_00_16,
			R.drawable.land_w2_enemy_00_17,
			R.drawable.land_w2_enemy_00_18,
			R.drawable.land_w2_enemy_00_19,
			R.drawable.land_w2_enemy_00_20,
			R.drawable.land_w2_enemy_00_21,
			R.drawable.land_w2_enemy_00_22,
			R.drawable.land_w2_enemy_00_23,
			R.drawable.land_w2_enemy_00_24,
			R.drawable.land_w2_enemy_00_25,
			R.drawable.land_w2_enemy_00_26,
			R.drawable.land_w2_enemy_00_27,
			R.drawable.land_w2_enemy_00_28,
			R.drawable.land_w2_boss_00_00,
			R.drawable.land_w2_boss_00_01,
			R.drawable.land_w2_boss_00_02
		},
		
		{
			R.drawable.land_w3_enemy_00_00,
			R.drawable.land_w3_enemy_00_01,
			R.drawable.land_w3_enemy_00_02,
			R.drawable.land_w3_enemy_00_03,
			R.drawable.land_w3_enemy_00_04,
			R.drawable.land_w3_enemy_00_05,
			R.drawable.land_w3_enemy_00_06,
			R.drawable.land_w3_enemy_00_07,
			R.drawable.land_w3_enemy_00_08,
			R.drawable.land_w3_enemy_00_09,
			R.drawable.land_w3_enemy_00_10,
			R.drawable.land_w3_enemy_00_11,
			R.drawable.land_w3_enemy_00_12,
			R.drawable.land_w3_enemy_00_13,
			R.drawable.land_w3_enemy_00_14,
			R.drawable.land_w3_enemy_00_15,
			R.drawable.land_w3_enemy_00_16,
			R.drawable.land_w3_enemy_00_17,
			R.drawable.land_w3_enemy_00_18,
			R.drawable.land_w3_enemy_00_19,
			R.drawable.land_w3_enemy_00_20,
			R.drawable.land_w3_enemy_00_21,
			R.drawable.land_w3_enemy_00_22,
			R.drawable.land_w3_enemy_00_23,
			R.drawable.land_w3_enemy_00_24,
			R.drawable.land_w3_enemy_00_25,
			R.drawable.land_w3_enemy_00_26,
			R.drawable.land_w3_enemy_00_27,
			R.drawable.land_w3_enemy_00_28,
			R.drawable.land_w3_boss_00_00,
			R.drawable.land_w3_boss_00_01,
			R.drawable.land_w3_boss_00_02,
			R.drawable.land_w3_boss_00_03
		},
	};
	
	/**
	 * Row lengths grow with the group: 6, 10 and 12 images, all with the _00 suffix.
	 */
	static final int[][] playerFrames = {
		{
			R.drawable.land_w1_player_00_00,
			R.drawable.land_w1_player_01_00,
			R.drawable.land_w1_player_02_00,
			R.drawable.land_w1_player_03_00,
			R.drawable.land_w1_player_04_00,
			R.drawable.land_w1_player_05_00
		},
		{
			R.drawable.land_w2_player_00_00,
			R.drawable.land_w2_player_01_00,
			R.drawable.land_w2_player_02_00,
			R.drawable.land_w2_player_03_00,
			R.drawable.land_w2_player_04_00,
			R.drawable.land_w2_player_05_00,
			R.drawable.land_w2_player_06_00,
			R.drawable.land_w2_player_07_00,
			R.drawable.land_w2_player_08_00,
			R.drawable.land_w2_player_09_00
		},
		{
			R.drawable.land_w3_player_00_00,
			R.drawable.land_w3_player_01_00,
			R.drawable.land_w3_player_02_00,
			R.drawable.land_w3_player_03_00,
			R.drawable.land_w3_player_04_00,
			R.drawable.land_w3_player_05_00,
			R.drawable.land_w3_player_06_00,
			R.drawable.land_w3_player_07_00,
			R.drawable.land_w3_player_08_00,
			R.drawable.land_w3_player_09_00,
			R.drawable.land_w3_player_10_00,
			R.drawable.land_w3_player_11_00,
		},
	};
	
	/**
	 * Same row lengths as playerFrames (6, 10, 12) with the _02 suffix. An index that is valid in
	 * a row of one table is valid in the same row of the other.
	 */
	static final int[][] playerAltFrames = {
		{
			R.drawable.land_w1_player_00_02,
			R.drawable.land_w1_player_01_02,
			R.drawable.land_w1_player_02_02,
			R.drawable.land_w1_player_03_02,
			R.drawable.land_w1_player_04_02,
			R.drawable.land_w1_player_05_02
		},
		{
			R.drawable.land_w2_player_00_02,
			R.drawable.land_w2_player_01_02,
			R.drawable.land_w2_player_02_02,
			R.drawable.land_w2_player_03_02,
			R.drawable.land_w2_player_04_02,
			R.drawable.land_w2_player_05_02,
			R.drawable.land_w2_player_06_02,
			R.drawable.land_w2_player_07_02,
			R.drawable.land_w2_player_08_02,
			R.drawable.land_w2_player_09_02
		},
		{
			R.drawable.land_w3_player_00_02,
			R.drawable.land_w3_player_01_02,
			R.drawable.land_w3_player_02_02,
			R.drawable.land_w3_player_03_02,
			R.drawable.land_w3_player_04_02,
			R.drawable.land_w3_player_05_02,
			R.drawable.land_w3_player_06_02,
			R.drawable.land_w3_player_07_02,
			R.drawable.land_w3_player_08_02,
			R.drawable.land_w3_player_09_02,
			R.drawable.land_w3_player_10_02,
			R.drawable.land_w3_player_11_02,
		}
	};
}
