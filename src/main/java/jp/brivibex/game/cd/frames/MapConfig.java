/*
 * Constant tables for map screens, reached by any class that implements this interface, which also
 * brings in DrawableIds. They hold resource IDs for three map textures and twelve map info
 * strings, one layer-ID array per map row, and three float tables read by row index. Nothing here
 * reads the tables. The arrays are final references, but their elements can still be written, and
 * any such write is seen by every user.
 */
package jp.brivibex.game.cd.frames;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.DrawableIds;

public interface MapConfig extends DrawableIds
{

	/**
	 * Three texture drawables, so a valid index runs from 0 to 2; a larger one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int[] mapTextureIds = new int[] {
			R.drawable.w1_maptex,
			R.drawable.w2_maptex,
			R.drawable.w3_maptex };

	/**
	 * Same twelve IDs in the same order as GameTextIds.mapInfoIds. A class implementing both
	 * interfaces has to qualify the name, because an unqualified mapInfoIds would be ambiguous and
	 * fail to compile.
	 */
	static final int[] mapInfoIds = new int[] { R.string.map_info_0, R.string.map_info_1, R.string.map_info_2,
			R.string.map_info_3, R.string.map_info_4, R.string.map_info_5, R.string.map_info_6, R.string.map_info_7,
			R.string.map_info_8, R.string.map_info_9, R.string.map_info_10, R.string.map_info_11 };

	/**
	 * All seven rows are the same defaultLayerIds reference from DrawableIds, not copies, so
	 * changing an element through any row changes it in all seven.
	 */
	static final int[][] mapLayerIds = new int[][] {
			defaultLayerIds, defaultLayerIds, defaultLayerIds, defaultLayerIds, defaultLayerIds,
			defaultLayerIds, defaultLayerIds };

	/**
	 * Seventy-three rows of three floats, index 0 to 72. Rows 0 to 10 ramp the second and third
	 * values from 0 to 1 in steps of 0.1, so row 3 gives 0.3, 0.3. Rows 45 to 51 raise only the
	 * second value through 43/40, 46/40 and 49/40 to a peak of 52/40 = 1.3 at row 48, then bring
	 * it back down. Rows 64 to 72 lower the first value from 160 to 144 at row 66 and back to 160.
	 */
	static final float[][] tileScaleTable = { { 160f, 0f, 0f }, { 160f, 0.1f, 0.1f }, { 160f, 0.2f, 0.2f },
			{ 160f, 0.3f, 0.3f }, { 160f, 0.4f, 0.4f }, { 160f, 0.5f, 0.5f }, { 160f, 0.6f, 0.6f }, { 160f, 0.7f, 0.7f },
			{ 160f, 0.8f, 0.8f }, { 160f, 0.9f, 0.9f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f },
			{ 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1.0f * 43 / 40, 1f }, { 160f, 1.0f * 46 / 40, 1f }, { 160f, 1.0f * 49 / 40, 1f },
			{ 160f, 1.0f * 52 / 40, 1f },
			{ 160f, 1.0f * 49 / 40, 1f },
			{ 160f, 1.0f * 46 / 40, 1f }, { 160f, 1.0f * 43 / 40, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 153.1f, 1f, 1f }, { 146.9f, 1f, 1f }, { 144f, 1f, 1f }, { 144.8f, 1f, 1f },
			{ 146.9f, 1f, 1f }, { 149.8f, 1f, 1f }, { 153.1f, 1f, 1f }, { 156.6f, 1f, 1f },
			{ 160f, 1f, 1f }, };

	/**
	 * Same 73 rows and shape as tileScaleTable, except that the second-value bump comes six rows
	 * later (rows 51 to 57, peak 1.3 at row 54) and row 71 holds 156.5 instead of 156.6.
	 */
	static final float[][] tileScaleTableAlt = { { 160f, 0f, 0f }, { 160f, 0.1f, 0.1f }, { 160f, 0.2f, 0.2f },
			{ 160f, 0.3f, 0.3f }, { 160f, 0.4f, 0.4f }, { 160f, 0.5f, 0.5f }, { 160f, 0.6f, 0.6f }, { 160f, 0.7f, 0.7f },
			{ 160f, 0.8f, 0.8f }, { 160f, 0.9f, 0.9f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f },
			{ 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1.0f * 43 / 40, 1f }, { 160f, 1.0f * 46 / 40, 1f }, { 160f, 1.0f * 49 / 40, 1f },
			{ 160f, 1.0f * 52 / 40, 1f },
			{ 160f, 1.0f * 49 / 40, 1f },
			{ 160f, 1.0f * 46 / 40, 1f }, { 160f, 1.0f * 43 / 40, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f }, { 160f, 1f, 1f },
			{ 153.1f, 1f, 1f }, { 146.9f, 1f, 1f }, { 144f, 1f, 1f }, { 144.8f, 1f, 1f },
			{ 146.9f, 1f, 1f }, { 149.8f, 1f, 1f }, { 153.1f, 1f, 1f }, { 156.5f, 1f, 1f },
			{ 160f, 1f, 1f }, };

	/**
	 * Seventy-two rows of four floats. In rows 0 to 42 the second value grows by about 16.74 per
	 * row up to 720, so row k holds roughly 720 * (k + 1) / 43. Over those rows the equal third
	 * and fourth values shrink from 1.2 to 1.004. From row 43 the second value is 0 and the last
	 * two values move apart, for example 1.6 against 0.6 at row 47. In rows 63 to 71 the first
	 * value dips to 146.0 and ends at 164.0.
	 */
	static final float[][] waveScaleTable = new float[][] { { 160.f, 16.74f, 1.2f, 1.2f },
			{ 160.f, 33.48f, 1.195f, 1.195f }, { 160.f, 50.23f, 1.19f, 1.19f },
			{ 160.f, 66.97f, 1.186f, 1.186f }, { 160.f, 83.72f, 1.181f, 1.181f },
			{ 160.f, 100.46f, 1.176f, 1.176f }, { 160.f, 117.2f, 1.172f, 1.172f },
			{ 160.f, 133.95f, 1.167f, 1.167f }, { 160.f, 150.69f, 1.162f, 1.162f },
			{ 160.f, 167.44f, 1.158f, 1.158f }, { 160.f, 184.18f, 1.153f, 1.153f },
			{ 160.f, 200.93f, 1.148f, 1.148f }, { 160.f, 217.67f, 1.144f, 1.144f },
			{ 160.f, 234.41f, 1.139f, 1.139f }, { 160.f, 251.16f, 1.134f, 1.134f },
			{ 160.f, 267.9f, 1.13f, 1.13f }, { 160.f, 284.65f, 1.125f, 1.125f },
			{ 160.f, 301.39f, 1.12f, 1.12f }, { 160.f, 318.13f, 1.116f, 1.116f },
			{ 160.f, 334.88f, 1.111f, 1.111f }, { 160.f, 351.62f, 1.106f, 1.106f },
			{ 160.f, 368.37f, 1.102f, 1.102f }, { 160.f, 385.11f, 1.097f, 1.097f },
			{ 160.f, 401.86f, 1.093f, 1.093f }, { 160.f, 418.6f, 1.088f, 1.088f },
			{ 160.f, 435.34f, 1.083f, 1.083f }, { 160.f, 452.09f, 1.079f, 1.079f },
			{ 160.f, 468.83f, 1.074f, 1.074f }, { 160.f, 485.58f, 1.069f, 1.069f },
			{ 160.f, 502.32f, 1.065f, 1.065f }, { 160.f, 519.06f, 1.060f, 1.060f },
			{ 160.f, 535.81f, 1.055f, 1.055f }, { 160.f, 552.55f, 1.051f, 1.051f },
			{ 160.f, 569.3f, 1.046f, 1.046f }, { 160.f, 586.04f, 1.041f, 1.041f },
			{ 160.f, 602.79f, 1.037f, 1.037f }, { 160.f, 619.53f, 1.032f, 1.032f },
			{ 160.f, 636.27f, 1.027f, 1.027f }, { 160.f, 653.02f, 1.023f, 1.023f },
			{ 160.f, 669.76f, 1.018f, 1.018f }, { 160.f, 686.51f, 1.013f, 1.013f },
			{ 160.f, 703.25f, 1.009f, 1.009f }, { 160.f, 720f, 1.004f, 1.004f },
			{ 160.f, 0, 1f, 1f }, { 160.f, 0, 1.15f, 0.90f }, { 160.f, 0, 1.30f, 0.80f }, { 160.f, 0, 1.45f, 0.70f },
			{ 160.f, 0, 1.60f, 0.60f }, { 160.f, 0, 1.45f, 0.65f }, { 160.f, 0, 1.30f, 0.70f }, { 160.f, 0, 1.15f, 0.75f },
			{ 160.f, 0, 1.0f, 0.80f }, { 160.f, 0, 1.0f, 0.90f }, { 160.f, 0, 1f, 1f }, { 160.f, 0, 1f, 1.10f },
			{ 160.f, 0, 1.0f, 1.20f }, { 160.f, 0, 1.0f, 1.10f }, { 160.f, 0, 1.0f, 0.90f }, { 160.f, 0, 1.0f, 0.80f },
			{ 160.f, 0, 1.0f, 0.826f }, { 160.f, 0, 1.0f, 0.856f }, { 160.f, 0, 1.0f, 0.886f }, { 160.f, 0, 1.0f, 0.914f },
			{ 153.9f, 0, 1.0f, 0.939f },
			{ 148.5f, 0, 1.0f, 0.962f },
			{ 146.0f, 0, 1.0f, 0.981f },
			{ 146.9f, 0, 1.0f, 0.994f },
			{ 149.3f, 0, 1.0f, 1.000f },
			{ 152.5f, 0, 1.0f, 1.000f },
			{ 156.2f, 0, 1.0f, 1.000f },
			{ 160.2f, 0, 1.0f, 1.000f },
			{ 164.0f, 0, 1.0f, 1.000f }, };
}
