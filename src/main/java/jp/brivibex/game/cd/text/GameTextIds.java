/*
 * Lookup tables that turn a small index into an Android string or drawable resource ID, covering
 * job names and descriptions, messages, dialogs, tutorial pages, maps, options, summons, enemies
 * and localized landscape images. Each entry is picked by position, so the order of every array is
 * its contract: inserting or removing an element shifts every later index. Related arrays differ
 * in length, so an index valid in one is not always valid in another. Elements stay writable
 * despite the final modifier.
 */
package jp.brivibex.game.cd.text;

import com.quanenia.android.crystaldefenderslite.R;

public interface GameTextIds
{
	/**
	 * Twenty-one job names, index 0 to 20.
	 */
	static final int[] jobNameIds = new int[] { R.string.l_job_0, R.string.l_job_1, R.string.l_job_2,
			R.string.l_job_3, R.string.l_job_4, R.string.l_job_5, R.string.l_job_6, R.string.l_job_7,
			R.string.l_job_8, R.string.l_job_9, R.string.l_job_10, R.string.l_job_11, R.string.l_job_12,
			R.string.l_job_13, R.string.l_job_14, R.string.l_job_15, R.string.l_job_16, R.string.l_job_17,
			R.string.l_job_18, R.string.l_job_19, R.string.l_job_20, };

	/**
	 * Only seventeen entries. Job indices 17 to 20 have a name in jobNameIds but nothing here, so
	 * reading jobInfoIds[17] throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] jobInfoIds = new int[] { R.string.job_info_0, R.string.job_info_1, R.string.job_info_2,
			R.string.job_info_3, R.string.job_info_4, R.string.job_info_5, R.string.job_info_6, R.string.job_info_7,
			R.string.job_info_8, R.string.job_info_9, R.string.job_info_10, R.string.job_info_11, R.string.job_info_12,
			R.string.job_info_13, R.string.job_info_14, R.string.job_info_15, R.string.job_info_16, };

	/**
	 * Sixty-one message strings in numeric order, so messageIds[n] is l_message_n for n from 0 to
	 * 60. The four short lists at the end reuse some of these resource IDs directly, not by index.
	 */
	static final int[] messageIds = new int[] { R.string.l_message_0, R.string.l_message_1, R.string.l_message_2,
			R.string.l_message_3, R.string.l_message_4, R.string.l_message_5, R.string.l_message_6, R.string.l_message_7,
			R.string.l_message_8, R.string.l_message_9, R.string.l_message_10, R.string.l_message_11, R.string.l_message_12,
			R.string.l_message_13, R.string.l_message_14, R.string.l_message_15, R.string.l_message_16, R.string.l_message_17,
			R.string.l_message_18, R.string.l_message_19, R.string.l_message_20, R.string.l_message_21, R.string.l_message_22,
			R.string.l_message_23, R.string.l_message_24, R.string.l_message_25, R.string.l_message_26, R.string.l_message_27,
			R.string.l_message_28, R.string.l_message_29, R.string.l_message_30, R.string.l_message_31, R.string.l_message_32,
			R.string.l_message_33, R.string.l_message_34, R.string.l_message_35, R.string.l_message_36, R.string.l_message_37,
			R.string.l_message_38, R.string.l_message_39, R.string.l_message_40, R.string.l_message_41, R.string.l_message_42,
			R.string.l_message_43, R.string.l_message_44, R.string.l_message_45, R.string.l_message_46, R.string.l_message_47,
			R.string.l_message_48, R.string.l_message_49, R.string.l_message_50, R.string.l_message_51, R.string.l_message_52,
			R.string.l_message_53, R.string.l_message_54, R.string.l_message_55, R.string.l_message_56, R.string.l_message_57,
			R.string.l_message_58, R.string.l_message_59, R.string.l_message_60 };

	/**
	 * Fourteen dialog strings, where position n holds l_dialog_n for n from 0 to 13.
	 */
	static final int[] dialogIds = new int[] { R.string.l_dialog_0, R.string.l_dialog_1, R.string.l_dialog_2,
			R.string.l_dialog_3, R.string.l_dialog_4, R.string.l_dialog_5, R.string.l_dialog_6, R.string.l_dialog_7,
			R.string.l_dialog_8, R.string.l_dialog_9, R.string.l_dialog_10, R.string.l_dialog_11, R.string.l_dialog_12, R.string.l_dialog_13 };

	/**
	 * Eight tutorial strings, index 0 to 7.
	 */
	static final int[] tutorialIds = new int[] { R.string.l_tutorial_0, R.string.l_tutorial_1,
			R.string.l_tutorial_2, R.string.l_tutorial_3, R.string.l_tutorial_4, R.string.l_tutorial_5,
			R.string.l_tutorial_6, R.string.l_tutorial_7, };

	/**
	 * Twelve map names, the same length as mapInfoIds, so one map index from 0 to 11 is valid in
	 * both.
	 */
	static final int[] mapNameIds = new int[] { R.string.map_0, R.string.map_1, R.string.map_2, R.string.map_3,
			R.string.map_4, R.string.map_5, R.string.map_6, R.string.map_7, R.string.map_8, R.string.map_9,
			R.string.map_10, R.string.map_11 };

	/**
	 * Same contents as MapConfig.mapInfoIds but a separate array, so a write to one does not reach
	 * the other. A class implementing both interfaces must qualify the name to avoid an ambiguity
	 * error.
	 */
	static final int[] mapInfoIds = new int[] { R.string.map_info_0, R.string.map_info_1, R.string.map_info_2,
			R.string.map_info_3, R.string.map_info_4, R.string.map_info_5, R.string.map_info_6, R.string.map_info_7,
			R.string.map_info_8, R.string.map_info_9, R.string.map_info_10, R.string.map_info_11 };

	/**
	 * Nineteen option strings, index 0 to 18.
	 */
	static final int[] optionIds = new int[] { R.string.option_0, R.string.option_1, R.string.option_2,
			R.string.option_3, R.string.option_4, R.string.option_5, R.string.option_6, R.string.option_7,
			R.string.option_8, R.string.option_9, R.string.option_10, R.string.option_11, R.string.option_12,
			R.string.option_13, R.string.option_14, R.string.option_15, R.string.option_16, R.string.option_17,
			R.string.option_18, };

	/**
	 * Six summon names, matching the six entries of summonInfoIds position for position.
	 */
	static final int[] summonIds = new int[] { R.string.l_summon_0, R.string.l_summon_1, R.string.l_summon_2,
			R.string.l_summon_3, R.string.l_summon_4, R.string.l_summon_5, };

	static final int[] summonInfoIds = new int[] { R.string.summon_info_0, R.string.summon_info_1, R.string.summon_info_2,
			R.string.summon_info_3, R.string.summon_info_4, R.string.summon_info_5, };

	/**
	 * Sixty-five enemy strings, the same length as enemiesIds, so one index from 0 to 64 works in
	 * both.
	 */
	static final int[] enemyIds = new int[] { R.string.l_enemy_0, R.string.l_enemy_1, R.string.l_enemy_2,
			R.string.l_enemy_3, R.string.l_enemy_4, R.string.l_enemy_5, R.string.l_enemy_6, R.string.l_enemy_7,
			R.string.l_enemy_8, R.string.l_enemy_9, R.string.l_enemy_10, R.string.l_enemy_11, R.string.l_enemy_12,
			R.string.l_enemy_13, R.string.l_enemy_14, R.string.l_enemy_15, R.string.l_enemy_16, R.string.l_enemy_17,
			R.string.l_enemy_18, R.string.l_enemy_19, R.string.l_enemy_20, R.string.l_enemy_21, R.string.l_enemy_22,
			R.string.l_enemy_23, R.string.l_enemy_24, R.string.l_enemy_25, R.string.l_enemy_26, R.string.l_enemy_27,
			R.string.l_enemy_28, R.string.l_enemy_29, R.string.l_enemy_30, R.string.l_enemy_31, R.string.l_enemy_32,
			R.string.l_enemy_33, R.string.l_enemy_34, R.string.l_enemy_35, R.string.l_enemy_36, R.string.l_enemy_37,
			R.string.l_enemy_38, R.string.l_enemy_39, R.string.l_enemy_40, R.string.l_enemy_41, R.string.l_enemy_42,
			R.string.l_enemy_43, R.string.l_enemy_44, R.string.l_enemy_45, R.string.l_enemy_46, R.string.l_enemy_47,
			R.string.l_enemy_48, R.string.l_enemy_49, R.string.l_enemy_50, R.string.l_enemy_51, R.string.l_enemy_52,
			R.string.l_enemy_53, R.string.l_enemy_54, R.string.l_enemy_55, R.string.l_enemy_56, R.string.l_enemy_57,
			R.string.l_enemy_58, R.string.l_enemy_59, R.string.l_enemy_60, R.string.l_enemy_61, R.string.l_enemy_62,
			R.string.l_enemy_63, R.string.l_enemy_64 };

	/**
	 * Only nineteen entries, index 0 to 18. Indices 19 to 64 are valid in enemyIds and enemiesIds
	 * but fall outside this array.
	 */
	static final int[] enemyInfoIds = new int[] { R.string.l_enemy_info_0, R.string.l_enemy_info_1, R.string.l_enemy_info_2,
			R.string.l_enemy_info_3, R.string.l_enemy_info_4, R.string.l_enemy_info_5, R.string.l_enemy_info_6, R.string.l_enemy_info_7,
			R.string.l_enemy_info_8, R.string.l_enemy_info_9, R.string.l_enemy_info_10, R.string.l_enemy_info_11, R.string.l_enemy_info_12,
			R.string.l_enemy_info_13, R.string.l_enemy_info_14, R.string.l_enemy_info_15, R.string.l_enemy_info_16, R.string.l_enemy_info_17,
			R.string.l_enemy_info_18 };

	static final int[] enemiesIds = new int[] { R.string.l_enemies_0, R.string.l_enemies_1, R.string.l_enemies_2,
			R.string.l_enemies_3, R.string.l_enemies_4, R.string.l_enemies_5, R.string.l_enemies_6, R.string.l_enemies_7,
			R.string.l_enemies_8, R.string.l_enemies_9, R.string.l_enemies_10, R.string.l_enemies_11, R.string.l_enemies_12,
			R.string.l_enemies_13, R.string.l_enemies_14, R.string.l_enemies_15, R.string.l_enemies_16, R.string.l_enemies_17,
			R.string.l_enemies_18, R.string.l_enemies_19, R.string.l_enemies_20, R.string.l_enemies_21, R.string.l_enemies_22,
			R.string.l_enemies_23, R.string.l_enemies_24, R.string.l_enemies_25, R.string.l_enemies_26, R.string.l_enemies_27, 
			R.string.l_enemies_28, R.string.l_enemies_29, R.string.l_enemies_30, R.string.l_enemies_31, R.string.l_enemies_32, 
			R.string.l_enemies_33, R.string.l_enemies_34, R.string.l_enemies_35, R.string.l_enemies_36, R.string.l_enemies_37,
			R.string.l_enemies_38, R.string.l_enemies_39, R.string.l_enemies_40, R.string.l_enemies_41, R.string.l_enemies_42,
			R.string.l_enemies_43, R.string.l_enemies_44, R.string.l_enemies_45, R.string.l_enemies_46, R.string.l_enemies_47,
			R.string.l_enemies_48, R.string.l_enemies_49, R.string.l_enemies_50, R.string.l_enemies_51, R.string.l_enemies_52,
			R.string.l_enemies_53, R.string.l_enemies_54, R.string.l_enemies_55, R.string.l_enemies_56, R.string.l_enemies_57,
			R.string.l_enemies_58, R.string.l_enemies_59, R.string.l_enemies_60, R.string.l_enemies_61, R.string.l_enemies_62,
			R.string.l_enemies_63, R.string.l_enemies_64 };

	/**
	 * Fifty-two drawable IDs, where -1 marks a slot with no image (indices 7 to 16 and 18 to 27),
	 * so a reader has to test for -1 before using an entry. Indices 0 to 6 hold buttons and a menu
	 * body, and index 17 holds the loading text. Indices 28 to 51 hold three blocks of eight
	 * localized images, the wN block image j sitting at 28 + 8 * (N - 1) + j; for example,
	 * w2_image_localize_l_3 sits at 28 + 8 + 3 = 39.
	 */
	static final int[] landImageIds = new int[] { R.drawable.land_dlg_btn_ok_00, R.drawable.land_dlg_btn_ok_01,
			R.drawable.land_dlg_btn_wavestart_00, R.drawable.land_dlg_btn_wavestart_01, R.drawable.land_gm_btn_menu_00,
			R.drawable.land_gm_btn_menu_01, R.drawable.land_dlg_body_menu, -1, -1,
			-1, -1, -1, -1, -1,
			-1, -1, -1, R.drawable.land_loading_text_00,
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1,
			R.drawable.w1_image_localize_l_0, R.drawable.w1_image_localize_l_1, R.drawable.w1_image_localize_l_2, R.drawable.w1_image_localize_l_3,
			R.drawable.w1_image_localize_l_4, R.drawable.w1_image_localize_l_5, R.drawable.w1_image_localize_l_6, R.drawable.w1_image_localize_l_7,
			R.drawable.w2_image_localize_l_0, R.drawable.w2_image_localize_l_1, R.drawable.w2_image_localize_l_2, R.drawable.w2_image_localize_l_3,
			R.drawable.w2_image_localize_l_4, R.drawable.w2_image_localize_l_5, R.drawable.w2_image_localize_l_6, R.drawable.w2_image_localize_l_7,
			R.drawable.w3_image_localize_l_0, R.drawable.w3_image_localize_l_1, R.drawable.w3_image_localize_l_2, R.drawable.w3_image_localize_l_3,
			R.drawable.w3_image_localize_l_4, R.drawable.w3_image_localize_l_5, R.drawable.w3_image_localize_l_6, R.drawable.w3_image_localize_l_7, };

	/**
	 * Four message IDs taken out of numeric order: position 0 is l_message_4, followed by
	 * l_message_1, l_message_0 and l_message_2.
	 */
	static final int[] shortMessageIds = new int[] { R.string.l_message_4, R.string.l_message_1,
			R.string.l_message_0, R.string.l_message_2 };

	/**
	 * Same four IDs in the same order as shortMessageIds, kept in an array of its own.
	 */
	static final int[] shortMessageIdsAlt = new int[] { R.string.l_message_4, R.string.l_message_1,
			R.string.l_message_0, R.string.l_message_2 };

	/**
	 * shortMessageIds with l_message_22 inserted at position 1, which moves every later entry up
	 * by one. For example, l_message_1 sits at position 2 here but at position 1 in
	 * shortMessageIds.
	 */
	static final int[] messageIdsWithExtra = new int[] { R.string.l_message_4, R.string.l_message_22,
			R.string.l_message_1, R.string.l_message_0, R.string.l_message_2 };

	/**
	 * Same contents as messageIdsWithExtra in a separate array, so changing an element of one
	 * leaves the other unchanged.
	 */
	static final int[] messageIdsWithExtraAlt = new int[] { R.string.l_message_4, R.string.l_message_22,
			R.string.l_message_1, R.string.l_message_0, R.string.l_message_2 };
}
