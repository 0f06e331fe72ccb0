/*
 * Maps fixed numeric text keys to indices: each static accessor passes its own key to
 * TextIdMap.lookupIndex and returns whatever that lookup gives back, with no caching or checking
 * in between. The keys form one contiguous run from 10000 to 10237, and each key is used by
 * exactly one accessor. Accessors are declared in alphabetical order of name, so neighbouring
 * methods often carry keys far apart. RES_TEXT_MAX takes the table size from the same map instead
 * of keeping a count here, and one instance method, CdRectContainsPoint, unpacks a Point into its
 * coordinates for a rectangle hit test.
 */
package jp.brivibex.game.cd.core;

import android.graphics.Point;
import jp.brivibex.game.GameParams;
import jp.brivibex.game.cd.text.GameTextIds;

/**
 * Declares no fields of its own, so every static accessor depends only on TextIdMap, and the one
 * instance method depends only on its arguments.
 */
public class TextIds extends GameParams implements GameTextIds, LayoutTable
{
  /**
   * Opens the F_ENEMY run, keys 10071 through 10105. Numbers 01 to 29 take 10071 to 10099, and the
   * entries with _1 or _2 suffixes continue the count without a gap.
   */
  public static int F_ENEMY01()
  {
      // Nothing is cached here: every call repeats the lookup, and the int handed back is whatever
      // lookupIndex returns for 10071 at that moment.
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10071);
  }

public static int F_ENEMY02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10072);
  }

public static int F_ENEMY03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10073);
  }

public static int F_ENEMY04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10074);
  }

public static int F_ENEMY05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10075);
  }

public static int F_ENEMY06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10076);
  }

public static int F_ENEMY07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10077);
  }

public static int F_ENEMY08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10078);
  }

public static int F_ENEMY09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10079);
  }

/**
 * For the plainly numbered entries the key is 10070 plus the two-digit number, so F_ENEMY10 gives
 * 10080 and F_ENEMY29 gives 10099.
 */
public static int F_ENEMY10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10080);
  }

public static int F_ENEMY11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10081);
  }

public static int F_ENEMY12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10082);
  }

public static int F_ENEMY13()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10083);
  }

public static int F_ENEMY14()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10084);
  }

public static int F_ENEMY15()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10085);
  }

public static int F_ENEMY16()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10086);
  }

public static int F_ENEMY17()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10087);
  }

public static int F_ENEMY18()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10088);
  }

public static int F_ENEMY19()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10089);
  }

public static int F_ENEMY20()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10090);
  }

public static int F_ENEMY21()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10091);
  }

public static int F_ENEMY22()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10092);
  }

public static int F_ENEMY23()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10093);
  }

public static int F_ENEMY24()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10094);
  }

public static int F_ENEMY25()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10095);
  }

public static int F_ENEMY26()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10096);
  }

public static int F_ENEMY27()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10097);
  }

public static int F_ENEMY28()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10098);
  }

public static int F_ENEMY29()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10099);
  }

/**
 * Suffixed entries break the 10070-plus-number rule: F_ENEMY30_1 takes 10100, the key right after
 * F_ENEMY29, and F_ENEMY30_4 ends at 10103.
 */
public static int F_ENEMY30_1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10100);
  }

public static int F_ENEMY30_2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10101);
  }

public static int F_ENEMY30_3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10102);
  }

public static int F_ENEMY30_4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10103);
  }

/**
 * F_ENEMY40_1 and F_ENEMY40_2 take 10104 and 10105, closing the F_ENEMY run at 35 keys: 29
 * numbered, four 30_ entries and two 40_ entries.
 */
public static int F_ENEMY40_1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10104);
  }

public static int F_ENEMY40_2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10105);
  }

/**
 * The F_ENEMY_HALF run mirrors the F_ENEMY run entry for entry, offset by 35, so F_ENEMY01 is
 * 10071 and F_ENEMY_HALF01 is 10106.
 */
public static int F_ENEMY_HALF01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10106);
  }

public static int F_ENEMY_HALF02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10107);
  }

public static int F_ENEMY_HALF03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10108);
  }

public static int F_ENEMY_HALF04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10109);
  }

public static int F_ENEMY_HALF05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10110);
  }

public static int F_ENEMY_HALF06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10111);
  }

public static int F_ENEMY_HALF07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10112);
  }

public static int F_ENEMY_HALF08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10113);
  }

public static int F_ENEMY_HALF09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10114);
  }

/**
 * Offset check: F_ENEMY10 is 10080, and 10080 + 35 = 10115, which is the key passed for HALF10.
 */
public static int F_ENEMY_HALF10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10115);
  }

public static int F_ENEMY_HALF11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10116);
  }

public static int F_ENEMY_HALF12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10117);
  }

public static int F_ENEMY_HALF13()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10118);
  }

public static int F_ENEMY_HALF14()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10119);
  }

public static int F_ENEMY_HALF15()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10120);
  }

public static int F_ENEMY_HALF16()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10121);
  }

public static int F_ENEMY_HALF17()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10122);
  }

public static int F_ENEMY_HALF18()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10123);
  }

public static int F_ENEMY_HALF19()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10124);
  }

public static int F_ENEMY_HALF20()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10125);
  }

public static int F_ENEMY_HALF21()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10126);
  }

public static int F_ENEMY_HALF22()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10127);
  }

public static int F_ENEMY_HALF23()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10128);
  }

public static int F_ENEMY_HALF24()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10129);
  }

public static int F_ENEMY_HALF25()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10130);
  }

public static int F_ENEMY_HALF26()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10131);
  }

public static int F_ENEMY_HALF27()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10132);
  }

public static int F_ENEMY_HALF28()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10133);
  }

public static int F_ENEMY_HALF29()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10134);
  }

/**
 * As in the plain run, the suffixed HALF entries follow HALF29 (10134) directly, starting at 10135
 * and keeping the offset of 35 from F_ENEMY30_1 at 10100.
 */
public static int F_ENEMY_HALF30_1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10135);
  }

public static int F_ENEMY_HALF30_2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10136);
  }

public static int F_ENEMY_HALF30_3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10137);
  }

public static int F_ENEMY_HALF30_4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10138);
  }

public static int F_ENEMY_HALF40_1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10139);
  }

/**
 * 10140 is the last HALF key, and the next key, 10141, starts the help run.
 */
public static int F_ENEMY_HALF40_2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10140);
  }

/**
 * The F_ENEMY_HELP run covers 10141 to 10159. It has only 19 entries, numbered 01 to 19 with no
 * suffixed forms, so it does not mirror the other two enemy runs.
 */
public static int F_ENEMY_HELP01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10141);
  }

public static int F_ENEMY_HELP02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10142);
  }

public static int F_ENEMY_HELP03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10143);
  }

public static int F_ENEMY_HELP04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10144);
  }

public static int F_ENEMY_HELP05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10145);
  }

public static int F_ENEMY_HELP06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10146);
  }

public static int F_ENEMY_HELP07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10147);
  }

public static int F_ENEMY_HELP08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10148);
  }

public static int F_ENEMY_HELP09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10149);
  }

public static int F_ENEMY_HELP10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10150);
  }

public static int F_ENEMY_HELP11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10151);
  }

public static int F_ENEMY_HELP12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10152);
  }

public static int F_ENEMY_HELP13()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10153);
  }

public static int F_ENEMY_HELP14()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10154);
  }

public static int F_ENEMY_HELP15()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10155);
  }

public static int F_ENEMY_HELP16()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10156);
  }

public static int F_ENEMY_HELP17()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10157);
  }

public static int F_ENEMY_HELP18()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10158);
  }

/**
 * F_ENEMY_HELP19 at 10159 is the highest of the enemy keys. The key 10160 continues in the
 * F_STR_DEF run further down.
 */
public static int F_ENEMY_HELP19()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10159);
  }

/**
 * This accessor sits here because of its name, yet its key 10227 lies between the dialog keys
 * (10222 to 10226) and the nickname guide key (10228).
 */
public static int F_NG_WORD()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10227);
  }

/**
 * The CHACK_MENU entries take 10030 to 10034, directly after the menu help keys that end at 10029
 * and before the player keys that start at 10035.
 */
public static int F_STR_CHACK_MENU1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10030);
  }

public static int F_STR_CHACK_MENU2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10031);
  }

public static int F_STR_CHACK_MENU3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10032);
  }

public static int F_STR_CHACK_MENU4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10033);
  }

public static int F_STR_CHACK_MENU5()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10034);
  }

/**
 * The CMD group owns the first keys of the run, 10000 to 10014, but numbers them in an order of
 * its own: BACK is 10000, CANCEL 10001 and DECIDE 10002, while BEST is 10013 and WEEK 10014.
 */
public static int F_STR_CMD_BACK()
  {
      // 10000 is the lowest key any accessor in this class passes.
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10000);
  }

public static int F_STR_CMD_BEST()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10013);
  }

/**
 * Name order and key order differ inside this group, so a key cannot be inferred from a
 * neighbour's key. CANCEL follows BEST in the file yet has the smaller key, 10001 against 10013.
 */
public static int F_STR_CMD_CANCEL()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10001);
  }

public static int F_STR_CMD_CRYSTAL()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10012);
  }

public static int F_STR_CMD_DECIDE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10002);
  }

public static int F_STR_CMD_END()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10003);
  }

public static int F_STR_CMD_MENU()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10010);
  }

public static int F_STR_CMD_PAUSE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10008);
  }

public static int F_STR_CMD_REPORT()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10006);
  }

public static int F_STR_CMD_SCORE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10007);
  }

public static int F_STR_CMD_SITE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10004);
  }

public static int F_STR_CMD_START()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10009);
  }

public static int F_STR_CMD_TITLE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10005);
  }

public static int F_STR_CMD_WEEK()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10014);
  }

/**
 * YUNIT, 10011, falls between MENU at 10010 and CRYSTAL at 10012 in key order, although it is
 * declared last in the group.
 */
public static int F_STR_CMD_YUNIT()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10011);
  }

/**
 * The two CONTINUE_TITLE keys, 10236 and 10237, are the highest in the class, so 10237 is the top
 * of the contiguous run.
 */
public static int F_STR_CONTINUE_TITLE1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10236);
  }

public static int F_STR_CONTINUE_TITLE2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10237);
  }

/**
 * F_STR_DEF01 to F_STR_DEF28 use 10159 plus the number: DEF01 gives 10160 and DEF28 gives 10187.
 */
public static int F_STR_DEF01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10160);
  }

public static int F_STR_DEF02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10161);
  }

public static int F_STR_DEF03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10162);
  }

public static int F_STR_DEF04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10163);
  }

public static int F_STR_DEF05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10164);
  }

public static int F_STR_DEF06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10165);
  }

public static int F_STR_DEF07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10166);
  }

public static int F_STR_DEF08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10167);
  }

public static int F_STR_DEF09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10168);
  }

public static int F_STR_DEF10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10169);
  }

public static int F_STR_DEF11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10170);
  }

public static int F_STR_DEF12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10171);
  }

public static int F_STR_DEF13()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10172);
  }

public static int F_STR_DEF14()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10173);
  }

public static int F_STR_DEF15()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10174);
  }

public static int F_STR_DEF16()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10175);
  }

public static int F_STR_DEF17()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10176);
  }

public static int F_STR_DEF18()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10177);
  }

public static int F_STR_DEF19()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10178);
  }

public static int F_STR_DEF20()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10179);
  }

public static int F_STR_DEF21()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10180);
  }

public static int F_STR_DEF22()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10181);
  }

public static int F_STR_DEF23()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10182);
  }

public static int F_STR_DEF24()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10183);
  }

public static int F_STR_DEF25()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10184);
  }

public static int F_STR_DEF26()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10185);
  }

public static int F_STR_DEF27()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10186);
  }

public static int F_STR_DEF28()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10187);
  }

/**
 * DIALOG01 to DIALOG05 use 10221 plus the number, giving 10222 to 10226, right after the score
 * sending key at 10221.
 */
public static int F_STR_DIALOG01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10222);
  }

public static int F_STR_DIALOG02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10223);
  }

public static int F_STR_DIALOG03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10224);
  }

public static int F_STR_DIALOG04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10225);
  }

public static int F_STR_DIALOG05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10226);
  }

/**
 * HELP1 to HELP9 use 10014 plus the digit, so HELP1 is 10015, the key after CMD_WEEK, and HELP9 is
 * 10023.
 */
public static int F_STR_HELP1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10015);
  }

public static int F_STR_HELP2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10016);
  }

public static int F_STR_HELP3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10017);
  }

public static int F_STR_HELP4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10018);
  }

public static int F_STR_HELP5()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10019);
  }

public static int F_STR_HELP6()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10020);
  }

public static int F_STR_HELP7()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10021);
  }

public static int F_STR_HELP8()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10022);
  }

public static int F_STR_HELP9()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10023);
  }

/**
 * LESS_CRYSTAL is one of four single keys, 10188 to 10191, that link the DEF group to the MAP
 * group: PLAYER_UNIT_MAX 10188, LESS_CRYSTAL 10189, USE_SYOKAN 10190 and SAVE_GAME 10191.
 */
public static int F_STR_LESS_CRYSTAL()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10189);
  }

/**
 * MAP1 to MAP4 take 10192 to 10195, and MAP_HELP1 to MAP_HELP4 continue at 10196 to 10199, so each
 * map key plus 4 gives the matching help key.
 */
public static int F_STR_MAP1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10192);
  }

public static int F_STR_MAP2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10193);
  }

public static int F_STR_MAP3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10194);
  }

public static int F_STR_MAP4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10195);
  }

public static int F_STR_MAP_HELP1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10196);
  }

public static int F_STR_MAP_HELP2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10197);
  }

public static int F_STR_MAP_HELP3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10198);
  }

public static int F_STR_MAP_HELP4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10199);
  }

/**
 * MENU_HELP1 to MENU_HELP6 take 10024 to 10029, following HELP9 at 10023.
 */
public static int F_STR_MENU_HELP1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10024);
  }

public static int F_STR_MENU_HELP2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10025);
  }

public static int F_STR_MENU_HELP3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10026);
  }

public static int F_STR_MENU_HELP4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10027);
  }

public static int F_STR_MENU_HELP5()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10028);
  }

public static int F_STR_MENU_HELP6()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10029);
  }

/**
 * NICKNAME_GUIDE is 10228, between NG_WORD at 10227 and TEXT_GUIDE at 10229.
 */
public static int F_STR_NICKNAME_GUIDE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10228);
  }

/**
 * OPTION1 to OPTION3 take 10209 to 10211, and OPTION_HELP1 to OPTION_HELP3 take 10212 to 10214, so
 * adding 3 to an option key gives the matching help key.
 */
public static int F_STR_OPTION1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10209);
  }

public static int F_STR_OPTION2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10210);
  }

public static int F_STR_OPTION3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10211);
  }

public static int F_STR_OPTION_HELP1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10212);
  }

public static int F_STR_OPTION_HELP2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10213);
  }

public static int F_STR_OPTION_HELP3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10214);
  }

/**
 * Three parallel player runs of twelve keys each follow one another: PLAYER at 10035 to 10046,
 * PLAYER_HALF at 10047 to 10058 and PLAYER_HELP at 10059 to 10070.
 */
public static int F_STR_PLAYER01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10035);
  }

public static int F_STR_PLAYER02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10036);
  }

public static int F_STR_PLAYER03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10037);
  }

public static int F_STR_PLAYER04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10038);
  }

public static int F_STR_PLAYER05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10039);
  }

public static int F_STR_PLAYER06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10040);
  }

public static int F_STR_PLAYER07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10041);
  }

public static int F_STR_PLAYER08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10042);
  }

public static int F_STR_PLAYER09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10043);
  }

public static int F_STR_PLAYER10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10044);
  }

public static int F_STR_PLAYER11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10045);
  }

public static int F_STR_PLAYER12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10046);
  }

/**
 * PLAYER_HALFn equals PLAYERn plus 12. For n = 1 that is 10035 + 12 = 10047.
 */
public static int F_STR_PLAYER_HALF01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10047);
  }

public static int F_STR_PLAYER_HALF02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10048);
  }

public static int F_STR_PLAYER_HALF03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10049);
  }

public static int F_STR_PLAYER_HALF04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10050);
  }

public static int F_STR_PLAYER_HALF05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10051);
  }

public static int F_STR_PLAYER_HALF06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10052);
  }

public static int F_STR_PLAYER_HALF07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10053);
  }

public static int F_STR_PLAYER_HALF08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10054);
  }

public static int F_STR_PLAYER_HALF09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10055);
  }

public static int F_STR_PLAYER_HALF10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10056);
  }

public static int F_STR_PLAYER_HALF11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10057);
  }

public static int F_STR_PLAYER_HALF12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10058);
  }

/**
 * PLAYER_HELPn equals PLAYERn plus 24. PLAYER_HELP12 is 10046 + 24 = 10070, the key just before
 * F_ENEMY01.
 */
public static int F_STR_PLAYER_HELP01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10059);
  }

public static int F_STR_PLAYER_HELP02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10060);
  }

public static int F_STR_PLAYER_HELP03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10061);
  }

public static int F_STR_PLAYER_HELP04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10062);
  }

public static int F_STR_PLAYER_HELP05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10063);
  }

public static int F_STR_PLAYER_HELP06()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10064);
  }

public static int F_STR_PLAYER_HELP07()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10065);
  }

public static int F_STR_PLAYER_HELP08()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10066);
  }

public static int F_STR_PLAYER_HELP09()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10067);
  }

public static int F_STR_PLAYER_HELP10()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10068);
  }

public static int F_STR_PLAYER_HELP11()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10069);
  }

public static int F_STR_PLAYER_HELP12()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10070);
  }

/**
 * PLAYER_UNIT_MAX uses 10188, the key right after F_STR_DEF28 at 10187.
 */
public static int F_STR_PLAYER_UNIT_MAX()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10188);
  }

/**
 * The ranking time keys 10218 and 10219 follow SCORE03 at 10217.
 */
public static int F_STR_RANKING_TIME_ERR()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10218);
  }

public static int F_STR_RANKING_TIME_RESET()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10219);
  }

/**
 * 10191 is the last of the single keys before MAP1 at 10192.
 */
public static int F_STR_SAVE_GAME()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10191);
  }

/**
 * SCORE01 to SCORE03 take 10215 to 10217, after OPTION_HELP3 at 10214.
 */
public static int F_STR_SCORE01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10215);
  }

public static int F_STR_SCORE02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10216);
  }

public static int F_STR_SCORE03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10217);
  }

/**
 * SCORE_SENDING and SCORE_ZERO_ERR come in opposite orders by name and by key: SENDING is 10221
 * and ZERO_ERR is 10220.
 */
public static int F_STR_SCORE_SENDING()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10221);
  }

public static int F_STR_SCORE_ZERO_ERR()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10220);
  }

/**
 * TEXT_EDIT_ERR1 to ERR6 use 10229 plus the number, giving 10230 to 10235, just below the
 * CONTINUE_TITLE keys.
 */
public static int F_STR_TEXT_EDIT_ERR1()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10230);
  }

public static int F_STR_TEXT_EDIT_ERR2()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10231);
  }

public static int F_STR_TEXT_EDIT_ERR3()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10232);
  }

public static int F_STR_TEXT_EDIT_ERR4()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10233);
  }

public static int F_STR_TEXT_EDIT_ERR5()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10234);
  }

public static int F_STR_TEXT_EDIT_ERR6()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10235);
  }

/**
 * TEXT_GUIDE at 10229 directly precedes TEXT_EDIT_ERR1 at 10230, even though it is declared after
 * ERR6.
 */
public static int F_STR_TEXT_GUIDE()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10229);
  }

/**
 * TUTORIAL01 to TUTORIAL05 take 10200 to 10204, right after MAP_HELP4 at 10199.
 */
public static int F_STR_TUTORIAL01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10200);
  }

public static int F_STR_TUTORIAL02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10201);
  }

public static int F_STR_TUTORIAL03()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10202);
  }

public static int F_STR_TUTORIAL04()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10203);
  }

public static int F_STR_TUTORIAL05()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10204);
  }

/**
 * USE_SYOKAN takes 10190, between LESS_CRYSTAL at 10189 and SAVE_GAME at 10191.
 */
public static int F_STR_USE_SYOKAN()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10190);
  }

/**
 * SYOKAN01 and SYOKAN02 take 10205 and 10206, and SYOKAN_HELP01 and SYOKAN_HELP02 follow at 10207
 * and 10208, just before OPTION1 at 10209.
 */
public static int F_SYOKAN01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10205);
  }

public static int F_SYOKAN02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10206);
  }

public static int F_SYOKAN_HELP01()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10207);
  }

public static int F_SYOKAN_HELP02()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.lookupIndex(10208);
  }

/**
 * This method returns TextIdMap.getTableSize() instead of a key lookup, so the maximum follows the
 * map's own size. The 238 keys from 10000 to 10237 used above are neither counted nor checked
 * against that size here.
 */
public static int RES_TEXT_MAX()
  {
      return jp.brivibex.game.cd.textid.TextIdMap.getTableSize();
  }

/**
 * This is the only non-static method. It reads no instance state and uses only its arguments, so
 * every instance gives the same answer for the same rectangle and point.
 */
public boolean CdRectContainsPoint(Rect2 r, Point p) {
   
    // Splits the Point into its int x and y fields and passes them to Rect2.contains, which
    // decides how edges are treated. A null r or p throws NullPointerException before any test
    // runs.
    return r.contains(p.x, p.y);
  }

}
