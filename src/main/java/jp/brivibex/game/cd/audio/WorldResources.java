/*
 * Groups the Android resource ids used by each world into int arrays and joins them in worldTable,
 * a three-level array indexed first by world (0 to 2), then by one of 17 resource groups, then by
 * entry. Each world row lists its groups in the same order: an empty list, common images, game
 * images, four map image lists, monster images, player images, sounds, a second empty list,
 * texture images, four script files, and a list of plain numbers. The R constants are ints that
 * the Android build generates from the drawable and raw resource folders, so each array fixes both
 * which files belong to a world and their order. No code runs here: all state is static arrays,
 * created once when the interface is initialized.
 */
package jp.brivibex.game.cd.audio;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.text.GameTextIds;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each field
 * change nothing. Final fixes only the array reference, not its elements, and worldTable holds
 * these same array objects, so a write to an element would show through both names. Extending
 * GameTextIds puts whatever constants that interface declares in scope for any class that
 * implements this one.
 */
public interface WorldResources extends GameTextIds {
  
  /**
   * Zero-length list in group 0 of world 1's row. A loop over it runs no times, and reading any
   * index throws ArrayIndexOutOfBoundsException. It keeps the group positions aligned, so common
   * images sit at group 1 in every world.
   */
  public static final int[] emptyIds1 = {};
  /**
   * Group 1 for world 1 holds 46 drawable ids, with suffixes 0 through 45 in order. Each entry's
   * array index equals its name suffix, so index 12 holds w1_image_common_l_12. Inserting or
   * removing an entry shifts every later index by one.
   */
  public static final int[] world1CommonImages = {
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
  };
  /**
   * Group 2 for world 1 holds 54 drawable ids, with suffixes 0 to 53, so the length is one more
   * than the largest suffix. Worlds 2 and 3 have game image lists of the same size.
   */
  public static final int[] world1GameImages = {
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
  };
  /**
   * Group 3 for world 1 holds two drawables at indexes 0 and 1, reached as worldTable[0][3][0] and
   * worldTable[0][3][1].
   */
  public static final int[] world1Map1aImages = {
    R.drawable.w1_image_map1a_l_0,
    R.drawable.w1_image_map1a_l_1,
  };
  /**
   * Group 4 for world 1 holds two drawables. Index 2 is out of range here.
   */
  public static final int[] world1Map1bImages = {
    R.drawable.w1_image_map1b_l_0,
    R.drawable.w1_image_map1b_l_1,
  };
  /**
   * Group 5 for world 1 also holds exactly two entries, in suffix order.
   */
  public static final int[] world1Map2aImages = {
    R.drawable.w1_image_map2a_l_0,
    R.drawable.w1_image_map2a_l_1,
  };
  /**
   * Group 6 for world 1 holds two entries, while the same group for world 2 holds three, so the
   * map lists do not all share one length.
   */
  public static final int[] world1Map2bImages = {
    R.drawable.w1_image_map2b_l_0,
    R.drawable.w1_image_map2b_l_1,
  };
  /**
   * Group 7 for world 1 holds 36 monster drawables, indexes 0 to 35. World 2 also has 36 and world
   * 3 has 33, so an index that is valid here, such as 34, is out of range in world 3's list.
   */
  public static final int[] world1MonsterImages = {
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
  };
  /**
   * Group 8 for world 1 holds 12 player drawables, against 20 in world 2 and 24 in world 3. An
   * index that fits one world's length may not fit another's: index 15 works in worlds 2 and 3 but
   * throws here.
   */
  public static final int[] world1PlayerImages = {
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
  };
  /**
   * Group 9 holds 25 raw sound ids: 4 bgm, 4 me, 5 battle_se, 11 menu_se and se_tyokobo. Worlds 2
   * and 3 list the same 25 ids in the same order, each in its own array. An index names the same
   * sound in every world only while all three lists are edited together.
   */
  public static final int[] world1Sounds = {
    R.raw.bgm_1,
    R.raw.bgm_2,
    R.raw.bgm_4,
    R.raw.bgm_5,
    R.raw.me_1,
    R.raw.me_2,
    R.raw.me_3,
    R.raw.me_4,
    R.raw.battle_se_fire,
    R.raw.battle_se_punch,
    R.raw.battle_se_thunder,
    R.raw.battle_se_slow2,
    R.raw.battle_se_kearu,
    R.raw.menu_se_01,
    R.raw.menu_se_04,
    R.raw.menu_se_05,
    R.raw.menu_se_08,
    R.raw.menu_se_11,
    R.raw.menu_se_17,
    R.raw.menu_se_18,
    R.raw.menu_se_19,
    R.raw.menu_se_20,
    R.raw.menu_se_21,
    R.raw.menu_se_22,
    R.raw.se_tyokobo,
  };
  /**
   * Group 10 for world 1 is a second zero-length list. It fills the slot between the sound list
   * and the texture list, so textures stay at group 11 in every row.
   */
  public static final int[] emptyIds2 = {};
  /**
   * Group 11 holds world 1's two texture drawables. Worlds 2 and 3 have three, so index 2 exists
   * only in their texture lists.
   */
  public static final int[] world1TextureImages = {
    R.drawable.w1_texture_l_0,
    R.drawable.w1_texture_l_1,
  };
  /**
   * Groups 12 to 15 each wrap one raw resource in a one-element array, so this script is read as
   * worldTable[0][12][0]. Wrapping it gives the scripts the same int[] shape as every other group.
   */
  public static final int[] world1Script0 = {
    R.raw.w1_st_0,
  };
  /**
   * Group 13 for world 1, read as worldTable[0][13][0]. Its only valid index is 0.
   */
  public static final int[] world1Script1 = {
    R.raw.w1_st_1,
  };
  /**
   * Group 14 for world 1, read as worldTable[0][14][0].
   */
  public static final int[] world1Script2 = {
    R.raw.w1_st_2,
  };
  /**
   * Group 15 for world 1, the last of its four script slots, read as worldTable[0][15][0].
   */
  public static final int[] world1Script3 = {
    R.raw.w1_st_3,
  };
  /**
   * Group 16 holds eight plain ints, 28 to 35. These are not R references, so the Android build
   * does not generate them. Each world's list continues the one before: world 2 holds 36 to 43 and
   * world 3 holds 44 to 51. For world w (counting from 1) at index i the value is 20 + 8*w + i, so
   * world 2, index 3 gives 20 + 16 + 3 = 39.
   */
  public static final int[] world1Ids = {
    28,
    29,
    30,
    31,
    32,
    33,
    34,
    35,
  };
  /**
   * Group 0 for world 2. This zero-length array is a separate object from emptyIds1, although both
   * are empty and fill the same slot.
   */
  public static final int[] emptyIds3 = {};
  /**
   * Group 1 for world 2 has the same 46-entry shape as world 1, using w2 names, and each suffix
   * equals its index.
   */
  public static final int[] world2CommonImages = {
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
  };
  /**
   * Group 2 for world 2 holds 54 drawables, indexes 0 to 53, the same count as the other two
   * worlds.
   */
  public static final int[] world2GameImages = {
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
  };
  /**
   * Group 3 for world 2 holds two drawables at indexes 0 and 1.
   */
  public static final int[] world2Map1aImages = {
    R.drawable.w2_image_map1a_l_0,
    R.drawable.w2_image_map1a_l_1,
  };
  /**
   * Group 4 for world 2 holds two drawables, so index 2 is out of range.
   */
  public static final int[] world2Map1bImages = {
    R.drawable.w2_image_map1b_l_0,
    R.drawable.w2_image_map1b_l_1,
  };
  /**
   * Group 5 for world 2 holds two drawables, in suffix order.
   */
  public static final int[] world2Map2aImages = {
    R.drawable.w2_image_map2a_l_0,
    R.drawable.w2_image_map2a_l_1,
  };
  /**
   * Group 6 for world 2 is the only map list with three entries. Index 2 exists only here, as
   * worldTable[1][6][2]. The other eleven map lists hold two entries each, so any map index above
   * 1 is out of range in them.
   */
  public static final int[] world2Map2bImages = {
    R.drawable.w2_image_map2b_l_0,
    R.drawable.w2_image_map2b_l_1,
    R.drawable.w2_image_map2b_l_2,
  };
  /**
   * Group 7 for world 2 holds 36 monster drawables, indexes 0 to 35, the same count as world 1.
   */
  public static final int[] world2MonsterImages = {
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
  };
  /**
   * Group 8 for world 2 holds 20 player drawables, indexes 0 to 19. That is eight more than world
   * 1 and four fewer than world 3.
   */
  public static final int[] world2PlayerImages = {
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
  };
  /**
   * Group 9 for world 2 holds the same 25 sound ids in the same order as world 1, in a separate
   * array, so editing one copy leaves the other two unchanged.
   */
  public static final int[] world2Sounds = {
    R.raw.bgm_1,
    R.raw.bgm_2,
    R.raw.bgm_4,
    R.raw.bgm_5,
    R.raw.me_1,
    R.raw.me_2,
    R.raw.me_3,
    R.raw.me_4,
    R.raw.battle_se_fire,
    R.raw.battle_se_punch,
    R.raw.battle_se_thunder,
    R.raw.battle_se_slow2,
    R.raw.battle_se_kearu,
    R.raw.menu_se_01,
    R.raw.menu_se_04,
    R.raw.menu_se_05,
    R.raw.menu_se_08,
    R.raw.menu_se_11,
    R.raw.menu_se_17,
    R.raw.menu_se_18,
    R.raw.menu_se_19,
    R.raw.menu_se_20,
    R.raw.menu_se_21,
    R.raw.menu_se_22,
    R.raw.se_tyokobo,
  };
  /**
   * Group 10 for world 2, an empty placeholder that keeps the texture list at group 11.
   */
  public static final int[] emptyIds4 = {};
  /**
   * Group 11 for world 2 holds three texture drawables, indexes 0 to 2, one more than world 1.
   */
  public static final int[] world2TextureImages = {
    R.drawable.w2_texture_l_0,
    R.drawable.w2_texture_l_1,
    R.drawable.w2_texture_l_2,
  };
  /**
   * Group 12 for world 2, read as worldTable[1][12][0].
   */
  public static final int[] world2Script0 = {
    R.raw.w2_st_0,
  };
  /**
   * Group 13 for world 2, read as worldTable[1][13][0].
   */
  public static final int[] world2Script1 = {
    R.raw.w2_st_1,
  };
  /**
   * Group 14 for world 2, read as worldTable[1][14][0].
   */
  public static final int[] world2Script2 = {
    R.raw.w2_st_2,
  };
  /**
   * Group 15 for world 2, read as worldTable[1][15][0].
   */
  public static final int[] world2Script3 = {
    R.raw.w2_st_3,
  };
  /**
   * Group 16 for world 2 holds the plain ints 36 to 43. They start where world 1's list ended, one
   * past 35, so no value appears in two worlds' lists.
   */
  public static final int[] world2Ids = {
    36,
    37,
    38,
    39,
    40,
    41,
    42,
    43,
  };
  /**
   * Group 0 for world 3, its own zero-length array, kept so the row's later groups line up with
   * the other worlds.
   */
  public static final int[] emptyIds5 = {};
  /**
   * Group 1 for world 3 holds 46 drawables, suffixes 0 to 45, matching the common lists of worlds
   * 1 and 2 in length.
   */
  public static final int[] world3CommonImages = {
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
  };
  /**
   * Group 2 for world 3 holds 54 drawables, indexes 0 to 53.
   */
  public static final int[] world3GameImages = {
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
  };
  /**
   * Group 3 for world 3 holds two drawables.
   */
  public static final int[] world3Map1aImages = {
    R.drawable.w3_image_map1a_l_0,
    R.drawable.w3_image_map1a_l_1,
  };
  /**
   * Group 4 for world 3 holds two drawables.
   */
  public static final int[] world3Map1bImages = {
    R.drawable.w3_image_map1b_l_0,
    R.drawable.w3_image_map1b_l_1,
  };
  /**
   * Group 5 for world 3 holds two drawables.
   */
  public static final int[] world3Map2aImages = {
    R.drawable.w3_image_map2a_l_0,
    R.drawable.w3_image_map2a_l_1,
  };
  /**
   * Group 6 for world 3 holds two entries, unlike world 2's three, so worldTable[2][6][2] throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] world3Map2bImages = {
    R.drawable.w3_image_map2b_l_0,
    R.drawable.w3_image_map2b_l_1,
  };
  /**
   * Group 7 for world 3 holds 33 monster drawables, indexes 0 to 32. This is the shortest monster
   * list, so indexes 33 to 35, which are valid in worlds 1 and 2, do not exist here.
   */
  public static final int[] world3MonsterImages = {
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
  };
  /**
   * Group 8 for world 3 holds 24 player drawables, indexes 0 to 23, the longest player list.
   */
  public static final int[] world3PlayerImages = {
    R.drawable.w3_image_player_l_0,
    R.drawable.w3_image_player_l_1,
    R.drawable.w3_image_player_l_2,
    R.drawable.w3_image_player_l_3,
    R.drawable.w3_image_player_l_4,
    R.drawable.w3_image_player_l_5,
    R.drawable.w3_image_player_l_6,
    R.drawable.w3_image_player_l_7,
    R.drawable.w3_image_player_l_8,
    R.drawable.w3_image_player_l_9,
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
    R.drawable.w3_image_player_l_20,
    R.drawable.w3_image_player_l_21,
    R.drawable.w3_image_player_l_22,
    R.drawable.w3_image_player_l_23,
  };
  /**
   * Group 9 for world 3 repeats the same 25 sound ids in the same order as worlds 1 and 2.
   */
  public static final int[] world3Sounds = {
    R.raw.bgm_1,
    R.raw.bgm_2,
    R.raw.bgm_4,
    R.raw.bgm_5,
    R.raw.me_1,
    R.raw.me_2,
    R.raw.me_3,
    R.raw.me_4,
    R.raw.battle_se_fire,
    R.raw.battle_se_punch,
    R.raw.battle_se_thunder,
    R.raw.battle_se_slow2,
    R.raw.battle_se_kearu,
    R.raw.menu_se_01,
    R.raw.menu_se_04,
    R.raw.menu_se_05,
    R.raw.menu_se_08,
    R.raw.menu_se_11,
    R.raw.menu_se_17,
    R.raw.menu_se_18,
    R.raw.menu_se_19,
    R.raw.menu_se_20,
    R.raw.menu_se_21,
    R.raw.menu_se_22,
    R.raw.se_tyokobo,
  };
  /**
   * Group 10 for world 3, a zero-length placeholder in the same slot as emptyIds2 and emptyIds4.
   */
  public static final int[] emptyIds6 = {};
  /**
   * Group 11 for world 3 holds three texture drawables, the same count as world 2.
   */
  public static final int[] world3TextureImages = {
    R.drawable.w3_texture_l_0,
    R.drawable.w3_texture_l_1,
    R.drawable.w3_texture_l_2,
  };
  /**
   * Group 12 for world 3, read as worldTable[2][12][0].
   */
  public static final int[] world3Script0 = {
    R.raw.w3_st_0,
  };
  /**
   * Group 13 for world 3, read as worldTable[2][13][0].
   */
  public static final int[] world3Script1 = {
    R.raw.w3_st_1,
  };
  /**
   * Group 14 for world 3, read as worldTable[2][14][0].
   */
  public static final int[] world3Script2 = {
    R.raw.w3_st_2,
  };
  /**
   * Group 15 for world 3, read as worldTable[2][15][0].
   */
  public static final int[] world3Script3 = {
    R.raw.w3_st_3,
  };
  /**
   * Group 16 for world 3 holds the plain ints 44 to 51 and is the last group in the row. Every row
   * has 17 lists, so group indexes run from 0 to 16. Adding a group to one world but not the
   * others would give that row a different length and shift no other row.
   */
  public static final int[] world3Ids = {
    44,
    45,
    46,
    47,
    48,
    49,
    50,
    51,
  };
  
  /** Resource id lists per world, indexed by world and then by resource group. */
  public static final int[][][] worldTable = {
    {
      emptyIds1,
      world1CommonImages,
      world1GameImages,
      world1Map1aImages,
      world1Map1bImages,
      world1Map2aImages,
      world1Map2bImages,
      world1MonsterImages,
      world1PlayerImages,
      world1Sounds,
      emptyIds2,
      world1TextureImages,
      world1Script0,
      world1Script1,
      world1Script2,
      world1Script3,
      world1Ids,
    }, 
    {
      emptyIds3,
      world2CommonImages,
      world2GameImages,
      world2Map1aImages,
      world2Map1bImages,
      world2Map2aImages,
      world2Map2bImages,
      world2MonsterImages,
      world2PlayerImages,
      world2Sounds,
      emptyIds4,
      world2TextureImages,
      world2Script0,
      world2Script1,
      world2Script2,
      world2Script3,
      world2Ids,
    }, 
    {
      emptyIds5,
      world3CommonImages,
      world3GameImages,
      world3Map1aImages,
      world3Map1bImages,
      world3Map2aImages,
      world3Map2bImages,
      world3MonsterImages,
      world3PlayerImages,
      world3Sounds,
      emptyIds6,
      world3TextureImages,
      world3Script0,
      world3Script1,
      world3Script2,
      world3Script3,
      world3Ids,
    }, 
  };
}
