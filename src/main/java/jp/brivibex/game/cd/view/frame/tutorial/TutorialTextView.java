/*
 * Draws a tutorial message box: a fixed land-tutorial message when m_tutorialId is zero or
 * positive, or a string resource when it is negative (initWithFrameRes stores the resource id
 * negated), one line per "\n"-separated part over a background image. The font size is shared
 * through GameConfig.counterD and is computed only while GameConfig.pauseFlagC is false, by
 * shrinking it until the widest tutorial string fits 272 px. Lines from string resources may
 * contain bracket markup: "[#hex:text]" draws text in that colour and "[img:name]" draws an inline
 * drawable. drawTutorialText parses this markup and draws each character with a black shadow.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Rect;

import com.quanenia.android.crystaldefenderslite.R;

import java.util.Iterator;
import java.util.Vector;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.util.ResourceUtil;

public class TutorialTextView extends CdView {

	private static final int m_posX = 5;
	private static final int m_posY = 6;

	/**
	 * -1 means unset, and getText returns "" for it; 0 selects land-tutorial message 5, any other
	 * positive value selects message 6, and any other negative value is a negated resource id.
	 */
	public int m_tutorialId = -1;
	public Vector m_vecInfo = null;
	/**
	 * Pixels added after every glyph in drawTutorialText; only initWithFrameRes loads it, so views
	 * set up with initWithFrame keep 0.
	 */
	public int m_textWidthAdjust = 0; // TextWidthAdjust用

	/**
	 * Measures every string in tutorialIds at size 15 and keeps the widest. It then lowers the
	 * size by one until that same string measures 272 px or less. Example: a widest width of 290
	 * at 15 tries 14, 13 and so on. The result goes into GameConfig.counterD, which every view's
	 * drawRect then applies.
	 */
	public static void createTutorialTextFontSizeAdjust(Graphics g) {
		GameConfig.counterD = 15;
		setFontSize(g, GameConfig.counterD);

		int index = 0;
		int width = getTextWidth(ResourceUtil
				.getString2(tutorialIds[index]));
		for (int i = 1; i < tutorialIds.length; i++) {
			int checkWidth = getTextWidth(ResourceUtil
					.getString2(tutorialIds[i]));
			if (width < checkWidth) {
				index = i;
				width = checkWidth;
			}
		}
		// The font is reapplied on each pass so that getTextWidth measures at the new size.
		while (272 < width) {
			GameConfig.counterD--;
			setFontSize(g, GameConfig.counterD);
			width = getTextWidth(ResourceUtil
					.getString2(tutorialIds[index]));
		}
	}

	@Override
	public void drawRect(Graphics g, MatrixHolder parentMatrix) {
		// The previous clip, the canvas state and the font size are all restored at the end, so
		// views drawn afterwards are unaffected.
		Rect previousClip = g.getClipBounds();
		g.save();
		g.clipToCanvas();
		final int priFontSize = getFontSize();
		setColor(g, Color.WHITE);
		// Runs the costly width scan only once until something clears pauseFlagC again.
		if (GameConfig.pauseFlagC == false) {
			createTutorialTextFontSizeAdjust(g);
			GameConfig.pauseFlagC = true;
		}
		setFontSize(g, GameConfig.counterD);
		// Dictionary text goes through plain drawText, so brackets are not parsed and there is no
		// shadow.
		if (0 <= m_tutorialId) {
			drawImage(g, R.drawable.land_tutorial_text_bg, 0, 0);
			if (m_tutorialId == 0) {
				String[] lines = LocalizedSettings.splitText(
						MessageDictionary.getLandTutorial(5), "\n");
				for (int i = 0; i < lines.length; i++) {
					drawText(g, lines[i], m_posX, m_posY + 15 * i);
				}
			} else {
				String[] lines = LocalizedSettings.splitText(
						MessageDictionary.getLandTutorial(6), "\n");
				for (int i = 0; i < lines.length; i++) {
					drawText(g, lines[i], m_posX, m_posY + 15 * i);
				}
			}
		} else {
			String[] lines = LocalizedSettings.splitText(
					ResourceUtil.getString2(-m_tutorialId), "\n");
			// The background depends on line count: up to 3 lines uses bg, 4 uses bg2, 5 uses bg3
			// and 6 or more uses bg4.
			int background = R.drawable.land_tutorial_text_bg;
			if (lines.length >= 6) {
				background = R.drawable.land_tutorial_text_bg4;
			} else if (lines.length >= 5) {
				background = R.drawable.land_tutorial_text_bg3;
			} else if (lines.length >= 4) {
				background = R.drawable.land_tutorial_text_bg2;
			}
			// The background is drawn with alpha 0xC0, partly translucent.
			drawImageAlpha(g, background, 0, 0, 0xC0);
			for (int i = 0; i < lines.length; i++) {
				drawTutorialText(g, lines[i], m_posX, m_posY + 16 * i);
			}
		}

		setFontSize(g, priFontSize);
		g.clipRect(previousClip.left, previousClip.top, previousClip.right
				- previousClip.left, previousClip.bottom - previousClip.top);
		g.restore();
	}

	/**
	 * Splits the text into runs at each "[style]": the text before it becomes a white run and the
	 * style is split at ':'. "#" plus hex colours token[1], and "img" treats token[1] as a
	 * drawable name. The tail after the last pair is always added, even when it is empty. Example:
	 * "Tap [#FFFFFF00:here]" gives "Tap " in white, then "here" in colour 0xFFFFFF00.
	 */
	public void drawTutorialText(Graphics g, String text, int x, int y) {
		Vector v = new Vector();
		String remain = text;
		while (true) {
			int l = remain.indexOf("[");
			// The search for ']' starts at '['; an unmatched bracket ends parsing, and it is then
			// drawn literally as part of the tail.
			int r = remain.indexOf("]", l);
			if (l < 0 || r < 0) {
				break;
			}
			String front = remain.substring(0, l);
			String style = remain.substring(l + 1, r);
			remain = remain.substring(r + 1);

			// style
			String[] token = style.split(":");
			if (front.length() > 0) {
				TutorialMessage s = new TutorialMessage(this, front, null, Color.WHITE);
				v.add(s);
			}
			if (token[0].startsWith("#")) {
				// Long.parseLong accepts eight hex digits with the top bit set, which the int cast
				// then turns into an ARGB colour, for example "FFFFFF00" to -256.
				int styleInt = (int) Long.parseLong(token[0].substring(1), 16);
				TutorialMessage s = new TutorialMessage(this, token[1], null, styleInt);
				v.add(s);
			} else if (token[0].startsWith("img")) {
				TutorialMessage s = new TutorialMessage(this, null, token[1], Color.WHITE);
				v.add(s);
			}
		}
		TutorialMessage s = new TutorialMessage(this, remain, null, Color.WHITE);
		v.add(s);

		for (Iterator i = v.iterator(); i.hasNext();) {
			TutorialMessage t = (TutorialMessage) i.next();
			if (t.text != null) {
				// Each character is drawn in black at (+1,+1) and then in its colour on top; x
				// advances by the measured width plus m_textWidthAdjust.
				for (int j = 0; j < t.text.length(); ++j) {
					final String substring = t.text.substring(j, j + 1);
					setColor(g, Color.BLACK);
					drawText(g, substring, x + 1, y + 1);
					setColor(g, t.style);
					drawText(g, substring, x, y);
					x += g.measureText(substring) + m_textWidthAdjust;
				}
			} else if (t.resourceName != null) {
				// Images are loaded by resource name from "drawable", drawn 1 px right and
				// followed by 1 px of spacing.
				Image image = new Image(t.resourceName, "drawable");
				g.drawImage(image, x + 1, y);
				x += image.getWidth() + 1;
			}
		}

		// Leaves the colour white for whatever draws next.
		setColor(g, Color.WHITE);
	}

	/**
	 * Mirrors drawRect's choice of text, and returns "" when nothing is set.
	 */
	public String getText() {
		if (0 <= m_tutorialId) {
			if (m_tutorialId == 0) {
				return MessageDictionary.getLandTutorial(5);
			} else {
				return MessageDictionary.getLandTutorial(6);
			}
		} else if (m_tutorialId != -1) {
			return ResourceUtil.getString2(-m_tutorialId);
		}
		return "";
	}

	/**
	 * Stores the id unchanged with a transparent background; m_textWidthAdjust keeps any previous
	 * value.
	 */
	public void initWithFrame(Rect2 bounds, int tutorialId) {
		super.initWithFrame(bounds);

		backgroundColor = Color.argb(0, 0, 0, 0);
		m_tutorialId = tutorialId;
		enabled = false;
	}

	/**
	 * Stores the resource id negated so that drawRect and getText take the resource branch.
	 * parseInt throws NumberFormatException if the adjust string is not an integer.
	 */
	public void initWithFrameRes(Rect2 bounds, int resId) {
		super.initWithFrame(bounds);

		backgroundColor = Color.argb(0x00, 0x00, 0x00, 0x00);
		m_tutorialId = -resId;
		enabled = false;

		// TextWidthAdjust 文字間隔調整パラメータ 読み込み
		m_textWidthAdjust = Integer.parseInt(ResourceUtil
				.getString2(R.string.Tutorial_TextWidth_Adjust));
	}
}
