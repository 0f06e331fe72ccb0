/*
 * Maps slot numbers to bust-portrait images for the active GameConfig.revision. getBustByIndex and
 * getSummonBustByIndex first branch on the revision, then on the slot, and call one of the
 * per-drawable getters. Each getter wraps a single drawable id through SpriteFactory.createSprite,
 * so every call returns a newly built ImageHolder and nothing is cached. getDefaultBust is the
 * shared choice for slot 1, and it also switches on revision.
 */
package jp.brivibex.game.cd.resource;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.TextIds;

public class BustImages extends TextIds {

	public BustImages() {
	}

	/**
	 * Returns null for any slot not listed under the current revision, and for any revision other
	 * than 0, 1 or 2. Slot 1 always defers to getDefaultBust. Example: revision 1 with slot 26
	 * falls past slots 0 to 6, matches the 23-or-26 test and gives chara 13.
	 */
	public static ImageHolder getBustByIndex(int slot) {
		if (GameConfig.revision == 0) {
			if (slot == 0)
				return getBustChara00();
			if (slot == 1)
				return getDefaultBust();
			if (slot == 2)
				return getBustChara02();
			if (slot == 3)
				return getBustChara03();
			if (slot == 4)
				return getBustChara04();
			if (slot == 5)
				return getBustChara05();
		} else if (GameConfig.revision == 1) {
			if (slot == 0)
				return getBustChara00();
			if (slot == 1)
				return getDefaultBust();
			if (slot == 2)
				return getBustChara02();
			if (slot == 3)
				return getBustChara06();
			if (slot == 4)
				return getBustChara04();
			if (slot == 5)
				return getBustChara05();
			if (slot == 6)
				return getBustChara07();
			// In revision 1 the slots from 23 to 28 pair up three apart (23/26, 24/27, 25/28), and
			// both slots of a pair get the same image.
			if (slot == 23 || slot == 26)
				return getBustChara13();
			if (slot == 24 || slot == 27)
				return getBustChara14();
			if (slot == 25 || slot == 28)
				return getBustChara15();
		} else if (GameConfig.revision == 2) {
			if (slot == 0)
				return getBustChara08();
			if (slot == 1)
				return getDefaultBust();
			if (slot == 2)
				return getBustChara10();
			if (slot == 3)
				return getBustChara06();
			if (slot == 4)
				return getBustChara04();
			if (slot == 5)
				return getBustChara05();
			if (slot == 6)
				return getBustChara07();
			if (slot == 7)
				return getBustChara11();
			if (slot == 8)
				return getBustChara12();
			// Revision 2 keeps the same three-apart pairing but shifts it up by two (25/28, 26/29,
			// 27/30), because slots 7 and 8 are added above.
			if (slot == 25 || slot == 28)
				return getBustChara13();
			if (slot == 26 || slot == 29)
				return getBustChara14();
			if (slot == 27 || slot == 30)
				return getBustChara15();
		}
		return null;
	}

	public static ImageHolder getBustChara00() {
		// A fresh ImageHolder is built on each call, so callers that draw repeatedly should hold
		// on to the result.
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_00);
	}

	public static ImageHolder getBustChara01() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_01);
	}

	/**
	 * Never returns null. Slot 0 picks the first image of the revision's pair and any other slot,
	 * negative ones included, picks the second. Revision 0 uses summon 00/01 and revision 1 uses
	 * 02/03.
	 */
	public static ImageHolder getSummonBustByIndex(int slot) {
		if (GameConfig.revision == 0)
			if (slot == 0)
				return getSummonBust00();
			else
				return getSummonBust01();
		if (GameConfig.revision == 1)
			if (slot == 0)
				return getSummonBust02();
			else
				return getSummonBust03();
		// Reached for revision 2 and for any other revision value, which all share summon 04/05.
		if (slot == 0)
			return getSummonBust04();
		else
			return getSummonBust05();
	}

	public static ImageHolder getBustChara02() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_02);
	}

	public static ImageHolder getBustChara03() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_03);
	}

	public static ImageHolder getBustChara04() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_04);
	}

	public static ImageHolder getBustChara05() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_05);
	}

	public static ImageHolder getBustChara06() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_06);
	}

	public static ImageHolder getBustChara07() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_07);
	}

	public static ImageHolder getBustChara13() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_13);
	}

	public static ImageHolder getBustChara14() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_14);
	}

	public static ImageHolder getBustChara15() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_15);
	}

	public static ImageHolder getBustChara08() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_08);
	}

	public static ImageHolder getBustChara09() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_09);
	}

	public static ImageHolder getBustChara10() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_10);
	}

	public static ImageHolder getBustChara11() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_11);
	}

	public static ImageHolder getBustChara12() {
		return SpriteFactory.createSprite(R.drawable.land_lv_bust_chara_12);
	}

	public static ImageHolder getSummonBust00() {
		return SpriteFactory.createSprite(R.drawable.land_bust_summon_00);
	}

	public static ImageHolder getSummonBust01() {
		return SpriteFactory.createSprite(R.drawable.land_bust_summon_01);
	}

	public static ImageHolder getSummonBust02() {
		return SpriteFactory.createSprite(R.drawable.land_bust_summon_02);
	}

	public static ImageHolder getSummonBust03() {
		return SpriteFactory.createSprite(R.drawable.land_bust_summon_03);
	}

	public static ImageHolder getSummonBust04() {
		return SpriteFactory.createSprite(R.drawable.land_bust_summon_04);
	}

	public static ImageHolder getSummonBust05() {
		return SpriteFactory.createSprite(R.drawable.land_bust_summon_05);
	}

	/**
	 * Revisions 0 and 1, and any negative value, get chara 01. Revision 2 and higher get chara 09.
	 */
	public static ImageHolder getDefaultBust() {
		if (GameConfig.revision < 2)
			return getBustChara01();
		else
			return getBustChara09();
	}
}
