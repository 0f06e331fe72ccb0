/*
 * Static tables that form the help screen's menu tree. Each entry pairs two indexes into
 * HelpFrame's button image table with either a text resource or a nested child list. Each
 * top-level list has eight entries, and two of them open a child page. The short lists match the
 * full ones, except that each child page has two entries instead of three.
 */
package jp.brivibex.game.cd.view.frame.help;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.text.GameTextIds;

// ヘルプ画面定義
public interface HelpContent extends GameTextIds
{
	HelpTarget[] helpPageOne = { 
		new HelpTarget(16, 17, R.string.l_manual_0), 
		new HelpTarget(18, 19, R.string.l_manual_1), 
		new HelpTarget(20, 21, R.string.l_manual_2) 
	};

	/**
	 * Both child pages reuse indexes 22 to 27 for their entries, so each page's entries show the
	 * same button images.
	 */
	HelpTarget[] helpPageTwo = {
		new HelpTarget(22, 23, R.string.l_manual_6), 
		new HelpTarget(24, 25, R.string.l_manual_7), 
		new HelpTarget(26, 27, R.string.l_manual_8)
	};

	HelpTarget[] helpPageThree = { 
		new HelpTarget(22, 23, R.string.l_manual_10), 
		new HelpTarget(24, 25, R.string.l_manual_11), 
		new HelpTarget(26, 27, R.string.l_manual_11)
	};

	/**
	 * Entries 4 and 6 are containers; the other six are leaf topics.
	 */
	HelpTarget[] helpTargetsAll = { 
		new HelpTarget(0, 1, helpPageOne), 
		new HelpTarget(2, 3, R.string.l_manual_3), 
		new HelpTarget(4, 5, R.string.l_manual_4),
		new HelpTarget(6, 7, R.string.l_manual_5), 
		new HelpTarget(8, 9, helpPageTwo), 
		new HelpTarget(10, 11, R.string.l_manual_9), 
		new HelpTarget(12, 13, helpPageThree),
		new HelpTarget(14, 15, R.string.l_manual_12) 
	};

	HelpTarget[] helpPageTwoShort = { 
		new HelpTarget(22, 23, R.string.l_manual_6), 
		new HelpTarget(24, 25, R.string.l_manual_7) 
	};

	HelpTarget[] helpPageThreeShort = {
		new HelpTarget(22, 23, R.string.l_manual_10), 
		new HelpTarget(24, 25, R.string.l_manual_11) 
	};

	/**
	 * HelpFrame builds one item button per entry from this list and gives each button one of eight
	 * event kinds, so the list must not grow past eight.
	 */
	HelpTarget[] helpTargetsShort = { 
		new HelpTarget(0, 1, helpPageOne), 
		new HelpTarget(2, 3, R.string.l_manual_3), 
		new HelpTarget(4, 5, R.string.l_manual_4),
		new HelpTarget(6, 7, R.string.l_manual_5), 
		new HelpTarget(8, 9, helpPageTwoShort), 
		new HelpTarget(10, 11, R.string.l_manual_9), 
		new HelpTarget(12, 13, helpPageThreeShort),
		new HelpTarget(14, 15, R.string.l_manual_12) 
	};
}
