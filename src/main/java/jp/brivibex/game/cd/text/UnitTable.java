/*
 * Resolves a unit index to localized name or description text. getUnitIdForRevision maps the index
 * through the table for GameConfig.revision to a row in enemyIds/enemiesIds; an unknown revision
 * gives row 0. Descriptions skip this mapping and read enemyInfoIds directly.
 */
package jp.brivibex.game.cd.text;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.util.ResourceUtil;

public class UnitTable extends TextIds implements GameTextIds {

	/**
	 * The revision 0 and 1 tables hold 32 entries and the revision 2 table holds 35, so the valid
	 * unitId range depends on the revision.
	 */
	public static final int[] identityIds = {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
		10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 
		20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 
		30, 31 };
	public static final int[] revision1Ids = {
		2, 0, 32, 33, 34, 7, 35, 36, 37, 38, 
		39, 40, 13, 18, 10, 41, 28, 42, 43, 44, 
		45, 26, 46, 47, 22, 48, 27, 49, 50, 51, 
		52, 53 };
	public static final int[] revision2Ids = {
		2, 1, 3, 54, 4, 8, 37, 55, 6, 9, 
		15, 56, 36, 10, 18, 57, 17, 20, 24, 58, 
		59, 26, 28, 60, 21, 48, 49, 61, 50, 62, 
		30, 52, 63, 64, 39 };

	public UnitTable() {
	}

	public static String getUnitName(int index) {
		return ResourceUtil.getString2(enemyIds[getUnitIdForRevision(index)]);
	}

	/**
	 * The revision parameter only picks the name table: exactly 1 uses enemyIds and anything else
	 * uses enemiesIds. The row itself is always mapped by GameConfig.revision. Example: with
	 * GameConfig.revision 1, index 2 and parameter 3, this reads enemiesIds[32].
	 */
	public static String getUnitNameForRevision(int index, int revision) {
		int messageId = revision != 1 ? enemiesIds[getUnitIdForRevision(index)] : enemyIds[getUnitIdForRevision(index)];
		return ResourceUtil.getString2(messageId);
	}

	public static String getUnitName(IntValue intvalue) {
		return getUnitName(intvalue.value);
	}

	public static String getUnitNameForRevision(IntValue intvalue, int j) {
		return getUnitNameForRevision(intvalue.value, j);
	}

	public static int getUnitIdForRevision(int unitId) {
		int i;
		switch (GameConfig.revision) {
			default:
				i = 0;
				break;
	
			case 0: // '\0'
				i = identityIds[unitId];
				break;
	
			case 1: // '\001'
				i = revision1Ids[unitId];
				break;
	
			case 2: // '\002'
				i = revision2Ids[unitId];
				break;
		}
		return i;
	}

	/**
	 * Takes the index as-is, with no revision mapping. An index out of range returns an empty
	 * string instead of throwing.
	 */
	public static String getUnitDescription(int index) {
		if (index < 0 || index >= enemyInfoIds.length)
			return new String();
		else
			return ResourceUtil.getString2(enemyInfoIds[index]);
	}
}
