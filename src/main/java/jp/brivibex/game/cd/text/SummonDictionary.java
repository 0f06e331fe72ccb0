/*
 * Looks up summon names and descriptions. getSummonIndex adds twice the revision to the index, so
 * each revision owns two consecutive entries in summonIds and summonInfoIds. Example: revision 2
 * with index 1 reads entry 5.
 */
package jp.brivibex.game.cd.text;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.util.ResourceUtil;

public class SummonDictionary extends TextIds {

	public SummonDictionary() {
	}

	public static String getSummonName(int index) {
		return ResourceUtil.getString2(summonIds[getSummonIndex(index)]);
	}

	public static String getSummonDescription(int index) {
		return ResourceUtil.getString2(summonInfoIds[getSummonIndex(index)]);
	}

	public static int getSummonIndex(int index) {
		int i = GameConfig.revision * 2;
		return (index + i + 0);
	}
}
