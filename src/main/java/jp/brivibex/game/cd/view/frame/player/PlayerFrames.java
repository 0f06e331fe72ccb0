/*
 * A static table of drawable resource ids for player animation frames, one row per land. The first
 * row holds 6 frames, the second 10 and the third 12.
 */
package jp.brivibex.game.cd.view.frame.player;

import com.quanenia.android.crystaldefenderslite.R;

public interface PlayerFrames
{
    /**
     * The rows differ in length, so any frame index must be checked against the chosen row. For
     * example, index 7 is valid in the second and third rows but throws
     * ArrayIndexOutOfBoundsException in the first.
     */
    public static final int[][] playerFrameIds = new int[][]{
    	{ // Land_w1_player
		            R.drawable.land_w1_player_00_03,
		            R.drawable.land_w1_player_01_03,
		            R.drawable.land_w1_player_02_03,
		            R.drawable.land_w1_player_03_03,
		            R.drawable.land_w1_player_04_03,
		            R.drawable.land_w1_player_05_03,
    },
    { // Land_w2_player
		            R.drawable.land_w2_player_00_03,
		            R.drawable.land_w2_player_01_03,
		            R.drawable.land_w2_player_02_03,
		            R.drawable.land_w2_player_03_03,
		            R.drawable.land_w2_player_04_03,
		            R.drawable.land_w2_player_05_03,
		            R.drawable.land_w2_player_06_03,
		            R.drawable.land_w2_player_07_03,
		            R.drawable.land_w2_player_08_03,
		            R.drawable.land_w2_player_09_03,
    },
    { // Land_w3_player
		            R.drawable.land_w3_player_00_03,
		            R.drawable.land_w3_player_01_03,
		            R.drawable.land_w3_player_02_03,
		            R.drawable.land_w3_player_03_03,
		            R.drawable.land_w3_player_04_03,
		            R.drawable.land_w3_player_05_03,
		            R.drawable.land_w3_player_06_03,
		            R.drawable.land_w3_player_07_03,
		            R.drawable.land_w3_player_08_03,
		            R.drawable.land_w3_player_09_03,
		            R.drawable.land_w3_player_10_03,
		            R.drawable.land_w3_player_11_03,
    }
    };

}
