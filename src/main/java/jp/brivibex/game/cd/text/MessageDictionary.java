/*
 * Builds localized message strings. Each method fetches a template from messageIds, dialogIds or
 * tutorialIds by index through ResourceUtil.getString2, then fills placeholders such as [num],
 * [sgl_mon], [plr_mon], [sgl_plr_mon], [job_name], [###], [1] and [2]. The values are numbers, or
 * names from UnitTable and JobDictionary. The wrappers unbox IntValue/IdValue and forward to the
 * int versions. Unit names and tutorial text depend on GameConfig.revision.
 */
package jp.brivibex.game.cd.text;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.util.ResourceUtil;

public class MessageDictionary extends TextIds implements GameTextIds {

	public MessageDictionary() {
	}

	public static String getDefaultMessage() {
		return ResourceUtil.getString2(messageIds[58]);
	}

	public static String getMessage(int index) {
		return ResourceUtil.getString2(messageIds[index]);
	}

	/**
	 * Uses template 55. Every [1] becomes x followed by one space, and every [2] becomes y; for
	 * x=3, y=7 they become "3 " and "7".
	 */
	public static String getTwoNumberMessage(int x, int y) {
		return getMessage(55).replace("[1]", (new StringBuilder(String.valueOf(x))).append(LocalizedSettings.makeSpaces(1)).toString()).replace("[2]", (new StringBuilder()).append(y).toString());
	}

	/**
	 * A playerLevel of 0 uses templates 44/45 and fills [sgl_mon] from getUnitName. Any other
	 * playerLevel uses 42/43 and fills [plr_mon] from getUnitNameForRevision, passing playerLevel
	 * on. A myLevel of exactly 1 picks the lower template number, and any other value picks the
	 * higher one. [num] always becomes myLevel.
	 */
	public static String getMonsterMessage(int unitId, int myLevel, int playerLevel) {
		String message;
		if (playerLevel == 0) {
			message = getMessage(myLevel == 1 ? 44 : 45);
			message = message.replace("[num]", new String((new StringBuilder()).append(myLevel).toString()));
			message = message.replace("[sgl_mon]", UnitTable.getUnitName(unitId));
		} else {
			message = getMessage(myLevel == 1 ? 42 : 43);
			message = message.replace("[num]", new String((new StringBuilder()).append(myLevel).toString()));
			message = message.replace("[plr_mon]", UnitTable.getUnitNameForRevision(unitId, playerLevel));
		}
		return message;
	}

	public static String getMessageWithMonster(int index, IntValue intvalue) {
		return getMessage(index).replace("[sgl_mon]", UnitTable.getUnitName(intvalue));
	}

	/**
	 * Level 1 fills [sgl_mon] and any other level fills [plr_mon]. The name comes from
	 * getUnitNameForRevision with the same level, so level 1 reads enemyIds and other levels read
	 * enemiesIds. Example: for level 3, [plr_mon] gets an enemiesIds name and [num] becomes "3".
	 */
	public static String getMessageWithMonsters(int index, IntValue intvalue, int level) {
		return getMessage(index).replace((1 != level ? "[plr_mon]" : "[sgl_mon]"), UnitTable.getUnitNameForRevision(intvalue, level)).replace("[num]", new String((new StringBuilder()).append(level).toString()));
	}

	public static String getMessageWithJob(int index, IdValue idvalue) {
		return getMessage(index).replace("[job_name]", JobDictionary.getJobName(idvalue));
	}

	/**
	 * param1 is passed on as myLevel and idx as playerLevel.
	 */
	public static String getMessageWithMonsterAt(IntValue intvalue, int param1, int idx) {
		return getMonsterMessage(intvalue.value, param1, idx);
	}

	public static String getSpecialMessage() {
		return getMessage(57);
	}

	/**
	 * Compares id with the inherited F_STR_* values in order, and the first match picks
	 * dialogIds[0] to [10]. The CHACK_MENU entries are not in numeric order: 1, 3, 4, 2 and 5 map
	 * to 6, 7, 8, 9 and 10. An id that matches nothing returns an empty string.
	 */
	public static String getMenuHelp(int id) {
		String s = new String();
		if (id == F_STR_MENU_HELP1())
			s = ResourceUtil.getString2(dialogIds[0]);
		else
		if (id == F_STR_MENU_HELP2())
			s = ResourceUtil.getString2(dialogIds[1]);
		else
		if (id == F_STR_MENU_HELP3())
			s = ResourceUtil.getString2(dialogIds[2]);
		else
		if (id == F_STR_MENU_HELP4())
			s = ResourceUtil.getString2(dialogIds[3]);
		else
		if (id == F_STR_MENU_HELP5())
			s = ResourceUtil.getString2(dialogIds[4]);
		else
		if (id == F_STR_MENU_HELP6())
			s = ResourceUtil.getString2(dialogIds[5]);
		else
		if (id == F_STR_CHACK_MENU1())
			s = ResourceUtil.getString2(dialogIds[6]);
		else
		if (id == F_STR_CHACK_MENU3())
			s = ResourceUtil.getString2(dialogIds[7]);
		else
		if (id == F_STR_CHACK_MENU4())
			s = ResourceUtil.getString2(dialogIds[8]);
		else
		if (id == F_STR_CHACK_MENU2())
			s = ResourceUtil.getString2(dialogIds[9]);
		else
		if (id == F_STR_CHACK_MENU5())
			s = ResourceUtil.getString2(dialogIds[10]);
		return s;
	}

	public static String getCountMessage(int index, int amount) {
		return getMessage(index).replace("[###]", (new StringBuilder()).append(amount).toString());
	}

	public static String getPlayerMonsterMessageFromBox(int index, IntValue intvalue, int level) {
		return getPlayerMonsterMessage(index, intvalue.value, level);
	}

	/**
	 * One level value serves twice: it picks the name table in getUnitNameForRevision and it is
	 * also the text put into [num].
	 */
	public static String getPlayerMonsterMessage(int index, int unitId, int level) {
		return getMessage(index).replace("[sgl_plr_mon]", UnitTable.getUnitNameForRevision(unitId, level)).replace("[num]", new String((new StringBuilder()).append(level).toString()));
	}

	public static String getAlternateMessage() {
		return getMessage(56);
	}

	public static String getLandTutorial(int index) {
		return getLandTutorialText(index);
	}

	/**
	 * Index 0 reads tutorialIds[1] from revision 2 up and tutorialIds[0] below that. Indexes 1 to
	 * 6 read tutorialIds[index + 1]. Indexes 3 and 4 log an error under revision 0 but still
	 * return the text. Any other index logs and returns null.
	 */
	public static String getLandTutorialText(int index) {
		String s;
		switch (index) {
		default:
			AppLog.log("appli error MessageDictionary landTutorial 003");
			s = null;
			break;
		case 0: // '\0'
			s = GameConfig.revision >= 2 ? ResourceUtil.getString2(tutorialIds[1]) : ResourceUtil.getString2(tutorialIds[0]);
			break;
		case 1: // '\001'
			s = ResourceUtil.getString2(tutorialIds[2]);
			break;
		case 2: // '\002'
			s = ResourceUtil.getString2(tutorialIds[3]);
			break;
		case 3: // '\003'
			if (GameConfig.revision == 0)
				AppLog.log("appli error MessageDictionary landTutorial 001");
			s = ResourceUtil.getString2(tutorialIds[4]);
			break;
		case 4: // '\004'
			if (GameConfig.revision == 0)
				AppLog.log("appli error MessageDictionary landTutorial 002");
			s = ResourceUtil.getString2(tutorialIds[5]);
			break;
		case 5: // '\005'
			s = ResourceUtil.getString2(tutorialIds[6]);
			break;
		case 6: // '\006'
			s = ResourceUtil.getString2(tutorialIds[7]);
			break;
		}
		return s;
	}

	/**
	 * Template 39, with every [num] replaced by num.
	 */
	public static String getNumberMessage(int num) {
		return getMessage(39).replace("[num]", new String((new StringBuilder()).append(num).toString()));
	}
}
