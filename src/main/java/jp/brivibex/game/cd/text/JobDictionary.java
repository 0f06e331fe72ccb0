/*
 * Turns a job slot into localized job names, crystal names and descriptions. getJobId maps the
 * slot through the table for the current GameConfig.revision to a row of jobNameIds/jobInfoIds,
 * and ResourceUtil.getString2 fetches the text for that row. An unknown revision logs an error and
 * falls back to row 0.
 */
package jp.brivibex.game.cd.text;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.util.ResourceUtil;

public class JobDictionary extends TextIds implements GameTextIds {

	public static final int[] revision0Ids = { 
		0, 1, 2, 3, 4, 5 };
	public static final int[] revision1Ids = {
		0, 1, 2, 6, 4, 5, 7, 8, 9, 10 };
	public static final int[] revision2Ids = { 
		11, 1, 12, 6, 4, 5, 7, 13, 14, 8,
		9, 10, };

	/**
	 * The index must be below the table length for the current revision (6, 10 or 12 entries), or
	 * the array access throws ArrayIndexOutOfBoundsException. Example: with revision 2, index 0
	 * maps to id 11.
	 */
	public static int getJobId(int index) {
		int id;
		switch (GameConfig.revision ) {
			default:
				AppLog.log("appli error JobDictionary revisionId");
				id = 0;
				break;
	
			case 0: // '\0'
				id = revision0Ids[index];
				break;
	
			case 1: // '\001'
				id = revision1Ids[index];
				break;
	
			case 2: // '\002'
				id = revision2Ids[index];
				break;
		}
		return id;
	}

	public static String getJobName(IdValue idvalue) {
		return getJobName(idvalue.value);
	}

	public static String getJobName(int index) {
		int id = getJobId(index);
		return ResourceUtil.getString2(jobNameIds[id]);
	}

	/**
	 * Bypasses getJobId and subtracts a fixed offset straight from the index, 8 for revision 1 and
	 * 10 for revision 2. Example: revision 1 with index 9 reads jobNameIds[1]. Revision 0 logs an
	 * error and returns null.
	 */
	public static String getCrystalName(int index) {
		String s;
		switch (GameConfig.revision) {
			default:
				AppLog.log("appli error JobDictionary crystalName");
				s = null;
				break;
			case 1: // '\001'
				s = ResourceUtil.getString2(jobNameIds[index - 8]);
				break;
	
			case 2: // '\002'
				s = ResourceUtil.getString2(jobNameIds[index - 10]);
				break;
		}
		return s;
	}

	/**
	 * Two overrides are checked first. Revision 2 with slot 3 uses jobInfoIds[15], and slot 5 in
	 * any revision other than 0 uses jobInfoIds[16]. Everything else goes through getJobId.
	 */
	public static String getJobDescription(int index) {
		if (index == 3 && GameConfig.revision == 2)
			return ResourceUtil
					.getString2(jobInfoIds[15]);
		if (index == 5 && GameConfig.revision != 0)
			return ResourceUtil
					.getString2(jobInfoIds[16]);
		else
			return ResourceUtil.getString2(jobInfoIds[getJobId(index)]);
	}
}
