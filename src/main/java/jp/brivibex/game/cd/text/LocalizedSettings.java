/*
 * Holds locale-dependent settings read from string resources. reload parses an integer x
 * adjustment for message text and clears the cached offset table. getPerfectOffsetX lazily parses
 * a JSON array of arrays into a 3×4 table, indexed by revision and side. The smaller helpers pad
 * with spaces, split text, pick a locale index and look up land image ids.
 */
package jp.brivibex.game.cd.text;

import com.quanenia.android.crystaldefenderslite.R;

import java.util.Locale;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.util.ResourceUtil;

import org.json.JSONArray;

public class LocalizedSettings implements GameTextIds {

	/**
	 * The ten file names are in the same order as the ten id tables in offsetSources, e.g.
	 * JobInfo.txt sits at the same position as jobInfoIds.
	 */
	private static final String fileNames[] = { "LJob.txt", "JobInfo.txt", "LMessage.txt", "LDialog.txt", "LTutorial.txt", "Map.txt", "MapInfo.txt", "Option.txt", "LSummon.txt", "SummonInfo.txt" };
	private static final int offsetSources[][] = { jobNameIds, jobInfoIds, messageIds, dialogIds, tutorialIds, mapNameIds, mapInfoIds, optionIds, summonIds, summonInfoIds };
	public static int messageViewTextAdjustPosX;
	/**
	 * Null means the table has not been parsed yet. reload sets it back to null so that the next
	 * getPerfectOffsetX call parses it again.
	 */
	private static int perfectOffsets[][] = null;

	public LocalizedSettings() {
	}

	/**
	 * Appends one space per pass, so a count of zero or less gives an empty string.
	 */
	public static String makeSpaces(int count) {
		String result = new String();
		for (int i = 0; i < count; i++)
			result = (new StringBuilder(String.valueOf(result))).append(" ").toString();

		return result;
	}

	public static void reload() {
		perfectOffsets = null;
		String paramStr = ResourceUtil.getString2(R.string.message_view_text_adjust_pos_x);
		AppLog.log((new StringBuilder("appli Localize paramStr=")).append(paramStr).toString());
		// Integer.parseInt throws NumberFormatException if the resource is not a plain integer. In
		// that case reload stops after clearing the cache, and messageViewTextAdjustPosX keeps its
		// old value.
		messageViewTextAdjustPosX = Integer.parseInt(paramStr);
		AppLog.log((new StringBuilder("appli Localize m_messageViewTextAdjustPosX=")).append(messageViewTextAdjustPosX).toString());
	}

	/**
	 * String.split treats delim as a regular expression and drops trailing empty strings.
	 */
	public static String[] splitText(String message, String delim) {
		return message.split(delim);
	}

	/**
	 * Locale.equals compares the whole locale, so ja_JP matches JAPAN while fr_CA matches neither
	 * FRENCH nor FRANCE. Japanese gives 0, French gives 2, and everything else is set to 6 and
	 * then rewritten to 1.
	 */
	public static int detectLocaleIndex() {
		Locale locale = Locale.getDefault();
		int index;
		if (Locale.JAPANESE.equals(locale) || Locale.JAPAN.equals(locale))
			index = 0;
		else
		if (Locale.FRENCH.equals(locale) || Locale.FRANCE.equals(locale))
			index = 2;
		else
			index = 6;
		if (6 == index)
			index = 1;
		return index;
	}

	public static int lookupEsValue(int esId) {
		return landImageIds[esId];
	}

	public static int getPerfectOffsetX(int side) {
		if (perfectOffsets == null) {
			// Cells the JSON does not reach stay 0. Outer elements that are not arrays are
			// skipped, and optInt gives 0 for values that are not numeric.
			perfectOffsets = new int[3][4];
			for (int i = 0; i < perfectOffsets.length; i++)
			{
				for (int j = 0; j < perfectOffsets[i].length; j++) {
					perfectOffsets[i][j] = 0;
				}
			}
			String s = ResourceUtil.getString2(R.string.perfect_offset_x);
			AppLog.log((new StringBuilder("appli getPerfectOffsetX=")).append(s).toString());
			try {
				JSONArray jsonarray = new JSONArray(s);
				for (int j = 0; j < jsonarray.length(); j++) {
					Object obj = jsonarray.get(j);
					if (obj instanceof JSONArray) {
						JSONArray jsonarray1 = (JSONArray) obj;
						// More than 3 outer or 4 inner entries throw
						// ArrayIndexOutOfBoundsException inside the try, which leaves the rows
						// filled before that point.
						for (int k = 0; k < jsonarray1.length(); k++)
							perfectOffsets[j][k] = jsonarray1.optInt(k);

					}
				}
			} catch (Exception exception1) {
				// On any parse failure the partly filled table stays cached, so it is not parsed
				// again until reload clears it.
				AppLog.log("appli error getPerfectOffsetX");
			}
		}
		// GameConfig.revision must be between 0 and 2 and side between 0 and 3, or this throws.
		return perfectOffsets[GameConfig.revision][side];
	}

}
