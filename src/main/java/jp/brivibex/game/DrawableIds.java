/*
 * Collects Android drawable resource ids from the generated R.drawable class into named int
 * arrays, each a fixed, ordered list of images, then builds lookup tables out of those same
 * arrays. The flat lists come first; allImageSets, mapTexSets, mapASets, worldImageSets,
 * mapPairSets and localizeSets reference them by name, so a table entry and its named field are
 * one array object, not a copy. The per-world tables are indexed from zero, so world 1 is index 0
 * and world 3 is index 2. Nothing here has behavior: every value is set when the interface is
 * initialized, and an id's meaning comes only from its position.
 */
package jp.brivibex.game;

import com.quanenia.android.crystaldefenderslite.R;

/**
 * Because it is an interface holding only fields, every member is implicitly public, static and
 * final, so the explicit modifiers below change nothing. Callers either implement it to use the
 * names unqualified or write DrawableIds.name. Fields are initialized in textual order, and Java
 * rejects a field initializer that reads another static field by simple name above that field's
 * declaration, so each list has to sit above the tables that collect it.
 */
public interface DrawableIds {
	/**
	 * Two ids, index 0 and index 1, with nothing but order tying an index to an image; swapping
	 * the two lines swaps what index 0 yields. This array is allImageSets[0].
	 */
	public static final int[] landBtnBase = {
		R.drawable.land_btn_base_00,
		R.drawable.land_btn_base_01
	};

	/**
	 * The comma after the last id is legal Java and adds no element, so this array still has
	 * length 2; the same holds for every list below that ends with a comma. This array is
	 * allImageSets[1].
	 */
	public static final int[] logoImages = {
        R.drawable.se_logo,
        R.drawable.default_logo,
	};

	/**
	 * Length 2: index 0 is land_title_bg and index 1 its _light variant; held again as
	 * allImageSets[2].
	 */
	public static final int[] landTitleBg = {
        R.drawable.land_title_bg,
        R.drawable.land_title_bg_light,
	};

	/**
	 * 50 ids in five runs: indexes 0–8 are w1_*, 9–17 w2_*, 18–26 w3_*, 27–35 get_*, and 36–49
	 * land_btn_idle_*. Within a run the name suffixes step by two (00, 02, … 16), so index 3 is
	 * w1_06, not w1_03. The get_* and land_btn_idle_* ids are repeated at the start of
	 * idleButtonsLite in the same order, at offsets shifted by 27: get_00 is index 27 here and
	 * index 0 there.
	 */
	public static final int[] worldButtonImages = {
        R.drawable.w1_00,
        R.drawable.w1_02,
        R.drawable.w1_04,
        R.drawable.w1_06,
        R.drawable.w1_08,
        R.drawable.w1_10,
        R.drawable.w1_12,
        R.drawable.w1_14,
        R.drawable.w1_16,
        R.drawable.w2_00,
        R.drawable.w2_02,
        R.drawable.w2_04,
        R.drawable.w2_06,
        R.drawable.w2_08,
        R.drawable.w2_10,
        R.drawable.w2_12,
        R.drawable.w2_14,
        R.drawable.w2_16,
        R.drawable.w3_00,
        R.drawable.w3_02,
        R.drawable.w3_04,
        R.drawable.w3_06,
        R.drawable.w3_08,
        R.drawable.w3_10,
        R.drawable.w3_12,
        R.drawable.w3_14,
        R.drawable.w3_16,
        R.drawable.get_00,
        R.drawable.get_02,
        R.drawable.get_04,
        R.drawable.get_06,
        R.drawable.get_08,
        R.drawable.get_10,
        R.drawable.get_12,
        R.drawable.get_14,
        R.drawable.get_16,
        R.drawable.land_btn_idle_00,
        R.drawable.land_btn_idle_02,
        R.drawable.land_btn_idle_04,
        R.drawable.land_btn_idle_06,
        R.drawable.land_btn_idle_08,
        R.drawable.land_btn_idle_10,
        R.drawable.land_btn_idle_12,
        R.drawable.land_btn_idle_14,
        R.drawable.land_btn_idle_16,
        R.drawable.land_btn_idle_18,
        R.drawable.land_btn_idle_20,
        R.drawable.land_btn_idle_22,
        R.drawable.land_btn_idle_24,
        R.drawable.land_btn_idle_26,
    };

	/**
	 * 16 ids whose suffixes run from 00000 to 00030 in steps of two, so position i holds suffix
	 * 2*i; the last, index 15, is _00030. Reading index 16 or higher throws
	 * ArrayIndexOutOfBoundsException. The array is allImageSets[5].
	 */
	public static final int[] landTitleLogoMovie = {
        R.drawable.land_title_logomov_00000,
        R.drawable.land_title_logomov_00002,
        R.drawable.land_title_logomov_00004,
        R.drawable.land_title_logomov_00006,
        R.drawable.land_title_logomov_00008,
        R.drawable.land_title_logomov_00010,
        R.drawable.land_title_logomov_00012,
        R.drawable.land_title_logomov_00014,
        R.drawable.land_title_logomov_00016,
        R.drawable.land_title_logomov_00018,
        R.drawable.land_title_logomov_00020,
        R.drawable.land_title_logomov_00022,
        R.drawable.land_title_logomov_00024,
        R.drawable.land_title_logomov_00026,
        R.drawable.land_title_logomov_00028,
        R.drawable.land_title_logomov_00030,
	};

	/**
	 * Six ids: index 0 engage_bg, 1 the infotxt background, 2 and 3 the two map button bases, 4
	 * and 5 info00 and info01. Held as allImageSets[6].
	 */
	public static final int[] landMapImages = {
        R.drawable.engage_bg,
        R.drawable.land_map_infotxt_bg_00,
        R.drawable.land_map_btn_base_00,
        R.drawable.land_map_btn_base_01,
        R.drawable.info00,
        R.drawable.info01,
	};

	/**
	 * A one-element array stored by reference both in allImageSets at index 7 and in mapTexSets at
	 * index 0, so writing to its element would change what both tables return.
	 */
	public static final int[] world1MapTex = {
        R.drawable.w1_maptex,
	};

	/**
	 * Same one-element shape for world 2; it is allImageSets[8] and mapTexSets[1].
	 */
	public static final int[] world2MapTex = {
        R.drawable.w2_maptex,
	};

	/**
	 * Same one-element shape for world 3; it is allImageSets[9] and mapTexSets[2].
	 */
	public static final int[] world3MapTex = {
        R.drawable.w3_maptex,
	};

	/**
	 * 13 slots, of which only indexes 7 through 10 hold R.drawable ids: 7 and 8 are the two
	 * restart images, 9 and 10 the two resume images. Indexes 0–6, 11 and 12 hold the int -1,
	 * which is not one of the generated R.drawable ids and so names no drawable. The array is
	 * allImageSets[3], ahead of several arrays declared before it.
	 */
	public static final int[] landRestartResumeButtons = {
        -1,
        -1,
        -1,
        -1,
        -1,
        -1,
        -1,
        R.drawable.land_btn_restart_00,
        R.drawable.land_btn_restart_01,
        R.drawable.land_btn_resume_00,
        R.drawable.land_btn_resume_01,
        -1,
        -1,
	};

	/**
	 * Index 0 is land_engage, also the only entry of defaultLayerIds, and index 1 is
	 * land_dlg_btn_summon_00, also index 1 of landDialogAndMenu. Because several arrays name the
	 * same field, removing that drawable from the resources makes every one of those arrays fail
	 * to compile, since R.drawable would no longer have the field. This array is allImageSets[10].
	 */
	public static final int[] landEngageSummon = {
        R.drawable.land_engage,
        R.drawable.land_dlg_btn_summon_00,
	};

	/**
	 * The engage image, read per locale through MapConfig.mapLayerIds.
	 */
	public static final int[] defaultLayerIds = {
        R.drawable.land_engage,
	};

	/**
	 * Each of landMapW1A, landMapW2A and landMapW3A holds one map image; the three sit in
	 * allImageSets at 11–13 and in mapASets at 0–2, so mapASets[w-1][0] is the only image for
	 * world w. This one is world 1.
	 */
	public static final int[] landMapW1A = {
        R.drawable.land_map_w1_a_00,
	};

	/**
	 * World 2's entry: mapASets[1] and allImageSets[12].
	 */
	public static final int[] landMapW2A = {
        R.drawable.land_map_w2_a_00,
	};

	/**
	 * World 3's entry: mapASets[2] and allImageSets[13].
	 */
	public static final int[] landMapW3A = {
        R.drawable.land_map_w3_a_00,
	};

	/**
	 * 46 ids. By index: 0 debug_btn; 1–2 summon pair; 3–4 doublespeed; 5–6 pause; 7–8 play; 9–14
	 * six bust_summon images; 15 levelup dialog body; 16–18 three levelup buttons; 19–34 sixteen
	 * lv_bust_chara images, so chara n sits at 19 + n (chara_07 at 26); 35 message body; 36–37
	 * finger; 38–41 four tutorial text backgrounds; 42–43 menu bases; 44–45 unitput bases.
	 * Inserting an entry anywhere shifts every later index. The array is allImageSets[14].
	 */
	public static final int[] landDialogAndMenu = {
        R.drawable.debug_btn,
        R.drawable.land_dlg_btn_summon_00,
        R.drawable.land_dlg_btn_summon_01,
        R.drawable.land_gm_btn_doublespeed_00,
        R.drawable.land_gm_btn_doublespeed_01,
        R.drawable.land_gm_btn_pause_00,
        R.drawable.land_gm_btn_pause_01,
        R.drawable.land_gm_btn_play_00,
        R.drawable.land_gm_btn_play_01,
        R.drawable.land_bust_summon_00,
        R.drawable.land_bust_summon_01,
        R.drawable.land_bust_summon_02,
        R.drawable.land_bust_summon_03,
        R.drawable.land_bust_summon_04,
        R.drawable.land_bust_summon_05,
        R.drawable.land_dlg_body_levelup,
        R.drawable.land_dlg_btn_levelup_00,
        R.drawable.land_dlg_btn_levelup_01,
        R.drawable.land_dlg_btn_levelup_02,
        R.drawable.land_lv_bust_chara_00,
        R.drawable.land_lv_bust_chara_01,
        R.drawable.land_lv_bust_chara_02,
        R.drawable.land_lv_bust_chara_03,
        R.drawable.land_lv_bust_chara_04,
        R.drawable.land_lv_bust_chara_05,
        R.drawable.land_lv_bust_chara_06,
        R.drawable.land_lv_bust_chara_07,
        R.drawable.land_lv_bust_chara_08,
        R.drawable.land_lv_bust_chara_09,
        R.drawable.land_lv_bust_chara_10,
        R.drawable.land_lv_bust_chara_11,
        R.drawable.land_lv_bust_chara_12,
        R.drawable.land_lv_bust_chara_13,
        R.drawable.land_lv_bust_chara_14,
        R.drawable.land_lv_bust_chara_15,
        R.drawable.land_dlg_mes_body_00,
        R.drawable.land_finger_00,
        R.drawable.land_finger_01,
        R.drawable.land_tutorial_text_bg,
        R.drawable.land_tutorial_text_bg2,
        R.drawable.land_tutorial_text_bg3,
        R.drawable.land_tutorial_text_bg4,
        R.drawable.land_gm_menu_base_00,
        R.drawable.land_gm_menu_base_01,
        R.drawable.land_dlg_btn_unitput_base_00,
        R.drawable.land_dlg_btn_unitput_base_01,
	};

	/**
	 * Eight icons with suffixes 00 to 07, so position i holds icon _0i. A counter taken modulo the
	 * length stays in range: 13 % 8 = 5 lands on land_loading_ico_05. The array is
	 * allImageSets[15].
	 */
	public static final int[] landLoadingIcons = {
        R.drawable.land_loading_ico_00,
        R.drawable.land_loading_ico_01,
        R.drawable.land_loading_ico_02,
        R.drawable.land_loading_ico_03,
        R.drawable.land_loading_ico_04,
        R.drawable.land_loading_ico_05,
        R.drawable.land_loading_ico_06,
        R.drawable.land_loading_ico_07,
	};

	/**
	 * 212 ids for world 1 in ten runs: 0–2 boss, 3–31 enemy, 32–39 the _l/_r pairs for 01 to 04,
	 * 40–43 summon, 44–61 six player groups of three (suffixes 00, 02, 03), 62–107 common_l_0..45,
	 * 108–161 game_l_0..53, 162–197 monster_l_0..35, 198–209 player_l_0..11, and 210–211
	 * texture_l_0..1. Run lengths differ between worlds, so the same offset names different kinds
	 * of image per world: common_l_0 is index 62 here, 74 in world2Images and 81 in world3Images.
	 */
	public static final int[] world1Images = {
        R.drawable.land_w1_boss_00_00,
        R.drawable.land_w1_boss_00_01,
        R.drawable.land_w1_boss_00_02,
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
        R.drawable.land_w1_01_l,
        R.drawable.land_w1_01_r,
        R.drawable.land_w1_02_l,
        R.drawable.land_w1_02_r,
        R.drawable.land_w1_03_l,
        R.drawable.land_w1_03_r,
        R.drawable.land_w1_04_l,
        R.drawable.land_w1_04_r,
        R.drawable.land_w1_summon_00_00,
        R.drawable.land_w1_summon_00_01,
        R.drawable.land_w1_summon_01_00,
        R.drawable.land_w1_summon_01_01,
        R.drawable.land_w1_player_00_00,
        R.drawable.land_w1_player_00_02,
        R.drawable.land_w1_player_00_03,
        R.drawable.land_w1_player_01_00,
        R.drawable.land_w1_player_01_02,
        R.drawable.land_w1_player_01_03,
        R.drawable.land_w1_player_02_00,
        R.drawable.land_w1_player_02_02,
        R.drawable.land_w1_player_02_03,
        R.drawable.land_w1_player_03_00,
        R.drawable.land_w1_player_03_02,
        R.drawable.land_w1_player_03_03,
        R.drawable.land_w1_player_04_00,
        R.drawable.land_w1_player_04_02,
        R.drawable.land_w1_player_04_03,
        R.drawable.land_w1_player_05_00,
        R.drawable.land_w1_player_05_02,
        R.drawable.land_w1_player_05_03,
        R.drawable.w1_image_common_l_0,
        R.drawable.w1_image_common_l_1,
        R.drawable.w1_image_common_l_2,
        R.drawable.w1_image_common_l_3,
        R.drawable.w1_image_common_l_4,
        R.drawable.w1_image_common_l_5,
        R.drawable.w1_image_common_l_6,
        R.drawable.w1_image_common_l_7,
        R.drawable.w1_image_common_l_8,
        R.drawable.w1_image_common_l_9,
        R.drawable.w1_image_common_l_10,
        R.drawable.w1_image_common_l_11,
        R.drawable.w1_image_common_l_12,
        R.drawable.w1_image_common_l_13,
        R.drawable.w1_image_common_l_14,
        R.drawable.w1_image_common_l_15,
        R.drawable.w1_image_common_l_16,
        R.drawable.w1_image_common_l_17,
        R.drawable.w1_image_common_l_18,
        R.drawable.w1_image_common_l_19,
        R.drawable.w1_image_common_l_20,
        R.drawable.w1_image_common_l_21,
        R.drawable.w1_image_common_l_22,
        R.drawable.w1_image_common_l_23,
        R.drawable.w1_image_common_l_24,
        R.drawable.w1_image_common_l_25,
        R.drawable.w1_image_common_l_26,
        R.drawable.w1_image_common_l_27,
        R.drawable.w1_image_common_l_28,
        R.drawable.w1_image_common_l_29,
        R.drawable.w1_image_common_l_30,
        R.drawable.w1_image_common_l_31,
        R.drawable.w1_image_common_l_32,
        R.drawable.w1_image_common_l_33,
        R.drawable.w1_image_common_l_34,
        R.drawable.w1_image_common_l_35,
        R.drawable.w1_image_common_l_36,
        R.drawable.w1_image_common_l_37,
        R.drawable.w1_image_common_l_38,
        R.drawable.w1_image_common_l_39,
        R.drawable.w1_image_common_l_40,
        R.drawable.w1_image_common_l_41,
        R.drawable.w1_image_common_l_42,
        R.drawable.w1_image_common_l_43,
        R.drawable.w1_image_common_l_44,
        R.drawable.w1_image_common_l_45,
        R.drawable.w1_image_game_l_0,
        R.drawable.w1_image_game_l_1,
        R.drawable.w1_image_game_l_2,
        R.drawable.w1_image_game_l_3,
        R.drawable.w1_image_game_l_4,
        R.drawable.w1_image_game_l_5,
        R.drawable.w1_image_game_l_6,
        R.drawable.w1_image_game_l_7,
        R.drawable.w1_image_game_l_8,
        R.drawable.w1_image_game_l_9,
        R.drawable.w1_image_game_l_10,
        R.drawable.w1_image_game_l_11,
        R.drawable.w1_image_game_l_12,
        R.drawable.w1_image_game_l_13,
        R.drawable.w1_image_game_l_14,
        R.drawable.w1_image_game_l_15,
        R.drawable.w1_image_game_l_16,
        R.drawable.w1_image_game_l_17,
        R.drawable.w1_image_game_l_18,
        R.drawable.w1_image_game_l_19,
        R.drawable.w1_image_game_l_20,
        R.drawable.w1_image_game_l_21,
        R.drawable.w1_image_game_l_22,
        R.drawable.w1_image_game_l_23,
        R.drawable.w1_image_game_l_24,
        R.drawable.w1_image_game_l_25,
        R.drawable.w1_image_game_l_26,
        R.drawable.w1_image_game_l_27,
        R.drawable.w1_image_game_l_28,
        R.drawable.w1_image_game_l_29,
        R.drawable.w1_image_game_l_30,
        R.drawable.w1_image_game_l_31,
        R.drawable.w1_image_game_l_32,
        R.drawable.w1_image_game_l_33,
        R.drawable.w1_image_game_l_34,
        R.drawable.w1_image_game_l_35,
        R.drawable.w1_image_game_l_36,
        R.drawable.w1_image_game_l_37,
        R.drawable.w1_image_game_l_38,
        R.drawable.w1_image_game_l_39,
        R.drawable.w1_image_game_l_40,
        R.drawable.w1_image_game_l_41,
        R.drawable.w1_image_game_l_42,
        R.drawable.w1_image_game_l_43,
        R.drawable.w1_image_game_l_44,
        R.drawable.w1_image_game_l_45,
        R.drawable.w1_image_game_l_46,
        R.drawable.w1_image_game_l_47,
        R.drawable.w1_image_game_l_48,
        R.drawable.w1_image_game_l_49,
        R.drawable.w1_image_game_l_50,
        R.drawable.w1_image_game_l_51,
        R.drawable.w1_image_game_l_52,
        R.drawable.w1_image_game_l_53,
        R.drawable.w1_image_monster_l_0,
        R.drawable.w1_image_monster_l_1,
        R.drawable.w1_image_monster_l_2,
        R.drawable.w1_image_monster_l_3,
        R.drawable.w1_image_monster_l_4,
        R.drawable.w1_image_monster_l_5,
        R.drawable.w1_image_monster_l_6,
        R.drawable.w1_image_monster_l_7,
        R.drawable.w1_image_monster_l_8,
        R.drawable.w1_image_monster_l_9,
        R.drawable.w1_image_monster_l_10,
        R.drawable.w1_image_monster_l_11,
        R.drawable.w1_image_monster_l_12,
        R.drawable.w1_image_monster_l_13,
        R.drawable.w1_image_monster_l_14,
        R.drawable.w1_image_monster_l_15,
        R.drawable.w1_image_monster_l_16,
        R.drawable.w1_image_monster_l_17,
        R.drawable.w1_image_monster_l_18,
        R.drawable.w1_image_monster_l_19,
        R.drawable.w1_image_monster_l_20,
        R.drawable.w1_image_monster_l_21,
        R.drawable.w1_image_monster_l_22,
        R.drawable.w1_image_monster_l_23,
        R.drawable.w1_image_monster_l_24,
        R.drawable.w1_image_monster_l_25,
        R.drawable.w1_image_monster_l_26,
        R.drawable.w1_image_monster_l_27,
        R.drawable.w1_image_monster_l_28,
        R.drawable.w1_image_monster_l_29,
        R.drawable.w1_image_monster_l_30,
        R.drawable.w1_image_monster_l_31,
        R.drawable.w1_image_monster_l_32,
        R.drawable.w1_image_monster_l_33,
        R.drawable.w1_image_monster_l_34,
        R.drawable.w1_image_monster_l_35,
        R.drawable.w1_image_player_l_0,
        R.drawable.w1_image_player_l_1,
        R.drawable.w1_image_player_l_2,
        R.drawable.w1_image_player_l_3,
        R.drawable.w1_image_player_l_4,
        R.drawable.w1_image_player_l_5,
        R.drawable.w1_image_player_l_6,
        R.drawable.w1_image_player_l_7,
        R.drawable.w1_image_player_l_8,
        R.drawable.w1_image_player_l_9,
        R.drawable.w1_image_player_l_10,
        R.drawable.w1_image_player_l_11,
        R.drawable.w1_texture_l_0,
        R.drawable.w1_texture_l_1,
	};

	/**
	 * 233 ids for world 2, in world 1's run order but with ten player groups (44–73) and twenty
	 * player_l images, so the later runs move along: common 74–119, game 120–173, monster 174–209,
	 * player_l 210–229, and three textures at 230–232.
	 */
	public static final int[] world2Images = {
        R.drawable.land_w2_boss_00_00,
        R.drawable.land_w2_boss_00_01,
        R.drawable.land_w2_boss_00_02,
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
        R.drawable.land_w2_01_l,
        R.drawable.land_w2_01_r,
        R.drawable.land_w2_02_l,
        R.drawable.land_w2_02_r,
        R.drawable.land_w2_03_l,
        R.drawable.land_w2_03_r,
        R.drawable.land_w2_04_l,
        R.drawable.land_w2_04_r,
        R.drawable.land_w2_summon_00_00,
        R.drawable.land_w2_summon_00_01,
        R.drawable.land_w2_summon_01_00,
        R.drawable.land_w2_summon_01_01,
        R.drawable.land_w2_player_00_00,
        R.drawable.land_w2_player_00_02,
        R.drawable.land_w2_player_00_03,
        R.drawable.land_w2_player_01_00,
        R.drawable.land_w2_player_01_02,
        R.drawable.land_w2_player_01_03,
        R.drawable.land_w2_player_02_00,
        R.drawable.land_w2_player_02_02,
        R.drawable.land_w2_player_02_03,
        R.drawable.land_w2_player_03_00,
        R.drawable.land_w2_player_03_02,
        R.drawable.land_w2_player_03_03,
        R.drawable.land_w2_player_04_00,
        R.drawable.land_w2_player_04_02,
        R.drawable.land_w2_player_04_03,
        R.drawable.land_w2_player_05_00,
        R.drawable.land_w2_player_05_02,
        R.drawable.land_w2_player_05_03,
        R.drawable.land_w2_player_06_00,
        R.drawable.land_w2_player_06_02,
        R.drawable.land_w2_player_06_03,
        R.drawable.land_w2_player_07_00,
        R.drawable.land_w2_player_07_02,
        R.drawable.land_w2_player_07_03,
        R.drawable.land_w2_player_08_00,
        R.drawable.land_w2_player_08_02,
        R.drawable.land_w2_player_08_03,
        R.drawable.land_w2_player_09_00,
        R.drawable.land_w2_player_09_02,
        R.drawable.land_w2_player_09_03,
        R.drawable.w2_image_common_l_0,
        R.drawable.w2_image_common_l_1,
        R.drawable.w2_image_common_l_2,
        R.drawable.w2_image_common_l_3,
        R.drawable.w2_image_common_l_4,
        R.drawable.w2_image_common_l_5,
        R.drawable.w2_image_common_l_6,
        R.drawable.w2_image_common_l_7,
        R.drawable.w2_image_common_l_8,
        R.drawable.w2_image_common_l_9,
        R.drawable.w2_image_common_l_10,
        R.drawable.w2_image_common_l_11,
        R.drawable.w2_image_common_l_12,
        R.drawable.w2_image_common_l_13,
        R.drawable.w2_image_common_l_14,
        R.drawable.w2_image_common_l_15,
        R.drawable.w2_image_common_l_16,
        R.drawable.w2_image_common_l_17,
        R.drawable.w2_image_common_l_18,
        R.drawable.w2_image_common_l_19,
        R.drawable.w2_image_common_l_20,
        R.drawable.w2_image_common_l_21,
        R.drawable.w2_image_common_l_22,
        R.drawable.w2_image_common_l_23,
        R.drawable.w2_image_common_l_24,
        R.drawable.w2_image_common_l_25,
        R.drawable.w2_image_common_l_26,
        R.drawable.w2_image_common_l_27,
        R.drawable.w2_image_common_l_28,
        R.drawable.w2_image_common_l_29,
        R.drawable.w2_image_common_l_30,
        R.drawable.w2_image_common_l_31,
        R.drawable.w2_image_common_l_32,
        R.drawable.w2_image_common_l_33,
        R.drawable.w2_image_common_l_34,
        R.drawable.w2_image_common_l_35,
        R.drawable.w2_image_common_l_36,
        R.drawable.w2_image_common_l_37,
        R.drawable.w2_image_common_l_38,
        R.drawable.w2_image_common_l_39,
        R.drawable.w2_image_common_l_40,
        R.drawable.w2_image_common_l_41,
        R.drawable.w2_image_common_l_42,
        R.drawable.w2_image_common_l_43,
        R.drawable.w2_image_common_l_44,
        R.drawable.w2_image_common_l_45,
        R.drawable.w2_image_game_l_0,
        R.drawable.w2_image_game_l_1,
        R.drawable.w2_image_game_l_2,
        R.drawable.w2_image_game_l_3,
        R.drawable.w2_image_game_l_4,
        R.drawable.w2_image_game_l_5,
        R.drawable.w2_image_game_l_6,
        R.drawable.w2_image_game_l_7,
        R.drawable.w2_image_game_l_8,
        R.drawable.w2_image_game_l_9,
        R.drawable.w2_image_game_l_10,
        R.drawable.w2_image_game_l_11,
        R.drawable.w2_image_game_l_12,
        R.drawable.w2_image_game_l_13,
        R.drawable.w2_image_game_l_14,
        R.drawable.w2_image_game_l_15,
        R.drawable.w2_image_game_l_16,
        R.drawable.w2_image_game_l_17,
        R.drawable.w2_image_game_l_18,
        R.drawable.w2_image_game_l_19,
        R.drawable.w2_image_game_l_20,
        R.drawable.w2_image_game_l_21,
        R.drawable.w2_image_game_l_22,
        R.drawable.w2_image_game_l_23,
        R.drawable.w2_image_game_l_24,
        R.drawable.w2_image_game_l_25,
        R.drawable.w2_image_game_l_26,
        R.drawable.w2_image_game_l_27,
        R.drawable.w2_image_game_l_28,
        R.drawable.w2_image_game_l_29,
        R.drawable.w2_image_game_l_30,
        R.drawable.w2_image_game_l_31,
        R.drawable.w2_image_game_l_32,
        R.drawable.w2_image_game_l_33,
        R.drawable.w2_image_game_l_34,
        R.drawable.w2_image_game_l_35,
        R.drawable.w2_image_game_l_36,
        R.drawable.w2_image_game_l_37,
        R.drawable.w2_image_game_l_38,
        R.drawable.w2_image_game_l_39,
        R.drawable.w2_image_game_l_40,
        R.drawable.w2_image_game_l_41,
        R.drawable.w2_image_game_l_42,
        R.drawable.w2_image_game_l_43,
        R.drawable.w2_image_game_l_44,
        R.drawable.w2_image_game_l_45,
        R.drawable.w2_image_game_l_46,
        R.drawable.w2_image_game_l_47,
        R.drawable.w2_image_game_l_48,
        R.drawable.w2_image_game_l_49,
        R.drawable.w2_image_game_l_50,
        R.drawable.w2_image_game_l_51,
        R.drawable.w2_image_game_l_52,
        R.drawable.w2_image_game_l_53,
        R.drawable.w2_image_monster_l_0,
        R.drawable.w2_image_monster_l_1,
        R.drawable.w2_image_monster_l_2,
        R.drawable.w2_image_monster_l_3,
        R.drawable.w2_image_monster_l_4,
        R.drawable.w2_image_monster_l_5,
        R.drawable.w2_image_monster_l_6,
        R.drawable.w2_image_monster_l_7,
        R.drawable.w2_image_monster_l_8,
        R.drawable.w2_image_monster_l_9,
        R.drawable.w2_image_monster_l_10,
        R.drawable.w2_image_monster_l_11,
        R.drawable.w2_image_monster_l_12,
        R.drawable.w2_image_monster_l_13,
        R.drawable.w2_image_monster_l_14,
        R.drawable.w2_image_monster_l_15,
        R.drawable.w2_image_monster_l_16,
        R.drawable.w2_image_monster_l_17,
        R.drawable.w2_image_monster_l_18,
        R.drawable.w2_image_monster_l_19,
        R.drawable.w2_image_monster_l_20,
        R.drawable.w2_image_monster_l_21,
        R.drawable.w2_image_monster_l_22,
        R.drawable.w2_image_monster_l_23,
        R.drawable.w2_image_monster_l_24,
        R.drawable.w2_image_monster_l_25,
        R.drawable.w2_image_monster_l_26,
        R.drawable.w2_image_monster_l_27,
        R.drawable.w2_image_monster_l_28,
        R.drawable.w2_image_monster_l_29,
        R.drawable.w2_image_monster_l_30,
        R.drawable.w2_image_monster_l_31,
        R.drawable.w2_image_monster_l_32,
        R.drawable.w2_image_monster_l_33,
        R.drawable.w2_image_monster_l_34,
        R.drawable.w2_image_monster_l_35,
        R.drawable.w2_image_player_l_0,
        R.drawable.w2_image_player_l_1,
        R.drawable.w2_image_player_l_2,
        R.drawable.w2_image_player_l_3,
        R.drawable.w2_image_player_l_4,
        R.drawable.w2_image_player_l_5,
        R.drawable.w2_image_player_l_6,
        R.drawable.w2_image_player_l_7,
        R.drawable.w2_image_player_l_8,
        R.drawable.w2_image_player_l_9,
        R.drawable.w2_image_player_l_10,
        R.drawable.w2_image_player_l_11,
        R.drawable.w2_image_player_l_12,
        R.drawable.w2_image_player_l_13,
        R.drawable.w2_image_player_l_14,
        R.drawable.w2_image_player_l_15,
        R.drawable.w2_image_player_l_16,
        R.drawable.w2_image_player_l_17,
        R.drawable.w2_image_player_l_18,
        R.drawable.w2_image_player_l_19,
        R.drawable.w2_texture_l_0,
        R.drawable.w2_texture_l_1,
        R.drawable.w2_texture_l_2,
	};

	/**
	 * 241 ids for world 3. Four boss images (0–3) push every later run one slot right of world 1's
	 * layout: enemy 4–32, _l/_r pairs 33–40, summon 41–44, twelve player groups 45–80, common
	 * 81–126, game 127–180, only 33 monster images at 181–213, player_l 214–237, and textures
	 * 238–240. The player_l run is in string order of its suffix, not numeric order: 214 is _0,
	 * 215 _1, 216 _10, 226 _2, 227 _20, 231 _3 and 237 _9, so suffix n is not at 214 + n.
	 */
	public static final int[] world3Images = {
        R.drawable.land_w3_boss_00_00,
        R.drawable.land_w3_boss_00_01,
        R.drawable.land_w3_boss_00_02,
        R.drawable.land_w3_boss_00_03,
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
        R.drawable.land_w3_01_l,
        R.drawable.land_w3_01_r,
        R.drawable.land_w3_02_l,
        R.drawable.land_w3_02_r,
        R.drawable.land_w3_03_l,
        R.drawable.land_w3_03_r,
        R.drawable.land_w3_04_l,
        R.drawable.land_w3_04_r,
        R.drawable.land_w3_summon_00_00,
        R.drawable.land_w3_summon_00_01,
        R.drawable.land_w3_summon_01_00,
        R.drawable.land_w3_summon_01_01,
        R.drawable.land_w3_player_00_00,
        R.drawable.land_w3_player_00_02,
        R.drawable.land_w3_player_00_03,
        R.drawable.land_w3_player_01_00,
        R.drawable.land_w3_player_01_02,
        R.drawable.land_w3_player_01_03,
        R.drawable.land_w3_player_02_00,
        R.drawable.land_w3_player_02_02,
        R.drawable.land_w3_player_02_03,
        R.drawable.land_w3_player_03_00,
        R.drawable.land_w3_player_03_02,
        R.drawable.land_w3_player_03_03,
        R.drawable.land_w3_player_04_00,
        R.drawable.land_w3_player_04_02,
        R.drawable.land_w3_player_04_03,
        R.drawable.land_w3_player_05_00,
        R.drawable.land_w3_player_05_02,
        R.drawable.land_w3_player_05_03,
        R.drawable.land_w3_player_06_00,
        R.drawable.land_w3_player_06_02,
        R.drawable.land_w3_player_06_03,
        R.drawable.land_w3_player_07_00,
        R.drawable.land_w3_player_07_02,
        R.drawable.land_w3_player_07_03,
        R.drawable.land_w3_player_08_00,
        R.drawable.land_w3_player_08_02,
        R.drawable.land_w3_player_08_03,
        R.drawable.land_w3_player_09_00,
        R.drawable.land_w3_player_09_02,
        R.drawable.land_w3_player_09_03,
        R.drawable.land_w3_player_10_00,
        R.drawable.land_w3_player_10_02,
        R.drawable.land_w3_player_10_03,
        R.drawable.land_w3_player_11_00,
        R.drawable.land_w3_player_11_02,
        R.drawable.land_w3_player_11_03,
        R.drawable.w3_image_common_l_0,
        R.drawable.w3_image_common_l_1,
        R.drawable.w3_image_common_l_2,
        R.drawable.w3_image_common_l_3,
        R.drawable.w3_image_common_l_4,
        R.drawable.w3_image_common_l_5,
        R.drawable.w3_image_common_l_6,
        R.drawable.w3_image_common_l_7,
        R.drawable.w3_image_common_l_8,
        R.drawable.w3_image_common_l_9,
        R.drawable.w3_image_common_l_10,
        R.drawable.w3_image_common_l_11,
        R.drawable.w3_image_common_l_12,
        R.drawable.w3_image_common_l_13,
        R.drawable.w3_image_common_l_14,
        R.drawable.w3_image_common_l_15,
        R.drawable.w3_image_common_l_16,
        R.drawable.w3_image_common_l_17,
        R.drawable.w3_image_common_l_18,
        R.drawable.w3_image_common_l_19,
        R.drawable.w3_image_common_l_20,
        R.drawable.w3_image_common_l_21,
        R.drawable.w3_image_common_l_22,
        R.drawable.w3_image_common_l_23,
        R.drawable.w3_image_common_l_24,
        R.drawable.w3_image_common_l_25,
        R.drawable.w3_image_common_l_26,
        R.drawable.w3_image_common_l_27,
        R.drawable.w3_image_common_l_28,
        R.drawable.w3_image_common_l_29,
        R.drawable.w3_image_common_l_30,
        R.drawable.w3_image_common_l_31,
        R.drawable.w3_image_common_l_32,
        R.drawable.w3_image_common_l_33,
        R.drawable.w3_image_common_l_34,
        R.drawable.w3_image_common_l_35,
        R.drawable.w3_image_common_l_36,
        R.drawable.w3_image_common_l_37,
        R.drawable.w3_image_common_l_38,
        R.drawable.w3_image_common_l_39,
        R.drawable.w3_image_common_l_40,
        R.drawable.w3_image_common_l_41,
        R.drawable.w3_image_common_l_42,
        R.drawable.w3_image_common_l_43,
        R.drawable.w3_image_common_l_44,
        R.drawable.w3_image_common_l_45,
        R.drawable.w3_image_game_l_0,
        R.drawable.w3_image_game_l_1,
        R.drawable.w3_image_game_l_2,
        R.drawable.w3_image_game_l_3,
        R.drawable.w3_image_game_l_4,
        R.drawable.w3_image_game_l_5,
        R.drawable.w3_image_game_l_6,
        R.drawable.w3_image_game_l_7,
        R.drawable.w3_image_game_l_8,
        R.drawable.w3_image_game_l_9,
        R.drawable.w3_image_game_l_10,
        R.drawable.w3_image_game_l_11,
        R.drawable.w3_image_game_l_12,
        R.drawable.w3_image_game_l_13,
        R.drawable.w3_image_game_l_14,
        R.drawable.w3_image_game_l_15,
        R.drawable.w3_image_game_l_16,
        R.drawable.w3_image_game_l_17,
        R.drawable.w3_image_game_l_18,
        R.drawable.w3_image_game_l_19,
        R.drawable.w3_image_game_l_20,
        R.drawable.w3_image_game_l_21,
        R.drawable.w3_image_game_l_22,
        R.drawable.w3_image_game_l_23,
        R.drawable.w3_image_game_l_24,
        R.drawable.w3_image_game_l_25,
        R.drawable.w3_image_game_l_26,
        R.drawable.w3_image_game_l_27,
        R.drawable.w3_image_game_l_28,
        R.drawable.w3_image_game_l_29,
        R.drawable.w3_image_game_l_30,
        R.drawable.w3_image_game_l_31,
        R.drawable.w3_image_game_l_32,
        R.drawable.w3_image_game_l_33,
        R.drawable.w3_image_game_l_34,
        R.drawable.w3_image_game_l_35,
        R.drawable.w3_image_game_l_36,
        R.drawable.w3_image_game_l_37,
        R.drawable.w3_image_game_l_38,
        R.drawable.w3_image_game_l_39,
        R.drawable.w3_image_game_l_40,
        R.drawable.w3_image_game_l_41,
        R.drawable.w3_image_game_l_42,
        R.drawable.w3_image_game_l_43,
        R.drawable.w3_image_game_l_44,
        R.drawable.w3_image_game_l_45,
        R.drawable.w3_image_game_l_46,
        R.drawable.w3_image_game_l_47,
        R.drawable.w3_image_game_l_48,
        R.drawable.w3_image_game_l_49,
        R.drawable.w3_image_game_l_50,
        R.drawable.w3_image_game_l_51,
        R.drawable.w3_image_game_l_52,
        R.drawable.w3_image_game_l_53,
        R.drawable.w3_image_monster_l_0,
        R.drawable.w3_image_monster_l_1,
        R.drawable.w3_image_monster_l_2,
        R.drawable.w3_image_monster_l_3,
        R.drawable.w3_image_monster_l_4,
        R.drawable.w3_image_monster_l_5,
        R.drawable.w3_image_monster_l_6,
        R.drawable.w3_image_monster_l_7,
        R.drawable.w3_image_monster_l_8,
        R.drawable.w3_image_monster_l_9,
        R.drawable.w3_image_monster_l_10,
        R.drawable.w3_image_monster_l_11,
        R.drawable.w3_image_monster_l_12,
        R.drawable.w3_image_monster_l_13,
        R.drawable.w3_image_monster_l_14,
        R.drawable.w3_image_monster_l_15,
        R.drawable.w3_image_monster_l_16,
        R.drawable.w3_image_monster_l_17,
        R.drawable.w3_image_monster_l_18,
        R.drawable.w3_image_monster_l_19,
        R.drawable.w3_image_monster_l_20,
        R.drawable.w3_image_monster_l_21,
        R.drawable.w3_image_monster_l_22,
        R.drawable.w3_image_monster_l_23,
        R.drawable.w3_image_monster_l_24,
        R.drawable.w3_image_monster_l_25,
        R.drawable.w3_image_monster_l_26,
        R.drawable.w3_image_monster_l_27,
        R.drawable.w3_image_monster_l_28,
        R.drawable.w3_image_monster_l_29,
        R.drawable.w3_image_monster_l_30,
        R.drawable.w3_image_monster_l_31,
        R.drawable.w3_image_monster_l_32,
        R.drawable.w3_image_player_l_0,
        R.drawable.w3_image_player_l_1,
        R.drawable.w3_image_player_l_10,
        R.drawable.w3_image_player_l_11,
        R.drawable.w3_image_player_l_12,
        R.drawable.w3_image_player_l_13,
        R.drawable.w3_image_player_l_14,
        R.drawable.w3_image_player_l_15,
        R.drawable.w3_image_player_l_16,
        R.drawable.w3_image_player_l_17,
        R.drawable.w3_image_player_l_18,
        R.drawable.w3_image_player_l_19,
        R.drawable.w3_image_player_l_2,
        R.drawable.w3_image_player_l_20,
        R.drawable.w3_image_player_l_21,
        R.drawable.w3_image_player_l_22,
        R.drawable.w3_image_player_l_23,
        R.drawable.w3_image_player_l_3,
        R.drawable.w3_image_player_l_4,
        R.drawable.w3_image_player_l_5,
        R.drawable.w3_image_player_l_6,
        R.drawable.w3_image_player_l_7,
        R.drawable.w3_image_player_l_8,
        R.drawable.w3_image_player_l_9,
        R.drawable.w3_texture_l_0,
        R.drawable.w3_texture_l_1,
        R.drawable.w3_texture_l_2,
	};

	/**
	 * Seven ids: ok pair at 0–1, wavestart pair at 2–3, menu button pair at 4–5, and the menu
	 * dialog body alone at 6, so the pairs sit at even/odd indexes and only the last entry has no
	 * partner. The array is allImageSets[19].
	 */
	public static final int[] landOkWaveStartMenu = {
        R.drawable.land_dlg_btn_ok_00,
        R.drawable.land_dlg_btn_ok_01,
        R.drawable.land_dlg_btn_wavestart_00,
        R.drawable.land_dlg_btn_wavestart_01,
        R.drawable.land_gm_btn_menu_00,
        R.drawable.land_gm_btn_menu_01,
        R.drawable.land_dlg_body_menu,
	};

	/**
	 * One loading text image, held as allImageSets[20].
	 */
	public static final int[] landLoadingText = {
        R.drawable.land_loading_text_00,
	};

	/**
	 * Eight localize images for world 1 with suffixes _0 to _7 at matching indexes;
	 * localizeSets[0] and allImageSets[21] are this same array.
	 */
	public static final int[] world1Localize = {
        R.drawable.w1_image_localize_l_0,
        R.drawable.w1_image_localize_l_1,
        R.drawable.w1_image_localize_l_2,
        R.drawable.w1_image_localize_l_3,
        R.drawable.w1_image_localize_l_4,
        R.drawable.w1_image_localize_l_5,
        R.drawable.w1_image_localize_l_6,
        R.drawable.w1_image_localize_l_7,
	};

	/**
	 * World 2's eight, held as localizeSets[1] and allImageSets[22]; all three localize arrays
	 * have length 8, so indexes 0–7 are valid for any world.
	 */
	public static final int[] world2Localize = {
        R.drawable.w2_image_localize_l_0,
        R.drawable.w2_image_localize_l_1,
        R.drawable.w2_image_localize_l_2,
        R.drawable.w2_image_localize_l_3,
        R.drawable.w2_image_localize_l_4,
        R.drawable.w2_image_localize_l_5,
        R.drawable.w2_image_localize_l_6,
        R.drawable.w2_image_localize_l_7,
	};

	/**
	 * World 3's eight, held as localizeSets[2] and allImageSets[23].
	 */
	public static final int[] world3Localize = {
        R.drawable.w3_image_localize_l_0,
        R.drawable.w3_image_localize_l_1,
        R.drawable.w3_image_localize_l_2,
        R.drawable.w3_image_localize_l_3,
        R.drawable.w3_image_localize_l_4,
        R.drawable.w3_image_localize_l_5,
        R.drawable.w3_image_localize_l_6,
        R.drawable.w3_image_localize_l_7,
	};

	/**
	 * Two ids, suffixes _0 and _1 at indexes 0 and 1; this array is mapPairSets[0][0] and
	 * allImageSets[24].
	 */
	public static final int[] world1Map1a = {
        R.drawable.w1_image_map1a_l_0,
        R.drawable.w1_image_map1a_l_1,
	};

	/**
	 * World 1's 1b pair: mapPairSets[0][1] and allImageSets[25].
	 */
	public static final int[] world1Map1b = {
        R.drawable.w1_image_map1b_l_0,
        R.drawable.w1_image_map1b_l_1,
	};

	/**
	 * World 1's 2a pair: mapPairSets[0][2] and allImageSets[26].
	 */
	public static final int[] world1Map2a = {
        R.drawable.w1_image_map2a_l_0,
        R.drawable.w1_image_map2a_l_1,
	};

	/**
	 * World 1's 2b pair: mapPairSets[0][3] and allImageSets[27].
	 */
	public static final int[] world1Map2b = {
        R.drawable.w1_image_map2b_l_0,
        R.drawable.w1_image_map2b_l_1,
	};

	/**
	 * World 2's 1a pair: mapPairSets[1][0] and allImageSets[28].
	 */
	public static final int[] world2Map1a = {
        R.drawable.w2_image_map1a_l_0,
        R.drawable.w2_image_map1a_l_1,
	};

	/**
	 * World 2's 1b pair: mapPairSets[1][1] and allImageSets[29].
	 */
	public static final int[] world2Map1b = {
        R.drawable.w2_image_map1b_l_0,
        R.drawable.w2_image_map1b_l_1,
	};

	/**
	 * World 2's 2a pair: mapPairSets[1][2] and allImageSets[30].
	 */
	public static final int[] world2Map2a = {
        R.drawable.w2_image_map2a_l_0,
        R.drawable.w2_image_map2a_l_1,
	};

	/**
	 * Three ids rather than two, the only map array here of length 3; it is mapPairSets[1][3] and
	 * allImageSets[31], so a loop bounded by each map array's length reaches a _2 image only for
	 * this entry.
	 */
	public static final int[] world2Map2b = {
        R.drawable.w2_image_map2b_l_0,
        R.drawable.w2_image_map2b_l_1,
        R.drawable.w2_image_map2b_l_2,
	};

	/**
	 * World 3's 1a pair: mapPairSets[2][0] and allImageSets[32].
	 */
	public static final int[] world3Map1a = {
        R.drawable.w3_image_map1a_l_0,
        R.drawable.w3_image_map1a_l_1,
	};

	/**
	 * World 3's 1b pair: mapPairSets[2][1] and allImageSets[33].
	 */
	public static final int[] world3Map1b = {
        R.drawable.w3_image_map1b_l_0,
        R.drawable.w3_image_map1b_l_1,
	};

	/**
	 * World 3's 2a pair: mapPairSets[2][2] and allImageSets[34].
	 */
	public static final int[] world3Map2a = {
        R.drawable.w3_image_map2a_l_0,
        R.drawable.w3_image_map2a_l_1,
	};

	/**
	 * World 3's 2b pair: mapPairSets[2][3] and allImageSets[35].
	 */
	public static final int[] world3Map2b = {
        R.drawable.w3_image_map2b_l_0,
        R.drawable.w3_image_map2b_l_1,
	};

	/**
	 * Five ids: index 0 the option background, 1 the bar, 2 land_option_carsol, 3 the off image
	 * and 4 the on image. The array is allImageSets[36].
	 */
	public static final int[] landOptionImages = {
        R.drawable.land_option_bg_00,
        R.drawable.land_option_bar,
        R.drawable.land_option_carsol,
        R.drawable.land_option_off,
        R.drawable.land_option_on,
	};

	/**
	 * A zero-length array: looping over it runs no iterations, and reading any index, even 0,
	 * throws ArrayIndexOutOfBoundsException. It fills allImageSets[37]; removing it would move
	 * landManualBg and landManualButtons down from 38 and 39.
	 */
	public static final int[] emptyImages = {
	};

	/**
	 * One manual background image, held as allImageSets[38].
	 */
	public static final int[] landManualBg = {
        R.drawable.land_manual_bg,
	};

	/**
	 * 28 ids in _00/_01 pairs: eleven numbered pairs man_00 to man_10 fill 0–21, so pair n sits at
	 * 2n and 2n+1 (man_04 at 8 and 9), then the w1, w2 and w3 pairs fill 22–23, 24–25 and 26–27.
	 * This is the last entry of allImageSets, index 39.
	 */
	public static final int[] landManualButtons = {
        R.drawable.land_btn_man_00_00,
        R.drawable.land_btn_man_00_01,
        R.drawable.land_btn_man_01_00,
        R.drawable.land_btn_man_01_01,
        R.drawable.land_btn_man_02_00,
        R.drawable.land_btn_man_02_01,
        R.drawable.land_btn_man_03_00,
        R.drawable.land_btn_man_03_01,
        R.drawable.land_btn_man_04_00,
        R.drawable.land_btn_man_04_01,
        R.drawable.land_btn_man_05_00,
        R.drawable.land_btn_man_05_01,
        R.drawable.land_btn_man_06_00,
        R.drawable.land_btn_man_06_01,
        R.drawable.land_btn_man_07_00,
        R.drawable.land_btn_man_07_01,
        R.drawable.land_btn_man_08_00,
        R.drawable.land_btn_man_08_01,
        R.drawable.land_btn_man_09_00,
        R.drawable.land_btn_man_09_01,
        R.drawable.land_btn_man_10_00,
        R.drawable.land_btn_man_10_01,
        R.drawable.land_btn_man_w1_00,
        R.drawable.land_btn_man_w1_01,
        R.drawable.land_btn_man_w2_00,
        R.drawable.land_btn_man_w2_01,
        R.drawable.land_btn_man_w3_00,
        R.drawable.land_btn_man_w3_01,
	};

	/**
	 * Five ids: the message body at 0, the same id as landDialogAndMenu[35], then yes at 1–2 and
	 * no at 3–4. This array, like tutorialImages, telopImages, idleButtonsLite and
	 * defaultLayerIds, is not listed in allImageSets, so a loop over that table never reaches it.
	 */
	public static final int[] landUnitPutDialog = {
        R.drawable.land_dlg_mes_body_00,
        R.drawable.land_dlg_btn_unitput_yes_00,
        R.drawable.land_dlg_btn_unitput_yes_01,
        R.drawable.land_dlg_btn_unitput_no_00,
        R.drawable.land_dlg_btn_unitput_no_01,
	};

	/**
	 * Two ids, circle at 0 and vector at 1; not part of allImageSets.
	 */
	public static final int[] tutorialImages = {
        R.drawable.tutorial_circle,
        R.drawable.tutorial_vector,
	};

	/**
	 * Three ids: frame at 0, chara at 1 and chara_on at 2; not part of allImageSets.
	 */
	public static final int[] telopImages = {
        R.drawable.telop_frame,
        R.drawable.telop_chara,
        R.drawable.telop_chara_on,
	};

	/**
	 * 24 ids: indexes 0–22 repeat indexes 27–49 of worldButtonImages in the same order (get_00 at
	 * 0, land_btn_idle_26 at 22), and index 23, land_lite_bg, appears in no other array here. For
	 * k from 27 to 49, worldButtonImages[k] equals idleButtonsLite[k - 27].
	 */
	public static final int[] idleButtonsLite = {
        R.drawable.get_00,
        R.drawable.get_02,
        R.drawable.get_04,
        R.drawable.get_06,
        R.drawable.get_08,
        R.drawable.get_10,
        R.drawable.get_12,
        R.drawable.get_14,
        R.drawable.get_16,
        R.drawable.land_btn_idle_00,
        R.drawable.land_btn_idle_02,
        R.drawable.land_btn_idle_04,
        R.drawable.land_btn_idle_06,
        R.drawable.land_btn_idle_08,
        R.drawable.land_btn_idle_10,
        R.drawable.land_btn_idle_12,
        R.drawable.land_btn_idle_14,
        R.drawable.land_btn_idle_16,
        R.drawable.land_btn_idle_18,
        R.drawable.land_btn_idle_20,
        R.drawable.land_btn_idle_22,
        R.drawable.land_btn_idle_24,
        R.drawable.land_btn_idle_26,
        R.drawable.land_lite_bg,
	};
	/**
	 * 40 arrays, not in declaration order: landRestartResumeButtons sits at 3 though declared
	 * after world3MapTex. Index guide: 0–2 base, logo, title bg; 3 restart/resume; 4 world
	 * buttons; 5 logo movie; 6 map images; 7–9 map textures; 10 engage/summon; 11–13 map A; 14
	 * dialog and menu; 15 loading icons; 16–18 world images; 19 ok/wavestart; 20 loading text;
	 * 21–23 localize; 24–35 the twelve map arrays world by world; 36 options; 37 empty; 38–39
	 * manual. A full walk meets the -1 entries at index 3 and the zero-length array at 37.
	 */
	public static final int[][] allImageSets = {
	            landBtnBase,
	            logoImages,
	            landTitleBg,
				landRestartResumeButtons,
	            worldButtonImages,
	            landTitleLogoMovie,
	            landMapImages,
	            world1MapTex,
	            world2MapTex,
	            world3MapTex,
	            landEngageSummon,
	            landMapW1A,
	            landMapW2A,
	            landMapW3A,
				landDialogAndMenu,
				landLoadingIcons,
	            world1Images,
	            world2Images,
	            world3Images,
				landOkWaveStartMenu,
				landLoadingText,

				world1Localize,
				world2Localize,
				world3Localize,
				world1Map1a,
				world1Map1b,
				world1Map2a,
				world1Map2b,
				world2Map1a,
				world2Map1b,
				world2Map2a,
				world2Map2b,
				world3Map1a,
				world3Map1b,
				world3Map2a,
				world3Map2b,

	            landOptionImages,

	            emptyImages,
	            landManualBg,
	            landManualButtons,
	};
	/**
	 * Indexed by world minus one: mapTexSets[w-1][0] is world w's texture, and each inner array
	 * has exactly one element. With three rows, index 3 or higher throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[][] mapTexSets = {
		world1MapTex,
		world2MapTex,
		world3MapTex,
	};
	/**
	 * Same world-minus-one indexing for the one map A image per world; for example mapASets[2][0]
	 * is land_map_w3_a_00.
	 */
	public static final int[][] mapASets = {
		landMapW1A,
		landMapW2A,
		landMapW3A,
	};
	/**
	 * worldImageSets[w-1] gives a world's full list. Lengths are 212, 233 and 241, so an offset
	 * valid in world 3 can overrun world 1, and one offset names different images per world:
	 * offset 62 is common_l_0 in world 1 but a player frame in world 2.
	 */
	public static final int[][] worldImageSets = {
		world1Images,
		world2Images,
		world3Images,
	};
	/**
	 * Two-level table: the first index is world minus one and the second picks 1a, 1b, 2a or 2b in
	 * that order (0–3). Each leaf has two ids except mapPairSets[1][3], which has three; for
	 * example mapPairSets[2][1] is world3Map1b, of length 2.
	 */
	public static final int[][][] mapPairSets =
	{
		{
			world1Map1a,
			world1Map1b,
			world1Map2a,
			world1Map2b,
		},
		{
			world2Map1a,
			world2Map1b,
			world2Map2a,
			world2Map2b,
		},
		{
			world3Map1a,
			world3Map1b,
			world3Map2a,
			world3Map2b,
		},
	};
	/**
	 * localizeSets[w-1] is world w's eight localize images; with three rows, index 3 throws
	 * ArrayIndexOutOfBoundsException, the same bound as mapTexSets, mapASets and worldImageSets.
	 */
	public static final int[][] localizeSets =
	{
		world1Localize,
		world2Localize,
		world3Localize,
	};
}
