/*
 * Keeps two arrays of Android raw resource IDs from the generated R class: one for music tracks
 * and one for sound effects, each read by position.
 */
package jp.brivibex.game.cd.audio;

import com.quanenia.android.crystaldefenderslite.R;

/**
 * Sound resource ID arrays for BGM and SE.
 */
public interface SoundIds {

    /**
     * Eight entries at indexes 0 to 7: four bgm resources, then four me resources.
     */
    int[] bgmIds = { R.raw.bgm_1, R.raw.bgm_2, R.raw.bgm_4, R.raw.bgm_5,
                     R.raw.me_1, R.raw.me_2, R.raw.me_3, R.raw.me_4 };

    /**
     * Seventeen entries at indexes 0 to 16: five battle sounds, eleven menu sounds, then
     * se_tyokobo.
     */
    int[] seIds = { R.raw.battle_se_fire, R.raw.battle_se_punch, R.raw.battle_se_thunder,
                    R.raw.battle_se_slow2, R.raw.battle_se_kearu, R.raw.menu_se_01,
                    R.raw.menu_se_04, R.raw.menu_se_05, R.raw.menu_se_08, R.raw.menu_se_11,
                    R.raw.menu_se_17, R.raw.menu_se_18, R.raw.menu_se_19, R.raw.menu_se_20,
                    R.raw.menu_se_21, R.raw.menu_se_22, R.raw.se_tyokobo };
}
