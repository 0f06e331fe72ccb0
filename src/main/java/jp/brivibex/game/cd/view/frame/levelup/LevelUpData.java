/*
 * Holds the values one level-up panel shows for a job or crystal, and sorts the job id that
 * JobDictionary maps from typeId into the two groups the painter uses to pick its first stat row.
 */
package jp.brivibex.game.cd.view.frame.levelup;

import jp.brivibex.game.cd.text.JobDictionary;

public class LevelUpData {
	public int typeId;     // TYPE(職)  CRYSTAL(水晶)
	public int level;
	public int rank;
	public boolean highlighted;  // 選択中かどうか
	public StatPair weaponStat, armorStat, shieldStat, accuracyStat, rateStat;
	public StatPair rangeStat;
	public boolean alternate;   // 2枚目のデータか(水晶)
	
	public LevelUpData() {
		
	}
	/**
	 * True for job ids 0, 2, 3, 6, 7, 11 and 12, which drawStatus gives the weapon row.
	 */
	public boolean isSpecialType() {
		boolean retVal = false;
		switch (getType()) {
		case 0:
		case 2:
		case 3:
		case 6:
		case 7:
		case 11:
        case 12:
			retVal = true;
			break;
		}
		return retVal;
	}
	public boolean isOtherType() {
		boolean retVal = false;
		switch (getType()) {
		case 1:
		case 4:
		case 13:
			retVal = true;
			break;
		}
		return retVal;
	}
	public int getType() {
		return JobDictionary.getJobId(typeId);
	}
}
