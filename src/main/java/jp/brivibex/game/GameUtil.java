/*
 * Static helpers that the scenes share. They cover a slot table of loaded images, anchored drawing
 * of images, digits and multi-line text, fixed-point trigonometry, clamping, and sound playback
 * that remembers looping tracks. Every image id keeps its slot in the low 16 bits, so each image
 * call indexes m_img through LOWORD. globalsInit sizes m_img from the image-set table and resets
 * the shared flags. loadImagePackage and releaseImagePackage then fill and empty the slots one set
 * at a time. setInstance must run before any text is measured or drawn through m_font, because it
 * creates that font.
 */
package jp.brivibex.game;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;

import dalvik.system.VMRuntime;

import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.LayoutTable;
import jp.brivibex.game.cd.core.MessageLog;
import jp.brivibex.game.cd.core.Renderable;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.DrawInfo;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.graphics.TextRenderer;
import jp.brivibex.game.lib.sound.SoundPlayer;
import jp.brivibex.game.lib.util.ResourceUtil;

/**
 * allImageSets, which globalsInit reads, is not declared in this class, so it comes in through the
 * implemented interfaces.
 */
public class GameUtil
	implements LayoutTable, DrawableIds
{
	public static final boolean DEBUG_ENABLE = false;

	public static final int DEBUG_VISIBLE_MESSAGE_WINDOW = 0;
	public static final int DEBUG_VISIBLE_JOB_MOVE_BASE = 1;
	public static final int DEBUG_VISIBLE_ATTACK_EFFECT = 2;
	public static final int DEBUG_VISIBLE_BACK_OBJ = 3;
	public static final int DEBUG_VISIBLE_MAX = 4;

	public static final boolean ENABLE_VIBRATION = true;

	public static boolean ENABLE_DRAW_TEXT_CASH = true;
	public static boolean ENABLE_MIMAGE_OFFSCREEN = true;
	public static boolean ENABLE_DRAW_NOSCALE_BACKGROUND = true;
	public static boolean ENABLE_DISPLAY_SCALE = true;
	public static boolean ENABLE_VIEW_ANIMATION_REAL_TIME = false;
	public static boolean ENABLE_LOW_SPEC = false;

	public static final boolean ENABLE_TEXT_SIZE_ADJUST = false;

	public static final boolean ENABLE_ONLY_W1W2 = true;
	public static final boolean ENABLE_GRAPHICS_BLEND = false;

	public static boolean ENABLE_SIZE_WVGA = false;

	public static final int BASE_FONT_SIZE = 12;

	public static final boolean STOPWATCH_ENABLE = false;

	// Anchor flags
	public static final int ANC_L = 1;
	public static final int ANC_R = 2;
	public static final int ANC_C = 4;
	public static final int ANC_T = 16;
	public static final int ANC_B = 32;
	public static final int ANC_VC = 64;
	/**
	 * Each combined anchor is the OR of one horizontal and one vertical flag, for example ANC_LT
	 * 17 = ANC_L 1 | ANC_T 16 and ANC_CC 68 = ANC_C 4 | ANC_VC 64. Left and top are the defaults,
	 * and getAnchorX and getAnchorY shift nothing for them.
	 */
	public static final int ANC_LT = 17;
	public static final int ANC_RT = 18;
	public static final int ANC_CT = 20;
	public static final int ANC_LB = 33;
	public static final int ANC_RB = 34;
	public static final int ANC_CB = 36;
	public static final int ANC_LC = 65;
	public static final int ANC_RC = 66;
	public static final int ANC_CC = 68;

	public static int TAP_TRANSRATE_Y = -5;

	private static Context m_instance = null;

	public static TextRenderer m_font;

	public static Image[] m_img;

	public static SoundPlayer m_sound = new SoundPlayer();

	/**
	 * Holds one loop sound id for each sound type 0 to 3, or -1 when that type has no loop to
	 * resume. playSound writes it and replayLoopSound reads it.
	 */
	public static int[] m_mediaLoopResID = new int[4];

	public static boolean[] m_debugVisible = new boolean[DEBUG_VISIBLE_MAX];

	public static boolean m_isScreenSizeSet = false;

	/**
	 * While this is true, playSound still records loop ids but starts no sound.
	 */
	public static boolean m_isPause;

	public static int m_displayWidth;

	public static int m_displayHeight;

	public static int m_screenWidth;

	public static int m_screenHeight;

	public static DrawInfo m_displayInfo = null;

	// 	チュートリアル専用画面フラグ
	public static boolean m_isTutorialView = false;

	// 	チュートリアル表示許可フラグ
	public static final boolean TUTORIAL_ALL_SHOW = false;

	public static final int COMMON_BUTTON_FONT_SIZE = 14;

	public static int HIWORD(int value)
	{
		// Shift binds tighter than &, so this is (value >> 16) & 0xffff. For 0x00030005, HIWORD
		// gives 3 and LOWORD gives 5.
		return value >> 16 & 0xffff;
	}

	public static int LOWORD(int value)
	{
		return value & 0xffff;
	}

	public static int abs(int value)
	{
		return value < 0 ? value * -1 : value;
	}

	public static int atan2(int y, int x)
	{
		// The factor is the reciprocal of the one cos and sin multiply angles by, so the angle
		// returned here can be passed straight to them.
		return (int) (Math.atan2(y, x) * 651.8986469044033D);
	}

	public static boolean AND(int value, int mask)
	{
		return (value & mask) != 0;
	}

	public static void changeDebugVisible(int index)
	{
	}

	public static void clearClip(Graphics g)
	{
		g.clipToCanvas();
	}

	public static int cos(int angle)
	{
		// The result is fixed point, scaled by 4096 and truncated toward zero, so cos(0) returns
		// 4096.
		return (int) (Math.cos(0.0015339807878856412D * angle) * 4096.0D);
	}

	public static void drawImage(Graphics g, int id, int x, int y)
	{
		// There is no null check, so the slot for id must already be loaded by loadImagePackage.
		g.drawImage(m_img[LOWORD(id)], x, y);
	}

	public static void drawImage(Graphics g, int id, int x, int y, int anchor)
	{
		int i = getImageWidth(id);
		int j = getImageHeight(id);
		// Converts the anchor point to the top-left corner that Graphics.drawImage expects. A
		// 40x20 image at (100, 50) with ANC_CC is drawn from (80, 40).
		x = getAnchorX(x, i, anchor);
		y = getAnchorY(y, j, anchor);
		g.drawImage(m_img[LOWORD(id)], x, y);
	}

	public static void drawImage(Graphics g, int id, PointF point)
	{
		drawImage(g, id, (int) point.x, (int) point.y);
	}

	public static void drawImage(Graphics g, ImageHolder img, int x, int y)
	{
		// kind 1 draws a bitmap and kind 2 hands off to a Renderable. Any other kind draws
		// nothing.
		switch (img.kind)
		{
		case 1: // image resource
			Image image;
			// Opaque holders take their image from getFlashImage for this Graphics instead of the
			// shared slot. A null image from either path is skipped.
			if (img.isOpaque())
			{
				image = img.getFlashImage(g);
			}
			else
			{
				image = m_img[LOWORD(img.imageId)];
			}
			if (image != null)
			{
				g.drawImage(image, x, y);
			}
			break;
		case 2: // renderable object
			if (img.imageObject == null || img.imageObject instanceof Renderable == false)
			{
				break;
			}
			((Renderable) img.imageObject).render(g, x, y);
			break;
		}
	}

	public static void drawImage(Graphics g, ImageHolder img, int x, int y,
			int anchor)
	{
		switch (img.kind)
		{
		case 1:
			drawImage(g, img.imageId, x, y, anchor);
			break;
		case 2:
			// The anchor is not applied on this path; after logging, the object is rendered at the
			// raw x, y.
			AppLog.log("appli error drawImage(ANCHOR) TYPE_INTERFAICE");
			if (img.imageObject == null || img.imageObject instanceof Renderable == false)
			{
				break;
			}
			((Renderable) img.imageObject).render(g, x, y);
			break;
		}
	}

	public static void drawImage(Graphics g, ImageHolder img, int x, int y,
			int regionX, int regionY, int regionW, int regionH)
	{
		switch (img.kind)
		{
		case 1:
			Image image;
			if (img.isOpaque())
			{
				image = img.getFlashImage(g);
			}
			else
			{
				image = m_img[LOWORD(img.imageId)];
			}
			if (image != null)
			{
				g.drawImageRegion(image, x, y, regionX, regionY, regionW,
						regionH);
			}

			break;
		case 2:
			// Saves the current clip, narrows it to regionW x regionH at the draw point, and
			// renders. It then hands the saved edges back to clipRect as x, y, width and height,
			// the form clipRect takes.
			Rect rect = g.getClipBounds();
			g.clipRect(x, y, regionW, regionH);
			if (img.imageObject != null && img.imageObject instanceof Renderable == true)
			{
				((Renderable) img.imageObject).render(g, x, y);
			}
			g.clipRect(rect.left, rect.top, rect.right - rect.left, rect.bottom
					- rect.top);
			break;
		}

	}

	public static void drawImage(Graphics g, ImageHolder img, int x, int y,
			int regionX, int regionY, int regionW, int regionH, int anchor)
	{
		// The anchor offset is computed from the region size, not the full image size.
		drawImage(g, img, getAnchorX(x, regionW, anchor), getAnchorY(y,
				regionH, anchor), regionX, regionY, regionW, regionH);
	}

	public static void drawImage(Graphics g, ImageHolder img, int x, int y,
			int width, int height, int regionX, int regionY, int regionWidth,
			int regionHeight)
	{
		switch (img.kind)
		{
		case 1:
			Image image;
			if (img.isOpaque())
			{
				image = img.getFlashImage(g);
			}
			else
			{
				image = m_img[LOWORD(img.imageId)];
			}
			if (image != null)
			{
				// Scales the regionWidth x regionHeight part of the image into a width x height
				// box at x, y.
				g.drawImageRegionScaled(image, x, y, width, height, regionX,
						regionY, regionWidth, regionHeight);
			}

			break;
		case 2:
			Rect rect = g.getClipBounds();
			g.clipRect(x, y, width, height);
			if (img.imageObject != null && img.imageObject instanceof Renderable == true)
			{
				((Renderable) img.imageObject).render(g, x, y);
			}
			g.clipRect(rect.left, rect.top, rect.right - rect.left, rect.bottom
					- rect.top);
			break;
		}
	}

	public static void drawImageAlpha(Graphics g, int id, int x, int y,
			int alpha)
	{
		int id2 = LOWORD(id);
		// Alpha runs from 0 to 255. Every other draw of this id uses this same Image object.
		m_img[id2].setAlpha(alpha);
		g.drawImage(m_img[id2], x, y);
		// Alphaが影響しないように元に戻す
		m_img[id2].setAlpha(255);
	}

	public static void drawImageAlpha(Graphics g, ImageHolder img, int x,
			int y, float alpha)
	{
		int drawAlpha = getDrawAlpha(alpha);

		switch (img.kind)
		{
		case 1:
			drawImageAlpha(g, img.imageId, x, y, drawAlpha);
			break;
		case 2:
			// No alpha is passed to render on this path.
			AppLog.log("appli error drawImageAlpha TYPE_INTERFAICE");
			if (img.imageObject == null || img.imageObject instanceof Renderable == false)
			{
				break;
			}
			((Renderable) img.imageObject).render(g, x, y);
			break;
		}

	}

	public static void drawImageAlpha(Graphics g, ImageHolder img, int x,
			int y, int width, int height, int regionX, int regionY,
			int regionWidth, int regionHeight, float alpha)

	{
		int drawAlpha = getDrawAlpha(alpha);

		switch (img.kind)
		{
		case 1:
			int id2 = LOWORD(img.imageId);
			// This path reads the shared slot directly and does not consult isOpaque or
			// getFlashImage.
			m_img[id2].setAlpha(drawAlpha);
			g.drawImageRegionScaled(m_img[id2], x, y, width, height, regionX,
					regionY, regionWidth, regionHeight);
			// アルファをかける処理があるため元に戻す
			m_img[id2].setAlpha(255);
			break;
		case 2:
			AppLog.log("appli error drawImageAlpha TYPE_INTERFAICE");
			if (img.imageObject == null || img.imageObject instanceof Renderable == false)
			{
				break;
			}
			((Renderable) img.imageObject).render(g, x, y);
			break;
		}
	}

	public static void drawNumber(Graphics g, int ids[], int number, int x,
			int y, int margin, int digit, int palette)
	{
		// palette takes anchor flags. Each digit cell is sized from ids[0] plus margin. x is moved
		// to the right edge of a field digit cells wide, because drawNumberRecursion works
		// leftward from that edge. With ANC_R, x is already that edge.
		int w = m_img[LOWORD(ids[0])].getWidth() + margin;
		if (AND(palette, ANC_L))
		{
			x += digit * w;
		}
		else if (AND(palette, ANC_C))
		{
			// Multiplication binds tighter than >>, so this adds (digit * w) / 2.
			x += digit * w >> 1;
		}
		else if (AND(palette, ANC_R))
		{
		}
		// Example: number 42, digit 3, ANC_L, x 10, 8-pixel digits, margin 2. Then w is 10, x
		// becomes 40, and the digits 0, 4, 2 are drawn at x 20, 30 and 40.
		drawNumberRecursion(g, ids, number, x, y, margin, digit);
	}

	/**
	 * Takes the lowest decimal digit and steps left by its width plus margin. It recurses for the
	 * higher digits before drawing, so the leftmost digit is drawn first. It returns this digit's
	 * x. Fields wider than the number are padded with zero digits.
	 */
	private static int drawNumberRecursion(Graphics g, int ids[], int number,
			int x, int y, int margin, int digit)
	{
		int index = number % 10;
		x -= m_img[LOWORD(ids[index])].getWidth() + margin;
		if (digit - 1 > 0)
		{
			// Only digit places are drawn, so 1234 with digit 2 shows 34.
			drawNumberRecursion(g, ids, number / 10, x, y, margin, digit - 1);
		}
		g.drawImage(m_img[LOWORD(ids[index])], x, y);
		return x;
	}

	// Draws the image scaled by the given width and height percentages
	public void drawScaleImage(Graphics g, ImageHolder img, int x, int y,
			int size_per_w, int size_per_h)
	{
		switch (img.kind)
		{
		case 1:
			int id2 = LOWORD(img.imageId);
			int id2_w = GameUtil.getImageWidth(img.imageId);
			int id2_h = GameUtil.getImageHeight(img.imageId);
			// Sizes are percentages with integer division. An 80-pixel-wide image at 150 is drawn
			// 120 pixels wide.
			g.drawImageRegionScaled(m_img[id2], x, y, id2_w * size_per_w / 100,
					id2_h * size_per_h / 100, 0, 0, id2_w, id2_h);
			break;
		case 2:
			AppLog.log("appli error drawScaleImage TYPE_INTERFAICE");
			if (img.imageObject == null || img.imageObject instanceof Renderable == false)
			{
				break;
			}
			((Renderable) img.imageObject).render(g, x, y);
			break;
		}
	}

	public static void drawString(Graphics g, String str, int x, int y,
			int palette)
	{
		int width = getStringWidth(str);
		// The anchor height comes from the Graphics text size, not from a measurement of the
		// string.
		int height = g.getTextSize();
		x = getAnchorX(x, width, palette);
		y = getAnchorY(y, height, palette);
		g.drawText(str, x, y);
	}

	public static void drawText(Graphics g, int id, int x, int y)
	{
		String text = ResourceUtil.getString2(id);
		drawText(g, text, x, y);
	}

	public static void drawText(Graphics g, int id, int x, int y, int palette)
	{
		String text = ResourceUtil.getString2(id);
		drawText(g, text, x, y, palette);
	}

	// LEFT TOPアンカー
	public static void drawText(Graphics g, String text, int x, int y)
	{
		int palette = ANC_L | ANC_T;
		drawText(g, text, x, y, palette);
	}

	public static void drawText(Graphics g, String text, int x, int y,
			int palette)
	{
		String[] subtext = text.split("\n");
		// Example: three lines at text size 12 with ANC_B at y 100. The block starts at 100 - 36 =
		// 64, and the lines are drawn at 64, 76 and 88.
		int re_y = getAnchorY(y, g.getTextSize() * subtext.length, palette);
		// vertical anchoring is applied to the whole block, not per line
		int setPalette = palette & ~(ANC_VC | ANC_B);
		for (int i = 0; i < subtext.length; i++)
		{
			drawString(g, subtext[i], x, re_y + g.getTextSize() * i, setPalette);
		}
	}

	public static void drawText(Graphics g, String text, int x, int y,
			int palette, int maxWidth)
	{
		// maxWidth is ignored; the text is drawn with the given anchor.
		drawText(g, text, x, y, palette);
	}

	// ***** Common *****
	public static int getAnchorX(int x, int width, int anchor)
	{
		// ANC_C is tested first, so it wins when ANC_R is also set. x 100, width 40 gives 80
		// centered and 60 right-aligned.
		if (AND(anchor, ANC_C) == true)
		{
			x -= width >> 1;
		}
		else if (AND(anchor, ANC_R) == true)
		{
			x -= width;
		}
		return x;
	}

	public static int getAnchorY(int y, int height, int anchor)
	{
		// ANC_VC is tested before ANC_B, mirroring getAnchorX.
		if (AND(anchor, ANC_VC) == true)
		{
			y -= height >> 1;
		}
		else if (AND(anchor, ANC_B) == true)
		{
			y -= height;
		}
		return y;
	}

	public static int getByteToInt(byte[] b, int offset)
	{
		int output = 0;
		// Requires at least offset+4 bytes; otherwise 0 is returned.
		if (b == null || b.length < offset + 4)
		{
			AppLog.log("appli error getByteToInt");
		}
		else
		{
			//MSB
			output |= 0xFF000000 & (b[offset + 0] << 24);
			// Each byte is sign-extended when it is shifted as an int, so the mask keeps only its
			// 8 bits. The bytes {0, 0, 1, (byte) 0xFF} give 0x000001FF = 511, not -1.
			output |= 0x00FF0000 & (b[offset + 1] << 16);
			output |= 0x0000FF00 & (b[offset + 2] << 8);
			output |= 0x000000FF & (b[offset + 3] << 0);
			//LSB
		}
		return output;
	}

	public static int getColor(int red, int green, int blue)
	{
		// Color.rgb gives a fully opaque color, with alpha 255.
		return Color.rgb(red, green, blue);
	}

	public static int getColor(int alpha, int red, int green, int blue)
	{
		return Color.argb(alpha, red, green, blue);
	}

	public static int getDrawAlpha(float alpha)
	{
		// Clamps to 0..1, then truncates: 0.5 gives 127, -0.2 gives 0, and 1.7 gives 255.
		if (0.0F > alpha)
		{
			alpha = 0.0F;
		}
		else if (1.0F < alpha)
		{
			alpha = 1.0F;
		}
		return (int) (255.0F * alpha);
	}

	public static int getFontSize()
	{
		// m_font is null until setInstance has run.
		return m_font.getTextSize();
	}

	public static Image getImage(int id)
	{
		return m_img[LOWORD(id)];
	}

	public static int getImageHeight(int id)
	{
		return m_img[LOWORD(id)].getHeight();
	}

	public static int getImageWidth(int id)
	{
		return m_img[LOWORD(id)].getWidth();
	}

	public static Context getInstance()
	{
		return m_instance;
	}

	public static int getNumberDigit(int i)
	{
		// The sign is dropped, so -123 counts as 3 digits.
		if (i < 0)
		{
			i *= -1;
		}
		int res = 0;
		int tmp = i;
		// Because this is a do-while, 0 still counts as one digit.
		do
		{
			res++;
			tmp /= 10;
		}
		while (tmp > 0);
		return res;
	}

	public static int getStringHeight(String str)
	{
		return m_font.getTextHeight(str);
	}

	public static int getStringWidth(String str)
	{
		return m_font.measureWidth(str);
	}

	public static int getTextWidth(String text)
	{
		int width = 0;
		// For text with several lines, the width is the widest line. "ab\nabcd" measures as
		// "abcd".
		if (text.indexOf("\n") >= 0)
		{
			String[] subtext = text.split("\n");
			for (String item : subtext)
			{
				int i = GameUtil.getStringWidth(item);
				if (width < i)
				{
					width = i;
				}
			}
		}
		else
		{
			width = GameUtil.getStringWidth(text);
		}
		return width;
	}

	public static void globalsInit()
	{
		// Finds the largest slot index across every image set so that m_img can hold them all. If
		// the highest low word is 57, the array gets 58 slots. With no ids at all, m_img becomes
		// null. globalsInit must run before loadImagePackage.
		int max = -1;
		for (int i = 0; i < allImageSets.length; i++)
		{
			for (int j = 0; j < allImageSets[i].length; j++)
			{
				int id = LOWORD(allImageSets[i][j]);
				if (max < id)
				{
					max = id;
				}
			}
		}
		if (max < 0)
		{
			m_img = null;
		}
		else
		{
			max = max + 1;
			m_img = new Image[max];
		}
		for (int i = 0; i < m_mediaLoopResID.length; i++)
		{
			// -1 marks every sound type as having no loop to resume.
			m_mediaLoopResID[i] = -1;
		}
		m_isScreenSizeSet = false;
		for (int i = 0; i < DEBUG_VISIBLE_MAX; i++)
		{
			m_debugVisible[i] = true;
		}
		m_isPause = false;
		m_isTutorialView = false;
	}

	public static boolean isDebugVisible(int index)
	{
		return true;
	}

	public static int limit(int value, int min, int max)
	{
		// min is checked first. limit(-3, 0, 10) gives 0 and limit(15, 0, 10) gives 10.
		if (value < min)
		{
			return min;
		}
		return value <= max ? value : max;
	}

	public static int limitMax(int value, int max)
	{
		return value <= max ? value : max;
	}

	public static int limitMin(int value, int min)
	{
		return value >= min ? value : min;
	}

	public static void load()
	{
	}

	public static void loadImagePackage(int[] imageSet)
	{
		for (int i = 0; i < imageSet.length; i++)
		{
			int id = imageSet[i];
			// Negative ids are skipped. Image receives the full id, high word included, while the
			// slot comes from the low word.
			if (id >= 0)
			{
				int id2 = LOWORD(id);
				m_img[id2] = new Image(imageSet[i]);
			}
		}
	}

	public static void playSound(int type, int id, boolean isLoop)
	{
		MessageLog.addLine("ps t=" + type + " i=" + id + " l=" + isLoop);
		// The loop id is recorded before the setting and pause checks, so a muted or paused loop
		// can still be started later by replayLoopSound.
		m_mediaLoopResID[type] = isLoop ? id : -1;
		int v = 0;
		switch (type)
		{
		case 0: // sound effect
			// Type 0 is enabled by setting 1 and types 1 to 3 by setting 2. Only a stored value of
			// exactly 1 enables playback. type must be 0 to 3, because m_mediaLoopResID has four
			// entries.
			v = 1 == SaveData.getSetting(1) ? 1 : 0;
			break;
		case 1: // music
		case 2:
		case 3:
			v = 1 == SaveData.getSetting(2) ? 1 : 0;
			break;
		}
		if (v != 0 && m_isPause == false)
		{
			m_sound.play(type, id, isLoop);
		}
	}

	public static void releaseImagePackage(int[] imageSet)
	{
		for (int i = 0; i < imageSet.length; i++)
		{
			int id2 = LOWORD(imageSet[i]);
			// Slots already cleared are skipped, so releasing the same set twice does nothing the
			// second time.
			if (m_img[id2] != null)
			{
				m_img[id2].recycle();
				m_img[id2] = null;
			}
		}
	}

	public static void replayLoopSound()
	{
		for (int i = 0; i < 4; i++)
		{
			replayLoopSound(i);
		}
	}

	public static void replayLoopSound(int type)
	{
		if (m_mediaLoopResID[type] >= 0)
		{
			// Goes back through playSound, so the sound setting and pause checks apply again and
			// the loop entry is rewritten with the same id.
			GameUtil.playSound(type, m_mediaLoopResID[type], true);
		}
	}

	public static void setClip(Graphics g, int x, int y, int width, int height)
	{
		g.clipRect(x, y, width, height);
	}

	public static void setColor(Graphics g, int color)
	{
		// Splits the packed ARGB int into the four channels that setColorWithAlpha takes.
		g.setColorWithAlpha(Color.red(color), Color.green(color), Color
				.blue(color), Color.alpha(color));
	}

	public static void setFontSize(Graphics g, int size)
	{
		m_font.setTextSize(size);
		g.setFont(m_font);
	}

	public static void setInstance(Context context)
	{
		// The font is built from the first context only. Later calls replace the context but keep
		// that font.
		if (m_font == null)
		{
			m_font = new TextRenderer(context);
		}
		m_instance = context;
	}

	public static void setTranslate(int x, int y)
	{
	}

	public static int sin(int angle)
	{
		// Uses the same fixed-point scale as cos, so sin(0) returns 0.
		return (int) (4096.0D * Math.sin(0.0015339807878856412D * angle));
	}

	public static int sqrt(int value)
	{
		return (int) Math.sqrt(value);
	}

	public static void stopSound()
	{
		for (int i = 0; i < 4; i++)
		{
			GameUtil.stopSound(i);
		}
	}

	public static void stopSound(int type)
	{
		m_sound.stop(type);
	}

	public static void gcVM()
	{
		AppLog.log("appli VM gc");
		VMRuntime vmRuntime = VMRuntime.getRuntime();
		// Asks the VM runtime to clear soft references.
		vmRuntime.gcSoftReferences();
	}

	/**メモリ確保状態確認用表示
	 */
	public static void traceMemInfo()
	{
		// Free bytes on the data partition, computed as available blocks times block size.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long availBlock = stat.getAvailableBlocks();
		long blockSize = stat.getBlockSize();
		long mem = availBlock * blockSize;
		AppLog.log("appli traceMemInfo StatFs mem=" + mem + "B");

		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		// Needs a context from setInstance; getInstance returns null before that.
		ActivityManager manager = (ActivityManager) GameUtil.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		manager.getMemoryInfo(memInfo);
		AppLog.log("appli traceMemInfo ActivityManager mem=" + memInfo.availMem + "B");

		VMRuntime vmRuntime = VMRuntime.getRuntime();
		long externalBytesAllocated = vmRuntime.getExternalBytesAllocated();
		long minimumHeapSize = vmRuntime.getMinimumHeapSize();
		AppLog.log("appli traceMemInfo VM alloc mem=" + externalBytesAllocated + "B");
		AppLog.log("appli traceMemInfo VM min mem=" + minimumHeapSize + "B");
	}
}
