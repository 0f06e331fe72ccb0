/*
 * Gives game code a base class that exposes resource text ids through static accessors, plus one
 * geometry helper. Each accessor passes a fixed key to TextIdMap.get and returns its result, so
 * the id comes from that lookup at call time rather than from a compiled constant. The keys run
 * without gaps from 10000 to 10237, one per accessor, in the order the accessors are declared. The
 * accessors share no state in this class, so a caller sees whatever TextIdMap returns at the
 * moment of the call. CdRectContainsPoint unpacks an android Point and hands its coordinates to
 * the rectangle's own hit test.
 */
package jp.brivibex.game.cd.util;

import android.graphics.Point;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.cd.applet.defApplet;
import jp.brivibex.game.cd.brew.header.TextIdMap;
import jp.brivibex.game.cd.brew.header.defTextIdPublic;
import jp.brivibex.game.cd.localize.defCdLocalizeText;

/**
 * Extends GameParams and implements four interfaces, so subclasses inherit GameParams members and
 * any fields those interfaces declare without qualifying them. The class adds no fields of its
 * own. Its static accessors can be called as CdObject.F_STR_CMD_BACK() without an instance, while
 * CdRectContainsPoint needs one.
 */
public class CdObject extends GameParams implements defCdCommon,  defCdLocalizeText, defApplet, defTextIdPublic{


	/**
	 * Delegates to TextIdMap.get_RES_TEXT_MAX on every call instead of caching, so the value
	 * tracks whatever TextIdMap reports at that time. It takes no key, unlike every accessor
	 * below.
	 */
	public static int RES_TEXT_MAX(){ return TextIdMap.get_RES_TEXT_MAX();}

	/**
	 * Command labels take keys 10000 through 10009 here and continue at 10010 below; for example
	 * F_STR_CMD_BACK asks for 10000 and F_STR_CMD_START for 10009. Because every accessor calls
	 * TextIdMap.get afresh, a caller that stores the returned int keeps the value from that
	 * moment.
	 */
	public static int F_STR_CMD_BACK(){ return TextIdMap.get(10000);}
	public static int F_STR_CMD_CANCEL(){ return TextIdMap.get(10001);}
	public static int F_STR_CMD_DECIDE(){ return TextIdMap.get(10002);}
	public static int F_STR_CMD_END(){ return TextIdMap.get(10003);}
	public static int F_STR_CMD_SITE(){ return TextIdMap.get(10004);}
	public static int F_STR_CMD_TITLE(){ return TextIdMap.get(10005);}
	public static int F_STR_CMD_REPORT(){ return TextIdMap.get(10006);}
	public static int F_STR_CMD_SCORE(){ return TextIdMap.get(10007);}
	public static int F_STR_CMD_PAUSE(){ return TextIdMap.get(10008);}
	public static int F_STR_CMD_START(){ return TextIdMap.get(10009);}

	/**
	 * Continues the command block with 10010 to 10014, so the command labels as a whole cover
	 * fifteen keys, 10000 to 10014, with no key reused.
	 */
	public static int F_STR_CMD_MENU(){ return TextIdMap.get(10010);}
	public static int F_STR_CMD_YUNIT(){ return TextIdMap.get(10011);}
	public static int F_STR_CMD_CRYSTAL(){ return TextIdMap.get(10012);}
	public static int F_STR_CMD_BEST(){ return TextIdMap.get(10013);}
	public static int F_STR_CMD_WEEK(){ return TextIdMap.get(10014);}

	/**
	 * Nine help entries on 10015 to 10023: suffix n maps to key 10014 + n, so F_STR_HELP1 is 10015
	 * and F_STR_HELP9 is 10023.
	 */
	public static int F_STR_HELP1(){ return TextIdMap.get(10015);}
	public static int F_STR_HELP2(){ return TextIdMap.get(10016);}
	public static int F_STR_HELP3(){ return TextIdMap.get(10017);}
	public static int F_STR_HELP4(){ return TextIdMap.get(10018);}
	public static int F_STR_HELP5(){ return TextIdMap.get(10019);}
	public static int F_STR_HELP6(){ return TextIdMap.get(10020);}
	public static int F_STR_HELP7(){ return TextIdMap.get(10021);}
	public static int F_STR_HELP8(){ return TextIdMap.get(10022);}
	public static int F_STR_HELP9(){ return TextIdMap.get(10023);}

	/**
	 * Six menu help entries where the key is 10023 + n, so F_STR_MENU_HELP6 resolves through key
	 * 10029.
	 */
	public static int F_STR_MENU_HELP1(){ return TextIdMap.get(10024);}
	public static int F_STR_MENU_HELP2(){ return TextIdMap.get(10025);}
	public static int F_STR_MENU_HELP3(){ return TextIdMap.get(10026);}
	public static int F_STR_MENU_HELP4(){ return TextIdMap.get(10027);}
	public static int F_STR_MENU_HELP5(){ return TextIdMap.get(10028);}
	public static int F_STR_MENU_HELP6(){ return TextIdMap.get(10029);}

	/**
	 * Five entries on 10030 to 10034 where the key is 10029 + n, e.g. F_STR_CHACK_MENU3 uses
	 * 10032.
	 */
	public static int F_STR_CHACK_MENU1(){ return TextIdMap.get(10030);}
	public static int F_STR_CHACK_MENU2(){ return TextIdMap.get(10031);}
	public static int F_STR_CHACK_MENU3(){ return TextIdMap.get(10032);}
	public static int F_STR_CHACK_MENU4(){ return TextIdMap.get(10033);}
	public static int F_STR_CHACK_MENU5(){ return TextIdMap.get(10034);}

	/**
	 * Twelve player entries on 10035 to 10046. The player half and player help blocks that follow
	 * repeat the same twelve suffixes, each block starting 12 keys after the previous one, so
	 * suffix nn uses 10034 + nn, 10046 + nn and 10058 + nn; for suffix 05 that is 10039, 10051 and
	 * 10063. Keys are packed with no gaps, so an entry inserted between blocks would collide with
	 * an existing key unless every later key moved.
	 */
	public static int F_STR_PLAYER01(){ return TextIdMap.get(10035);}
	public static int F_STR_PLAYER02(){ return TextIdMap.get(10036);}
	public static int F_STR_PLAYER03(){ return TextIdMap.get(10037);}
	public static int F_STR_PLAYER04(){ return TextIdMap.get(10038);}
	public static int F_STR_PLAYER05(){ return TextIdMap.get(10039);}
	public static int F_STR_PLAYER06(){ return TextIdMap.get(10040);}
	public static int F_STR_PLAYER07(){ return TextIdMap.get(10041);}
	public static int F_STR_PLAYER08(){ return TextIdMap.get(10042);}
	public static int F_STR_PLAYER09(){ return TextIdMap.get(10043);}
	public static int F_STR_PLAYER10(){ return TextIdMap.get(10044);}
	public static int F_STR_PLAYER11(){ return TextIdMap.get(10045);}
	public static int F_STR_PLAYER12(){ return TextIdMap.get(10046);}

	/**
	 * Player half entries use key 10046 + n, so F_STR_PLAYER_HALF01 is 10047 and
	 * F_STR_PLAYER_HALF12 is 10058.
	 */
	public static int F_STR_PLAYER_HALF01(){ return TextIdMap.get(10047);}
	public static int F_STR_PLAYER_HALF02(){ return TextIdMap.get(10048);}
	public static int F_STR_PLAYER_HALF03(){ return TextIdMap.get(10049);}
	public static int F_STR_PLAYER_HALF04(){ return TextIdMap.get(10050);}
	public static int F_STR_PLAYER_HALF05(){ return TextIdMap.get(10051);}
	public static int F_STR_PLAYER_HALF06(){ return TextIdMap.get(10052);}
	public static int F_STR_PLAYER_HALF07(){ return TextIdMap.get(10053);}
	public static int F_STR_PLAYER_HALF08(){ return TextIdMap.get(10054);}
	public static int F_STR_PLAYER_HALF09(){ return TextIdMap.get(10055);}
	public static int F_STR_PLAYER_HALF10(){ return TextIdMap.get(10056);}
	public static int F_STR_PLAYER_HALF11(){ return TextIdMap.get(10057);}
	public static int F_STR_PLAYER_HALF12(){ return TextIdMap.get(10058);}

	/**
	 * Player help entries use key 10058 + n, running from 10059 to 10070.
	 */
	public static int F_STR_PLAYER_HELP01(){ return TextIdMap.get(10059);}
	public static int F_STR_PLAYER_HELP02(){ return TextIdMap.get(10060);}
	public static int F_STR_PLAYER_HELP03(){ return TextIdMap.get(10061);}
	public static int F_STR_PLAYER_HELP04(){ return TextIdMap.get(10062);}
	public static int F_STR_PLAYER_HELP05(){ return TextIdMap.get(10063);}
	public static int F_STR_PLAYER_HELP06(){ return TextIdMap.get(10064);}
	public static int F_STR_PLAYER_HELP07(){ return TextIdMap.get(10065);}
	public static int F_STR_PLAYER_HELP08(){ return TextIdMap.get(10066);}
	public static int F_STR_PLAYER_HELP09(){ return TextIdMap.get(10067);}
	public static int F_STR_PLAYER_HELP10(){ return TextIdMap.get(10068);}
	public static int F_STR_PLAYER_HELP11(){ return TextIdMap.get(10069);}
	public static int F_STR_PLAYER_HELP12(){ return TextIdMap.get(10070);}

	/**
	 * Enemy entries begin at 10071 with key 10070 + n for suffixes 01 to 29, so F_ENEMY29 asks for
	 * 10099. The list then switches to the 30_x and 40_x forms below, making 35 keys in all, 10071
	 * to 10105.
	 */
	public static int F_ENEMY01(){ return TextIdMap.get(10071);}
	public static int F_ENEMY02(){ return TextIdMap.get(10072);}
	public static int F_ENEMY03(){ return TextIdMap.get(10073);}
	public static int F_ENEMY04(){ return TextIdMap.get(10074);}
	public static int F_ENEMY05(){ return TextIdMap.get(10075);}
	public static int F_ENEMY06(){ return TextIdMap.get(10076);}
	public static int F_ENEMY07(){ return TextIdMap.get(10077);}
	public static int F_ENEMY08(){ return TextIdMap.get(10078);}
	public static int F_ENEMY09(){ return TextIdMap.get(10079);}
	public static int F_ENEMY10(){ return TextIdMap.get(10080);}
	public static int F_ENEMY11(){ return TextIdMap.get(10081);}
	public static int F_ENEMY12(){ return TextIdMap.get(10082);}
	public static int F_ENEMY13(){ return TextIdMap.get(10083);}
	public static int F_ENEMY14(){ return TextIdMap.get(10084);}
	public static int F_ENEMY15(){ return TextIdMap.get(10085);}
	public static int F_ENEMY16(){ return TextIdMap.get(10086);}
	public static int F_ENEMY17(){ return TextIdMap.get(10087);}
	public static int F_ENEMY18(){ return TextIdMap.get(10088);}
	public static int F_ENEMY19(){ return TextIdMap.get(10089);}
	public static int F_ENEMY20(){ return TextIdMap.get(10090);}
	public static int F_ENEMY21(){ return TextIdMap.get(10091);}
	public static int F_ENEMY22(){ return TextIdMap.get(10092);}
	public static int F_ENEMY23(){ return TextIdMap.get(10093);}
	public static int F_ENEMY24(){ return TextIdMap.get(10094);}
	public static int F_ENEMY25(){ return TextIdMap.get(10095);}
	public static int F_ENEMY26(){ return TextIdMap.get(10096);}
	public static int F_ENEMY27(){ return TextIdMap.get(10097);}
	public static int F_ENEMY28(){ return TextIdMap.get(10098);}
	public static int F_ENEMY29(){ return TextIdMap.get(10099);}
	/**
	 * The four 30_x variants take 10100 to 10103, directly after F_ENEMY29, so 30_1 is 10100 and
	 * 30_4 is 10103.
	 */
	public static int F_ENEMY30_1(){ return TextIdMap.get(10100);}
	public static int F_ENEMY30_2(){ return TextIdMap.get(10101);}
	public static int F_ENEMY30_3(){ return TextIdMap.get(10102);}
	public static int F_ENEMY30_4(){ return TextIdMap.get(10103);}
	/**
	 * The two 40_x variants end the enemy block on 10104 and 10105.
	 */
	public static int F_ENEMY40_1(){ return TextIdMap.get(10104);}
	public static int F_ENEMY40_2(){ return TextIdMap.get(10105);}

	/**
	 * Enemy half entries mirror the enemy block one for one, each key exactly 35 above its enemy
	 * counterpart. For example, F_ENEMY05 uses 10075 and F_ENEMY_HALF05 uses 10110, and the block
	 * spans 10106 to 10140.
	 */
	public static int F_ENEMY_HALF01(){ return TextIdMap.get(10106);}
	public static int F_ENEMY_HALF02(){ return TextIdMap.get(10107);}
	public static int F_ENEMY_HALF03(){ return TextIdMap.get(10108);}
	public static int F_ENEMY_HALF04(){ return TextIdMap.get(10109);}
	public static int F_ENEMY_HALF05(){ return TextIdMap.get(10110);}
	public static int F_ENEMY_HALF06(){ return TextIdMap.get(10111);}
	public static int F_ENEMY_HALF07(){ return TextIdMap.get(10112);}
	public static int F_ENEMY_HALF08(){ return TextIdMap.get(10113);}
	public static int F_ENEMY_HALF09(){ return TextIdMap.get(10114);}
	public static int F_ENEMY_HALF10(){ return TextIdMap.get(10115);}
	public static int F_ENEMY_HALF11(){ return TextIdMap.get(10116);}
	public static int F_ENEMY_HALF12(){ return TextIdMap.get(10117);}
	public static int F_ENEMY_HALF13(){ return TextIdMap.get(10118);}
	public static int F_ENEMY_HALF14(){ return TextIdMap.get(10119);}
	public static int F_ENEMY_HALF15(){ return TextIdMap.get(10120);}
	public static int F_ENEMY_HALF16(){ return TextIdMap.get(10121);}
	public static int F_ENEMY_HALF17(){ return TextIdMap.get(10122);}
	public static int F_ENEMY_HALF18(){ return TextIdMap.get(10123);}
	public static int F_ENEMY_HALF19(){ return TextIdMap.get(10124);}
	public static int F_ENEMY_HALF20(){ return TextIdMap.get(10125);}
	public static int F_ENEMY_HALF21(){ return TextIdMap.get(10126);}
	public static int F_ENEMY_HALF22(){ return TextIdMap.get(10127);}
	public static int F_ENEMY_HALF23(){ return TextIdMap.get(10128);}
	public static int F_ENEMY_HALF24(){ return TextIdMap.get(10129);}
	public static int F_ENEMY_HALF25(){ return TextIdMap.get(10130);}
	public static int F_ENEMY_HALF26(){ return TextIdMap.get(10131);}
	public static int F_ENEMY_HALF27(){ return TextIdMap.get(10132);}
	public static int F_ENEMY_HALF28(){ return TextIdMap.get(10133);}
	public static int F_ENEMY_HALF29(){ return TextIdMap.get(10134);}
	/**
	 * The same 35 offset holds for the variants: F_ENEMY30_1 is 10100, so F_ENEMY_HALF30_1 is
	 * 10135.
	 */
	public static int F_ENEMY_HALF30_1(){ return TextIdMap.get(10135);}
	public static int F_ENEMY_HALF30_2(){ return TextIdMap.get(10136);}
	public static int F_ENEMY_HALF30_3(){ return TextIdMap.get(10137);}
	public static int F_ENEMY_HALF30_4(){ return TextIdMap.get(10138);}
	/**
	 * F_ENEMY_HALF40_2 closes the half block at 10140, the last key before the enemy help entries.
	 */
	public static int F_ENEMY_HALF40_1(){ return TextIdMap.get(10139);}
	public static int F_ENEMY_HALF40_2(){ return TextIdMap.get(10140);}


	/**
	 * Enemy help entries do not mirror the enemy list. Only suffixes 01 to 19 exist, on key 10140
	 * + n, so F_ENEMY_HELP01 is 10141, and there is no help accessor for suffixes 20 and up or for
	 * the 30_x and 40_x variants.
	 */
	public static int F_ENEMY_HELP01(){ return TextIdMap.get(10141);}
	public static int F_ENEMY_HELP02(){ return TextIdMap.get(10142);}
	public static int F_ENEMY_HELP03(){ return TextIdMap.get(10143);}
	public static int F_ENEMY_HELP04(){ return TextIdMap.get(10144);}
	public static int F_ENEMY_HELP05(){ return TextIdMap.get(10145);}
	public static int F_ENEMY_HELP06(){ return TextIdMap.get(10146);}
	public static int F_ENEMY_HELP07(){ return TextIdMap.get(10147);}
	public static int F_ENEMY_HELP08(){ return TextIdMap.get(10148);}
	public static int F_ENEMY_HELP09(){ return TextIdMap.get(10149);}

	/**
	 * Help suffixes 10 to 19 continue the same formula, ending at 10159 with F_ENEMY_HELP19.
	 */
	public static int F_ENEMY_HELP10(){ return TextIdMap.get(10150);}
	public static int F_ENEMY_HELP11(){ return TextIdMap.get(10151);}
	public static int F_ENEMY_HELP12(){ return TextIdMap.get(10152);}
	public static int F_ENEMY_HELP13(){ return TextIdMap.get(10153);}
	public static int F_ENEMY_HELP14(){ return TextIdMap.get(10154);}
	public static int F_ENEMY_HELP15(){ return TextIdMap.get(10155);}
	public static int F_ENEMY_HELP16(){ return TextIdMap.get(10156);}
	public static int F_ENEMY_HELP17(){ return TextIdMap.get(10157);}
	public static int F_ENEMY_HELP18(){ return TextIdMap.get(10158);}
	public static int F_ENEMY_HELP19(){ return TextIdMap.get(10159);}

	/**
	 * Twenty-eight entries on 10160 to 10187 where the key is 10159 + n, e.g. F_STR_DEF14 uses
	 * 10173.
	 */
	public static int F_STR_DEF01(){ return TextIdMap.get(10160);}
	public static int F_STR_DEF02(){ return TextIdMap.get(10161);}
	public static int F_STR_DEF03(){ return TextIdMap.get(10162);}
	public static int F_STR_DEF04(){ return TextIdMap.get(10163);}
	public static int F_STR_DEF05(){ return TextIdMap.get(10164);}
	public static int F_STR_DEF06(){ return TextIdMap.get(10165);}
	public static int F_STR_DEF07(){ return TextIdMap.get(10166);}
	public static int F_STR_DEF08(){ return TextIdMap.get(10167);}
	public static int F_STR_DEF09(){ return TextIdMap.get(10168);}
	public static int F_STR_DEF10(){ return TextIdMap.get(10169);}
	public static int F_STR_DEF11(){ return TextIdMap.get(10170);}
	public static int F_STR_DEF12(){ return TextIdMap.get(10171);}
	public static int F_STR_DEF13(){ return TextIdMap.get(10172);}
	public static int F_STR_DEF14(){ return TextIdMap.get(10173);}
	public static int F_STR_DEF15(){ return TextIdMap.get(10174);}
	public static int F_STR_DEF16(){ return TextIdMap.get(10175);}
	public static int F_STR_DEF17(){ return TextIdMap.get(10176);}
	public static int F_STR_DEF18(){ return TextIdMap.get(10177);}
	public static int F_STR_DEF19(){ return TextIdMap.get(10178);}
	public static int F_STR_DEF20(){ return TextIdMap.get(10179);}
	public static int F_STR_DEF21(){ return TextIdMap.get(10180);}
	public static int F_STR_DEF22(){ return TextIdMap.get(10181);}
	public static int F_STR_DEF23(){ return TextIdMap.get(10182);}
	public static int F_STR_DEF24(){ return TextIdMap.get(10183);}
	public static int F_STR_DEF25(){ return TextIdMap.get(10184);}
	public static int F_STR_DEF26(){ return TextIdMap.get(10185);}
	public static int F_STR_DEF27(){ return TextIdMap.get(10186);}
	public static int F_STR_DEF28(){ return TextIdMap.get(10187);}


	/**
	 * Four single entries on 10188 to 10191, each fetched the same way as the numbered blocks.
	 */
	public static int F_STR_PLAYER_UNIT_MAX(){ return TextIdMap.get(10188);}
	public static int F_STR_LESS_CRYSTAL(){ return TextIdMap.get(10189);}
	public static int F_STR_USE_SYOKAN(){ return TextIdMap.get(10190);}
	public static int F_STR_SAVE_GAME(){ return TextIdMap.get(10191);}


	/**
	 * Map entries and their help text occupy eight consecutive keys: F_STR_MAPn is 10191 + n and
	 * F_STR_MAP_HELPn is 10195 + n, so MAP2 is 10193 and MAP_HELP2 is 10197, four apart.
	 */
	public static int F_STR_MAP1(){ return TextIdMap.get(10192);}
	public static int F_STR_MAP2(){ return TextIdMap.get(10193);}
	public static int F_STR_MAP3(){ return TextIdMap.get(10194);}
	public static int F_STR_MAP4(){ return TextIdMap.get(10195);}
	public static int F_STR_MAP_HELP1(){ return TextIdMap.get(10196);}
	public static int F_STR_MAP_HELP2(){ return TextIdMap.get(10197);}
	public static int F_STR_MAP_HELP3(){ return TextIdMap.get(10198);}
	public static int F_STR_MAP_HELP4(){ return TextIdMap.get(10199);}

	/**
	 * Five entries where the key is 10199 + n, so F_STR_TUTORIAL05 ends at 10204.
	 */
	public static int F_STR_TUTORIAL01(){ return TextIdMap.get(10200);}
	public static int F_STR_TUTORIAL02(){ return TextIdMap.get(10201);}
	public static int F_STR_TUTORIAL03(){ return TextIdMap.get(10202);}
	public static int F_STR_TUTORIAL04(){ return TextIdMap.get(10203);}
	public static int F_STR_TUTORIAL05(){ return TextIdMap.get(10204);}

	/**
	 * Two names followed by their two help entries on 10205 to 10208, with each help key two above
	 * its name key.
	 */
	public static int F_SYOKAN01(){ return TextIdMap.get(10205);}
	public static int F_SYOKAN02(){ return TextIdMap.get(10206);}
	public static int F_SYOKAN_HELP01(){ return TextIdMap.get(10207);}
	public static int F_SYOKAN_HELP02(){ return TextIdMap.get(10208);}

	/**
	 * Same layout with three options: F_STR_OPTIONn is 10208 + n and F_STR_OPTION_HELPn is 10211 +
	 * n, three apart.
	 */
	public static int F_STR_OPTION1(){ return TextIdMap.get(10209);}
	public static int F_STR_OPTION2(){ return TextIdMap.get(10210);}
	public static int F_STR_OPTION3(){ return TextIdMap.get(10211);}
	public static int F_STR_OPTION_HELP1(){ return TextIdMap.get(10212);}
	public static int F_STR_OPTION_HELP2(){ return TextIdMap.get(10213);}
	public static int F_STR_OPTION_HELP3(){ return TextIdMap.get(10214);}

	/**
	 * Three score entries on 10215 to 10217, using key 10214 + n.
	 */
	public static int F_STR_SCORE01(){ return TextIdMap.get(10215);}
	public static int F_STR_SCORE02(){ return TextIdMap.get(10216);}
	public static int F_STR_SCORE03(){ return TextIdMap.get(10217);}

	/**
	 * Four entries on 10218 to 10221 with no numeric suffix, so each key must be read from its own
	 * line rather than computed.
	 */
	public static int F_STR_RANKING_TIME_ERR(){ return TextIdMap.get(10218);}
	public static int F_STR_RANKING_TIME_RESET(){ return TextIdMap.get(10219);}
	public static int F_STR_SCORE_ZERO_ERR(){ return TextIdMap.get(10220);}
	public static int F_STR_SCORE_SENDING(){ return TextIdMap.get(10221);}

	/**
	 * Five dialog entries where the key is 10221 + n, so F_STR_DIALOG01 is 10222 and
	 * F_STR_DIALOG05 is 10226.
	 */
	public static int F_STR_DIALOG01(){ return TextIdMap.get(10222);}
	public static int F_STR_DIALOG02(){ return TextIdMap.get(10223);}
	public static int F_STR_DIALOG03(){ return TextIdMap.get(10224);}
	public static int F_STR_DIALOG04(){ return TextIdMap.get(10225);}
	public static int F_STR_DIALOG05(){ return TextIdMap.get(10226);}

	/**
	 * Three unnumbered entries on 10227 to 10229 come first. Six edit-error entries follow, with
	 * key 10229 + n, so F_STR_TEXT_EDIT_ERR1 is 10230 and ERR6 is 10235.
	 */
	public static int F_NG_WORD(){ return TextIdMap.get(10227);}
	public static int F_STR_NICKNAME_GUIDE(){ return TextIdMap.get(10228);}
	public static int F_STR_TEXT_GUIDE(){ return TextIdMap.get(10229);}
	public static int F_STR_TEXT_EDIT_ERR1(){ return TextIdMap.get(10230);}
	public static int F_STR_TEXT_EDIT_ERR2(){ return TextIdMap.get(10231);}
	public static int F_STR_TEXT_EDIT_ERR3(){ return TextIdMap.get(10232);}
	public static int F_STR_TEXT_EDIT_ERR4(){ return TextIdMap.get(10233);}
	public static int F_STR_TEXT_EDIT_ERR5(){ return TextIdMap.get(10234);}
	public static int F_STR_TEXT_EDIT_ERR6(){ return TextIdMap.get(10235);}

	/**
	 * F_STR_CONTINUE_TITLE2 uses 10237, the highest key in this class, so the accessors cover 238
	 * keys in all.
	 */
	public static int F_STR_CONTINUE_TITLE1(){ return TextIdMap.get(10236);}
	public static int F_STR_CONTINUE_TITLE2(){ return TextIdMap.get(10237);}


	/**
	 * Instance method that reads no instance state: it passes P.x and P.y to baseRect.isHitPoint
	 * and returns that answer unchanged, so CdRect decides what counts as a hit, edges included. A
	 * null baseRect or null P throws NullPointerException before any test runs, since both are
	 * dereferenced.
	 */
	public boolean CdRectContainsPoint(CdRect  baseRect, Point P) {
		return baseRect.isHitPoint(P.x, P.y );
	}
	
}
