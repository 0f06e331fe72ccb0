/*
 * Constant tables of Android drawable resource ids used as frame lists, each taking every second
 * numbered frame. As interface fields they are implicitly public, static and final, and menuFrames
 * reuses two of the lists.
 */
package jp.brivibex.game.cd.frames;

import com.quanenia.android.crystaldefenderslite.R;

public interface FrameTables {
    /**
     * Nine ids, frames 00 to 16 in steps of 2; world2Frames, world3Frames and getItemFrames follow
     * the same nine-entry pattern with their own images.
     */
    static final int[] world1Frames = new int[] {
            R.drawable.w1_00, R.drawable.w1_02, R.drawable.w1_04,
            R.drawable.w1_06, R.drawable.w1_08, R.drawable.w1_10,
            R.drawable.w1_12, R.drawable.w1_14, R.drawable.w1_16,
    };

    static final int[] world2Frames = new int[] {
            R.drawable.w2_00, R.drawable.w2_02, R.drawable.w2_04,
            R.drawable.w2_06, R.drawable.w2_08, R.drawable.w2_10,
            R.drawable.w2_12, R.drawable.w2_14, R.drawable.w2_16,
    };

    static final int[] world3Frames = new int[] {
            R.drawable.w3_00, R.drawable.w3_02, R.drawable.w3_04,
            R.drawable.w3_06, R.drawable.w3_08, R.drawable.w3_10,
            R.drawable.w3_12, R.drawable.w3_14, R.drawable.w3_16,
    };

    static final int[] getItemFrames = new int[] {
            R.drawable.get_00, R.drawable.get_02, R.drawable.get_04,
            R.drawable.get_06, R.drawable.get_08, R.drawable.get_10,
            R.drawable.get_12, R.drawable.get_14, R.drawable.get_16,
    };

    /**
     * Fourteen ids, frames 00 to 26 in steps of 2.
     */
    static final int[] btnIdleFrames = new int[] {
            R.drawable.land_btn_idle_00, R.drawable.land_btn_idle_02,
            R.drawable.land_btn_idle_04, R.drawable.land_btn_idle_06,
            R.drawable.land_btn_idle_08, R.drawable.land_btn_idle_10,
            R.drawable.land_btn_idle_12, R.drawable.land_btn_idle_14,
            R.drawable.land_btn_idle_16, R.drawable.land_btn_idle_18,
            R.drawable.land_btn_idle_20, R.drawable.land_btn_idle_22,
            R.drawable.land_btn_idle_24, R.drawable.land_btn_idle_26,
    };

    /**
     * Sixteen ids, frames 00000 to 00030 in steps of 2.
     */
    static final int[] introImages = new int[] {
            R.drawable.land_title_logomov_00000, R.drawable.land_title_logomov_00002,
            R.drawable.land_title_logomov_00004, R.drawable.land_title_logomov_00006,
            R.drawable.land_title_logomov_00008, R.drawable.land_title_logomov_00010,
            R.drawable.land_title_logomov_00012, R.drawable.land_title_logomov_00014,
            R.drawable.land_title_logomov_00016, R.drawable.land_title_logomov_00018,
            R.drawable.land_title_logomov_00020, R.drawable.land_title_logomov_00022,
            R.drawable.land_title_logomov_00024, R.drawable.land_title_logomov_00026,
            R.drawable.land_title_logomov_00028, R.drawable.land_title_logomov_00030,
    };

    /**
     * The rows are the world1Frames and getItemFrames arrays themselves, not copies, so
     * menuFrames[1][0] is the same id as getItemFrames[0]. final fixes only the references; the
     * array elements can still be assigned.
     */
    static final int[][] menuFrames = new int[][] {
            world1Frames,
            getItemFrames,
    };
}
