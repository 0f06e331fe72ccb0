/*
 * Runs the stage-select screen as a state machine driven by m_traSection. init() only resets
 * state, and main() then loads image packages, saved score and clear data, sound and the card
 * layout before fading in. In the select state, taps either leave, open a full-screen info view,
 * move between map cards, or pick the centered card, which plays a cut-in animation and then fades
 * out. main() returns 0 while running, 1 after a stage is picked, 2 after return, and 3 or 4 while
 * the info view raises one of its two flags. draw() renders the same state each frame, blitting a
 * pre-rendered offscreen image when ENABLE_MIMAGE_OFFSCREEN is set and drawing only the live
 * layers over it.
 */
package jp.brivibex.game;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.brew.common.defRecord;
import jp.brivibex.game.cd.localize.Localize;
import jp.brivibex.game.cd.table.StageSelectTable;
import jp.brivibex.game.cd.util.BackGroundMusic;
import jp.brivibex.game.cd.util.CdRect;
import jp.brivibex.game.cd.util.CommonConfig;
import jp.brivibex.game.cd.util.LoadState;
import jp.brivibex.game.cd.util.SoundEffect;
import jp.brivibex.game.cd.view.CdViewController;
import jp.brivibex.game.cd.view.frame.GetFullView;
import jp.brivibex.game.lib.Debug;
import jp.brivibex.game.lib.device.MTouch;
import jp.brivibex.game.lib.disp.MGraphics;
import jp.brivibex.game.lib.disp.MImage;
import jp.brivibex.game.lib.disp.MImageOffscreen;
import jp.brivibex.game.lib.io.MRecord;
import jp.brivibex.game.lib.ui.MResource;

/**
 * ステージ選択シーン
 */
public class TraStageSelect extends GameParams implements StageSelectTable, defRecord {

	/**
	 * Values of m_traSection; setSection stores them and runs each state's entry work, and main()
	 * and draw() branch on them.
	 */
	private static final int SEC_INIT = 0;
	private static final int SEC_STOP = 1;
	private static final int SEC_ERROR = 2;
	private static final int SEC_FADE_IN = 3;
	private static final int SEC_SELECT = 4;
	private static final int SEC_FADE_OUT = 5;
	private static final int SEC_ENGAGE_ANIME = 6;
	private static final int SEC_VIEW_WAIT = 7;

	/**
	 * Change this only through setSection, so that each state's entry work (fades, offscreen
	 * pre-render, music) runs.
	 */
	private int m_traSection;
	private boolean m_isTouch;
	/**
	 * Frame index into the cut-in tables; reset to 0 on entering SEC_ENGAGE_ANIME and clamped to
	 * each table's last row when drawn.
	 */
	private int m_engageCount;
	/**
	 * Frame counter that drives the arrow sway in draw(); masked in main() so it stays
	 * non-negative after overflow.
	 */
	private int m_stageSelectCount;

	/**
	 * The current card grows by WIDTH_CHANGE per frame up to WIDTH_MAX, and other cards shrink to
	 * WIDTH_MIN; WIDTH_MIN also serves as the half-width of the center tap zone.
	 */
	private static final int MAP_IMAGE_WIDTH_MIN = 60;
	private static final int MAP_IMAGE_WIDTH_MAX = 160;
	private static final int MAP_IMAGE_WIDTH_CHANGE = 20;
	private static final int MAP_IMAGE_Y = 64;
	private static final int MAP_IMAGE_HEIGHT = 320;
	/**
	 * Signed gaps used when laying out neighbors outward from the current card; negative values
	 * let cards overlap.
	 */
	private static final int MAP_IMAGE_SPACE = -5;
	private static final int MAP_IMAGE_SPACE2 = -15;
	/**
	 * Source rectangle of one card in the map texture; card i's texture starts at x = i *
	 * MAP_IMAGE_CUT_W.
	 */
	private static final int MAP_IMAGE_CUT_X = 0;
	private static final int MAP_IMAGE_CUT_Y = 19;
	private static final int MAP_IMAGE_CUT_W = 128;
	private static final int MAP_IMAGE_CUT_H = 218;
	/**
	 * Largest distance in pixels the current card moves toward its centered x in one frame.
	 */
	private static final int MAP_IMAGE_MOVE = 40;
	/**
	 * Per-card state indexed by card number, sized to match the loops bounded by 1; depth 0 marks
	 * the current card and sets the draw order.
	 */
	private int[] m_mapPos = new int[1];
	private int[] m_mapWidth = new int[1];
	private int[] m_mapClear = new int[1];
	private int[] m_mapScore = new int[1];
	private int[] m_mapDepth = new int[1];
	private int m_mapCurrent;
	/**
	 * The previous current card, recorded only when the index really changes; drawMapView uses it
	 * to pick which edge of the current card is shortened.
	 */
	private int m_mapCurrentPrev;
	private float m_touchPosX;
	/**
	 * True while controlMapView is still resizing or moving the current card; while it is set, a
	 * center tap does not select.
	 */
	private boolean m_mapMove;

	private static final int GAMESTAGE_LIMIT = 1;

	private static final int RETURN_BTN_IMAGE_X = 387;
	private static final int RETURN_BTN_IMAGE_Y = 262 + 14;
	private static final int INFO_BTN_IMAGE_X = 398;
	private static final int INFO_BTN_IMAGE_Y = 22;
	/**
	 * The hit rectangle starts 8 px left of and 14 px above the return button's draw position, so
	 * it covers the image together with its label.
	 */
	private CdRect m_returnBtnRect = new CdRect(RETURN_BTN_IMAGE_X - 8,
												RETURN_BTN_IMAGE_Y - 14,
												99,
												53);
	private CdRect m_infoBtnRect = new CdRect(INFO_BTN_IMAGE_X,
											  INFO_BTN_IMAGE_Y,
											  54,
											  54);
	/**
	 * Resource ids of the two buttons; a tap swaps in the pressed variant, and the info button is
	 * reset after its view closes.
	 */
	private int m_returnBtnImage;
	private int m_infoBtnImage;
	private BackGroundMusic m_bgm;
	private SoundEffect m_soundEffect;

	/**
	 * Holds a pre-rendered screen when ENABLE_MIMAGE_OFFSCREEN is set; its bitmap is allocated in
	 * main's SEC_INIT, and draw() blits it before any live layers.
	 */
	private MImageOffscreen m_offscreen = null;
	private Matrix m_drawStageSelectEngageMatrix = null;
	/**
	 * Shared by all instances and built once: it scales R, G and B by 0.5 and keeps alpha, dimming
	 * non-current cards when drawMapView is called with isFilter.
	 */
	private static ColorFilter VerticsColorFilterNormal = null;

	/**
	 * The info-text font size is computed lazily on the first text draw, and the flag stops it
	 * from being measured again.
	 */
	private boolean m_isMapInfoFontSizeAdjust = false;
	private int m_mapInfoFontSize;

	private CdViewController m_viewController;
	/**
	 * Non-null only between an info-button tap and the view ending in SEC_VIEW_WAIT.
	 */
	private GetFullView m_waitView;

	/**
	 * TEXT_ONLY skips image layers and IMAGE_ONLY skips text, so images can be baked into the
	 * offscreen while text is drawn live, or the reverse.
	 */
	private static final int DRAW_TYPE_ALL = 0;
	private static final int DRAW_TYPE_TEXT_ONLY = 1;
	private static final int DRAW_TYPE_IMAGE_ONLY = 2;

	public TraStageSelect() {
		// Defaults until getStageSelectHiscore reads the saved record: no score, not cleared,
		// depth 1 until updateMapDepth runs.
		for (int i = 0; i < 1; i++) {
			m_mapClear[i] = 0;
			m_mapScore[i] = 0;
			m_mapDepth[i] = 1;
		}
		m_mapMove = false;

		if (ENABLE_MIMAGE_OFFSCREEN) {
			m_offscreen = new MImageOffscreen();
		}
		m_drawStageSelectEngageMatrix = new Matrix();
		// Checked against null so the static filter is created only by the first instance.
		if (VerticsColorFilterNormal == null) {
			ColorMatrix cm = new ColorMatrix();
			cm.setScale(0.5f, 0.5f, 0.5f, 1.0f);
			VerticsColorFilterNormal = new ColorMatrixColorFilter(cm);
		}
		m_isMapInfoFontSizeAdjust = false;

		m_viewController = new CdViewController();
	}

	/**
	 * 初期化
	 */
	@Override
	public void init() {
		// Resources are not loaded here; SEC_INIT in main() does that on the first frame, after
		// any playing sound is stopped.
		stopSound();

		// Resets both buttons to their unpressed images, so a pressed image from an earlier visit
		// is not shown.
		m_returnBtnImage = R.drawable.land_map_btn_base_00;
		m_infoBtnImage = R.drawable.info00;

		m_stageSelectCount = 0;
		setSection(SEC_INIT);
	}

	/**
	 * 解放
	 */
	@Override
	public void release() {
		try {
			// Frees every version package, not only the one SEC_INIT loaded for the current
			// version; any exception is logged and swallowed, so release never throws.
			releaseImagePackage(IMAGE_TRA_STAGE_SELECT);
			for (int i = 0; i < IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION.length; i++) {
				releaseImagePackage(IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION[i]);
			}
			releaseImagePackage(IMAGE_TRA_STAGE_SELECT_JP);
			for (int i = 0; i < IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION_JP.length; i++) {
				releaseImagePackage(IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION_JP[i]);
			}

			releaseImagePackage(IMAGE_TRA_FULL_VERSION);

			if (ENABLE_MIMAGE_OFFSCREEN) {
				m_offscreen.dispose();
			}

			System.gc();
			gcVM();
			
			m_viewController.release();

		} catch (Exception e) {
			Debug.out("appli error TraStageSelect release e=" + e);
		}
	}

	/**
	 * セクション設定
	 */
	@Override
	public void setSection(int section) {
		m_traSection = section;
		switch (section) {
		case SEC_INIT:
			break;
		case SEC_FADE_IN:
			// main() waits for m_fade.isEnd() before entering SEC_SELECT.
			m_fade.setFade(1, 0, 17);
			break;
		case SEC_SELECT:
			// Clears the touch flag on entering selection.
			m_isTouch = false;
			break;
		case SEC_FADE_OUT:
			// Slot 2 holds 4 after a stage was picked and 1 after return. On the pick path, the
			// offscreen already holds dimmed card images from SEC_ENGAGE_ANIME, so text and the
			// final cut-in frame are added to complete the picture being faded.
			if (4 == getParams(2)) {
				if (ENABLE_MIMAGE_OFFSCREEN) {
					MGraphics g = m_offscreen.getGraphics();
					setFontSize(g, 12);

					drawStageSelect(g, DRAW_TYPE_TEXT_ONLY, false);
					drawStageSelectEngage(g);
				}
				m_fade.setFade(2, 0, 17);
			}
			else {
				// On the return path the whole unfiltered screen is re-rendered into the
				// offscreen, and the fade uses a different color argument.
				if (ENABLE_MIMAGE_OFFSCREEN) {
					MGraphics g = m_offscreen.getGraphics();
					setFontSize(g, 12);

					drawStageSelect(g, DRAW_TYPE_ALL, false);
				}
				m_fade.setFade(2, 16777215, 17);
			}
			break;
		// The offscreen gets the card images with non-current cards dimmed, and draw() adds the
		// text and the cut-in on top each frame; this needs m_bgm, which initSound created in
		// SEC_INIT.
		case SEC_ENGAGE_ANIME:
			m_engageCount = 0;
			if (ENABLE_MIMAGE_OFFSCREEN) {
				MGraphics g = m_offscreen.getGraphics();

				drawStageSelect(g, DRAW_TYPE_IMAGE_ONLY, true);
			}
			m_bgm.reset(R.raw.me_1);
			m_bgm.setVolume(CommonConfig.volume());
			m_bgm.play(false);
			break;
		default:
			break;
		}
	}

	/**
	 * メイン処理
	 */
	@Override
	public int main() {
		int ret = 0;

		m_stageSelectCount++;
		// Masking clears the sign bit after overflow, so (count / 4) % 5 in draw() stays in 0..4.
		m_stageSelectCount &= 0x7fffffff;

		switch (m_traSection) {
		case SEC_INIT:
			if (ENABLE_MIMAGE_OFFSCREEN) {
				// The offscreen bitmap is screen-sized; if allocation fails the scene enters
				// SEC_ERROR, where draw() prints an error line, and it otherwise starts filled
				// with the gradient.
				if (!m_offscreen.createImage(m_screenWidth, m_screenHeight)) {
					Debug.out("appli error TraStageSelect main 001");

					setSection(SEC_ERROR);
					break;
				}
				MGraphics g = m_offscreen.getGraphics();
				drawFillGradation(g,
								  0,
								  0,
								  m_screenWidth,
								  m_screenHeight,
								  16777215,
								  0);
			}

			try {
				// Params slot 0 selects the version-specific packages, and the same index picks
				// the map texture and info texts when drawing.
				int version = getParams(0);
				loadImagePackage(IMAGE_TRA_STAGE_SELECT);
				loadImagePackage(IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION[version]);
				loadImagePackage(IMAGE_TRA_STAGE_SELECT_JP);
				loadImagePackage(IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION_JP[version]);

				loadImagePackage(IMAGE_TRA_FULL_VERSION);

				LoadState.setState(2);

				// Reads the saved record (a read failure is rethrown into this catch), starts
				// music and creates m_bgm, then lays out the cards from params slot 1; any
				// exception here leads to SEC_ERROR.
				getStageSelectHiscore();
				initSound();
				initMapView();

				setSection(SEC_FADE_IN);
			} catch (Exception e) {
				Debug.out("appli error TraStageSelect main 002 e=" + e);
				
				setSection(SEC_ERROR);
			}
			break;
		case SEC_FADE_IN:
			if (m_fade.isEnd()) {
				m_fade.clear();

				setSection(SEC_SELECT);
			}
			break;
		case SEC_SELECT:{
			boolean isAddMapIndex = false;
			int addIndex = 0;
			// Only a new touch counts. The return button is checked first, then the info button,
			// and only then the card area.
			if (MTouch.isTouchTrg()) {
				m_isTouch = true;

				float x = MTouch.getEnableX();
				float y = MTouch.getEnableY();

				// Touch coordinates are truncated to int for the rectangle tests.
				if (m_returnBtnRect.isHitPoint((int)x, (int)y)) {
					m_returnBtnImage = R.drawable.land_map_btn_base_01;
					playSe();

					setParams(2, 1);
					setSection(SEC_FADE_OUT);
				}
				else if (m_infoBtnRect.isHitPoint((int)x, (int)y)) {
					m_infoBtnImage = R.drawable.info01;
					playSe();

					// The info view covers the whole screen and is driven by m_viewController;
					// main() polls it in SEC_VIEW_WAIT.
					m_waitView = new GetFullView(false);
					m_waitView.initWithFrame(new CdRect(0, 0, m_screenWidth, m_screenHeight));
					m_viewController.addSubView(m_waitView);

					setSection(SEC_VIEW_WAIT);
				}
				else {
					m_touchPosX = x;
					// The center zone is screenWidth / 2 ± MAP_IMAGE_WIDTH_MIN; with a 480 px
					// screen, x from 180 to 300 picks the current card once it has stopped moving,
					// and taps outside step right or left.
					if (!m_mapMove && m_screenWidth / 2 - MAP_IMAGE_WIDTH_MIN <= m_touchPosX && m_touchPosX <= m_screenWidth / 2 + MAP_IMAGE_WIDTH_MIN) {
						// Stores the chosen card in slot 1 and the pick marker 4 in slot 2, which
						// SEC_FADE_OUT reads to choose its return code.
						setParams(1, m_mapCurrent);
						setParams(2, 4);

						setSection(SEC_ENGAGE_ANIME);
					}
					else if (m_screenWidth / 2 < m_touchPosX) {
						isAddMapIndex = true;
						addIndex = 1;
					}
					else {
						isAddMapIndex = true;
						addIndex = -1;
					}
				}
			}
			if (!MTouch.isTouchOn()) {
				m_isTouch = false;
			}

			// Clamps the stepped index to the valid card range; prev is recorded and depths
			// recomputed only if the index actually changed.
			if (isAddMapIndex) {
				int preCurrent = m_mapCurrent;
				m_mapCurrent += addIndex;
				if (m_mapCurrent < 0) {
					m_mapCurrent = 0;
				}
				else if (1 <= m_mapCurrent) {
					m_mapCurrent = 0;
				}
				if (preCurrent != m_mapCurrent) {
					m_mapCurrentPrev = preCurrent;
					updateMapDepth();
				}
			}

			// Runs every selection frame, so width and position animations continue without touch
			// input.
			controlMapView();
		}	break;
		case SEC_FADE_OUT:
			if (m_fade.isEnd()) {
				setSection(SEC_STOP);

				// SEC_STOP then idles, so the 1 or 2 return value is reported once, on the frame
				// the fade ends.
				if (4 == getParams(2)) {
					ret = 1;
				}
				else {
					ret = 2;
				}
			}
			break;
		case SEC_STOP:
			break;
		case SEC_ENGAGE_ANIME:{
			// The animation lasts as long as the longest of the three tables; shorter tables hold
			// their last row because drawStageSelectEngage clamps each one.
			int maxCount = engageBGData.length;
			if (maxCount < engageBGData2.length) {
				maxCount = engageBGData2.length;
			}
			if (maxCount < engageData.length) {
				maxCount = engageData.length;
			}
			if (maxCount > m_engageCount) {
				if (!ENABLE_LOW_SPEC) {
					m_engageCount++;
				}
				else {
					// Low-spec builds advance two rows per frame, which halves the duration; the
					// count can pass maxCount by one, and the clamp absorbs that.
					m_engageCount += 2;
				}
			}
			else {
				setSection(SEC_FADE_OUT);
			}
		}	break;
		case SEC_VIEW_WAIT:{
			// When the view ends it is detached from both sides, the info button is unpressed and
			// selection resumes; until then, 3 or 4 is returned on every frame while the view
			// reports one of its flags.
			if (m_waitView.isEnd()) {
				m_viewController.removeSubView(m_waitView);
				m_waitView.removeFromSuperView();
				m_waitView = null;

				m_fade.clear();

				m_infoBtnImage = R.drawable.info00;

				setSection(SEC_SELECT);
			}
			else if (m_waitView.isGooglePlay()) {
				ret = 3;
			}
			else if (m_waitView.isOfficalHomePage()) {
				ret = 4;
			}
		}	break;
		case SEC_ERROR:
			break;
		}

		// The view controller updates on every frame whatever the state, so the info view animates
		// while SEC_VIEW_WAIT polls it.
		m_viewController.control();

		return ret;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(MGraphics g) {
		// The background is the offscreen blit when its bitmap exists, otherwise the same gradient
		// that SEC_INIT puts in the offscreen.
		if (ENABLE_MIMAGE_OFFSCREEN && m_offscreen.getBitmap() != null) {
			g.drawImage(m_offscreen, 0, 0);
		}
		else {
			drawFillGradation(g,
							  0,
							  0,
							  m_screenWidth,
							  m_screenHeight,
							  16777215,
							  0);
		}

		// In the error state only the message is drawn; the view controller is skipped too.
		if (SEC_ERROR == m_traSection) {
			g.setColor(255, 255, 255);
			g.drawString("エラーが発生しました", 0.0f, 0.0f);
			return;
		}

		switch (m_traSection) {
		case SEC_FADE_IN:{
			g.setTextCashEnable(false);
			drawStageSelect(g, DRAW_TYPE_ALL, false);
			g.setTextCashEnable(true);
		}	break;
		case SEC_SELECT:{
			drawStageSelect(g, DRAW_TYPE_ALL, false);

			// The arrows sway 140–144 px from center, changing every 4 frames; for example, count
			// 37 gives 37 / 4 = 9, 9 % 5 = 4, 144.
			int baseSlideX = (m_stageSelectCount / 4) % 5 + 140;
			int baseY = 144;
			// The left arrow appears only when a card exists to the left; flip mode is reset to 0
			// afterwards so later draws are not mirrored.
			if (m_mapCurrent > 0) {
				g.setFlipMode(5);
				drawImage(g, R.drawable.land_dlg_btn_summon_00, m_screenWidth / 2 - baseSlideX, baseY, 66);
			}
			if (m_mapCurrent < 0) {
				g.setFlipMode(4);
				drawImage(g, R.drawable.land_dlg_btn_summon_00, m_screenWidth / 2 + baseSlideX, baseY, 65);
			}
			g.setFlipMode(0);

			g.setTextCashEnable(true);
		}	break;
		case SEC_FADE_OUT:{
			g.setTextCashEnable(false);
			// With the offscreen, the frame baked in setSection is already on screen from the
			// blit; without it, the same layers are redrawn live.
			if (!ENABLE_MIMAGE_OFFSCREEN) {
				if (4 == getParams(2)) {
					drawStageSelect(g, DRAW_TYPE_ALL, true);
					drawStageSelectEngage(g);
				}
				else {
					drawStageSelect(g, DRAW_TYPE_ALL, false);
				}
			}
			g.setTextCashEnable(true);
		}	break;
		case SEC_ENGAGE_ANIME:{
			// With the offscreen, the dimmed card images come from the blit, so only the text is
			// redrawn; without it, everything is drawn with the dimming filter.
			if (ENABLE_MIMAGE_OFFSCREEN) {
				drawStageSelect(g, DRAW_TYPE_TEXT_ONLY, false);
			}
			else {
				drawStageSelect(g, DRAW_TYPE_ALL, true);
			}
			drawStageSelectEngage(g);
		}	break;
		case SEC_VIEW_WAIT:{
			g.setTextCashEnable(true);
		}	break;
		}

		m_viewController.draw(g);
	}

	/**
	 * 描画
	 */
	public void drawStageSelect(MGraphics g, int drawType, boolean isFilter) {
		int version = getParams(0);

		boolean isTextVisible = DRAW_TYPE_IMAGE_ONLY != drawType;
		boolean isImageVisible = DRAW_TYPE_TEXT_ONLY != drawType;

		// The caller's font size is saved and restored at the end, because each layer sets its own
		// size.
		int preFontSize = getFontSize();

		// This background strip is fetched before the branch but drawn only when images are
		// visible.
		MImage img = getImage(R.drawable.land_map_infotxt_bg_00);
		if (isImageVisible) {
			drawMapView(g, isFilter);
			g.drawImage(img, 100, 224, 0, 0, 280, 92);

			// One version sprite sheet supplies the title strip, the stage-name row, the perfect
			// badge and the score digits. The name row is (card * 2 + cleared) * 40, so card 0
			// once cleared reads row 40; a clear value of 2 adds the badge.
			img = getImage(IMAGE_PACKAGE_TRA_STAGE_SELECT_VERSION_JP[version][0]);
			g.drawImage(img, 112, 8, 0, 346, 256, 16);

			g.drawImage(img, -16, 28, 0, (m_mapCurrent * 2 + (m_mapClear[m_mapCurrent] == 0 ? 0 : 1)) * 40, 512, 40);
			if (2 == m_mapClear[m_mapCurrent]) {
				g.drawImage(img, Localize.getPerfectOffsetX(m_mapCurrent), 24, 0, 464, 32, 32);
			}
		}

		if (isTextVisible) {
			setFontSize(g, 16);
			setColor(g, -1);
			drawString(g, MResource.getResString(R.string.l_message_53), 108, 228, 1);
		}

		if (isImageVisible) {
			// Digits are drawn right to left from x = 348 in 10 px steps, with glyph n at sheet x
			// n * 16; for example, 305 draws 5 at 348, 0 at 338 and 3 at 328.
			g.drawImage(img, 360, 229, 160, 496, 16, 16);
			int score = m_mapScore[m_mapCurrent];
			int digit = getNumberDigit(score);
			for (int i = 0; i < digit; i++) {
				int index = score % 10;
				g.drawImage(img, 348 - i * 10, 229, index * 16, 496, 16, 16);
				score /= 10;
			}
		}

		if (isTextVisible) {
			boolean prevEnableTextCash = false;

			if (ENABLE_DRAW_TEXT_CASH) {
				// During fade-out the text cache is turned off for this text, and the previous
				// setting is put back afterwards.
				if (SEC_FADE_OUT == m_traSection) {
					prevEnableTextCash = g.getTextCashEnable();
					g.setTextCashEnable(false);
				}
			}
			if (!m_isMapInfoFontSizeAdjust) {
				createMapInfoAdjust(g);

				m_isMapInfoFontSizeAdjust = true;
			}
			setFontSize(g, m_mapInfoFontSize);
			g.setColor(0, 0, 0);
			// One info text per card per version: index = card + version * 1.
			int data = m_mapCurrent;
			data += version * 1;
			drawText(g, MAP_INFO_TEXT[data], 104, 256);
			if (ENABLE_DRAW_TEXT_CASH) {
				if (SEC_FADE_OUT == m_traSection) {
					g.setTextCashEnable(prevEnableTextCash);
				}
			}
		}

		if (isImageVisible) {
			// 戻るボタン・情報ボタン
			drawImage(g, m_returnBtnImage, RETURN_BTN_IMAGE_X, RETURN_BTN_IMAGE_Y);
			drawImage(g, m_infoBtnImage, INFO_BTN_IMAGE_X, INFO_BTN_IMAGE_Y);
		}
		if (isTextVisible) {
			setFontSize(g, 14);
			String str = MResource.getResString(R.string.l_message_3);
			int drawX = RETURN_BTN_IMAGE_X + 42;
			int drawY = RETURN_BTN_IMAGE_Y + 15;
			// The unpressed label uses the normal color; the pressed label gets a black outline
			// drawn at four 1 px offsets, then the highlight color on top.
			if (R.drawable.land_map_btn_base_00 == m_returnBtnImage) {
				setColor(g, LAND_BTN_BASE_COLOR_NORMAL);
				drawString(g, str, drawX, drawY, 68);
			}
			else {
				g.setColor(0, 0, 0);
				drawString(g, str, drawX + 1, drawY, 68);
				drawString(g, str, drawX - 1, drawY, 68);
				drawString(g, str, drawX, drawY + 1, 68);
				drawString(g, str, drawX, drawY - 1, 68);
				setColor(g, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
				drawString(g, str, drawX, drawY, 68);
			}
		}

		setFontSize(g, preFontSize);
	}

	/**
	 * Draws a vertical gradient as 1 px rows, splitting each packed color into R, G and B by
	 * shifts. Each channel goes linearly from start toward end, reaching end only as i approaches
	 * h. For example, start 16777215 (each channel 255), end 0 and h = 320: row 160 gives 255 +
	 * (-255 * 160) / 320 = 255 - 127 = 128.
	 */
	private void drawFillGradation(MGraphics g, int x, int y, int w, int h, int colorSt, int colorEd) {
		if (w <= 0 || h <= 0) {
			return;
		}

		int stR = (colorSt >> 16) & 0xff;
		int stG = (colorSt >>  8) & 0xff;
		int stB = colorSt & 0xff;
		int edR = (colorEd >> 16) & 0xff;
		int edG = (colorEd >>  8) & 0xff;
		int edB = colorEd & 0xff;

		int chR = edR - stR;
		int chG = edG - stG;
		int chB = edB - stB;
		for (int i = 0; i < h; i++) {
			int red = stR + chR * i / h;
			int green = stG + chG * i / h;
			int blue = stB + chB * i / h;
			g.setColor(red, green, blue);
			g.fillRect(x, y + i, w, 1);
		}
	}

	/**
	 * マップ表示初期化
	 */
	public void initMapView() {
		// The starting card comes from params slot 1 and is placed at full width, centered; with a
		// 480 px screen its x is (480 - 160) / 2 = 160. Neighbors are then placed outward using
		// the signed gaps.
		m_mapCurrent = getParams(1);

		for (int i = 0; i < 1; i++) {
			if (i == m_mapCurrent) {
				m_mapWidth[i] = MAP_IMAGE_WIDTH_MAX;
			}
			else {
				m_mapWidth[i] = MAP_IMAGE_WIDTH_MIN;
			}
		}

		int currentPos = (m_screenWidth - m_mapWidth[m_mapCurrent]) / 2;
		m_mapPos[m_mapCurrent] = currentPos;

		int setPos;
		if (m_mapCurrent > 0) {
			setPos = m_mapPos[m_mapCurrent] - MAP_IMAGE_SPACE;
			for (int i = m_mapCurrent-1; i >= 0; i--) {
				setPos -= m_mapWidth[i];
				m_mapPos[i] = setPos;
				setPos -= MAP_IMAGE_SPACE2;
			}
		}
		if (m_mapCurrent < 0) {
			setPos = m_mapPos[m_mapCurrent] + m_mapWidth[m_mapCurrent] + MAP_IMAGE_SPACE;
			for (int i = m_mapCurrent+1; i < 1; i++) {
				m_mapPos[i] = setPos;
				setPos += m_mapWidth[i] + MAP_IMAGE_SPACE2;
			}
		}

		updateMapDepth();
	}

	/**
	 * マップ表示コントロール
	 */
	public void controlMapView() {
		// Per frame, the current card grows by 20 until 160, snapping to the end when within one
		// step (60, 80 … 140, 160). It moves up to 40 px toward its centered x and snaps when
		// within 40. m_mapMove is true if either changed this frame, then other cards shrink and
		// neighbors are laid out again from the current card.
		boolean isMoveWidth = false;
		boolean isMovePos = false;
		if (MAP_IMAGE_WIDTH_MAX > m_mapWidth[m_mapCurrent]) {
			if (MAP_IMAGE_WIDTH_MAX <= m_mapWidth[m_mapCurrent] + MAP_IMAGE_WIDTH_CHANGE) {
				m_mapWidth[m_mapCurrent] = MAP_IMAGE_WIDTH_MAX;
			}
			else {
				isMoveWidth = true;
				m_mapWidth[m_mapCurrent] += MAP_IMAGE_WIDTH_CHANGE;
			}
		}

		int currentPos = (m_screenWidth - m_mapWidth[m_mapCurrent]) / 2;
		if (m_mapPos[m_mapCurrent] - MAP_IMAGE_MOVE <= currentPos && currentPos <= m_mapPos[m_mapCurrent] + MAP_IMAGE_MOVE) {
			m_mapPos[m_mapCurrent] = currentPos;
		}
		else if (currentPos > m_mapPos[m_mapCurrent]) {
			m_mapPos[m_mapCurrent] += MAP_IMAGE_MOVE;
			isMovePos = true;
		}
		else {
			m_mapPos[m_mapCurrent] -= MAP_IMAGE_MOVE;
			isMovePos = true;
		}

		if (!isMoveWidth && !isMovePos) {
			m_mapMove = false;
		}
		else {
			m_mapMove = true;
		}

		for (int i = 0; i < 1; i++) {
			if (i != m_mapCurrent) {
				if (MAP_IMAGE_WIDTH_MIN < m_mapWidth[i]) {
					if (MAP_IMAGE_WIDTH_MIN >= m_mapWidth[i] - MAP_IMAGE_WIDTH_CHANGE) {
						m_mapWidth[i] = MAP_IMAGE_WIDTH_MIN;
					}
					else {
						m_mapWidth[i] -= MAP_IMAGE_WIDTH_CHANGE;
					}
				}
			}
		}

		int setPos;
		if (m_mapCurrent > 0) {
			setPos = m_mapPos[m_mapCurrent] - MAP_IMAGE_SPACE;
			for (int i = m_mapCurrent-1; i >= 0; i--) {
				setPos -= m_mapWidth[i];
				m_mapPos[i] = setPos;
				setPos -= MAP_IMAGE_SPACE2;
			}
		}
		if (m_mapCurrent < 0) {
			setPos = m_mapPos[m_mapCurrent] + m_mapWidth[m_mapCurrent] + MAP_IMAGE_SPACE;
			for (int i = m_mapCurrent+1; i < 1; i++) {
				m_mapPos[i] = setPos;
				setPos += m_mapWidth[i] + MAP_IMAGE_SPACE2;
			}
		}
	}

	/**
	 * マップ表示描画
	 * @param g
	 * @param isFilter フィルター適用フラグ
	 */
	private void drawMapView(MGraphics g, boolean isFilter) {
		// The outer loop steps depth downward, so lower depths are drawn later and end up on top;
		// the current card has depth 0.
		int version = getParams(0);

		MImage img = getImage(MAP_IMAGE_VERSION[version]);
		for (int j = 0; j >= 0; j--) {
			for (int i = 0; i < 1; i++) {
				if (j == m_mapDepth[i]) {
					// ratio is 0 at minimum width and 1 at maximum, and decY shortens one edge by
					// up to 40 px for a perspective look; for example, width 110 gives ratio 0.5
					// and decY 20.
					float ratio = (m_mapWidth[i] - MAP_IMAGE_WIDTH_MIN) / (float)(MAP_IMAGE_WIDTH_MAX - MAP_IMAGE_WIDTH_MIN);
					float decY = 40.0f * (1.0f - ratio);

					boolean isCurrent;
					int setType;
					if (i == m_mapCurrent) {
						isCurrent = true;
						// setType 0 shortens the right edge and 1 the left. Cards left of current
						// use 0, and the current card uses 0 after a move toward a lower index.
						if (m_mapCurrentPrev > m_mapCurrent) {
							setType = 0;
						}
						else {
							setType = 1;
						}
					}
					else {
						isCurrent = false;
						if (i < m_mapCurrent) {
							setType = 0;
						}
						else {
							setType = 1;
						}
					}

					float[] mVerts;
					if (setType == 0) {
						mVerts = getDrawVerteces(m_mapPos[i], MAP_IMAGE_Y, m_mapWidth[i], MAP_IMAGE_HEIGHT, 0, decY);
					}
					else {
						mVerts = getDrawVerteces(m_mapPos[i], MAP_IMAGE_Y, m_mapWidth[i], MAP_IMAGE_HEIGHT, decY, 0);
					}
					float[] mTexs = getDrawVerteces(MAP_IMAGE_CUT_X + i * MAP_IMAGE_CUT_W, MAP_IMAGE_CUT_Y, MAP_IMAGE_CUT_W, MAP_IMAGE_CUT_H, 0, 0);
					// Only non-current cards are dimmed, and the filter is cleared after the loop
					// so later draws are unaffected.
					if (isFilter) {
						if (isCurrent) {
							g.setColorFilter(null);
						}
						else {
							g.setColorFilter(VerticsColorFilterNormal);
						}
					}
					g.drawVertices(img, mVerts.length, mVerts, 0, mTexs, 0);
				}
			}
		}
		if (isFilter) {
			g.setColorFilter(null);
		}
	}

	/**
	 * Returns 12 floats, six points of a triangle fan: the center, then top-left, top-right,
	 * bottom-right, bottom-left, and top-left again to close it. Each edge's top moves down by its
	 * dec value and its bottom up by twice that. The same shape serves for screen and texture
	 * coordinates.
	 */
	public float[] getDrawVerteces(float x, float y, float w, float h, float decLeftH, float decRightH) {
		float[] ret = {
			x + w / 2, y + h / 2,
			x, y + decLeftH,
			x + w, y + decRightH,
			x + w, y + h - decRightH * 2.0f,
			x, y + h - decLeftH * 2.0f,
			x, y + decLeftH
		};
		return ret;
	}

	public int getStageSelectLocalizeImage(int imgNum) {
		// Table indexed first by the current locale, then by image number.
		return STAGE_SELECT_LOCALIZE_IMAGE[Localize.getLocale()][imgNum];
	}

	/**
	 * セーブデータ読み込み
	 */
	public void getStageSelectHiscore() throws Exception {
		// The file name is picked among three by SelectRevision. Score for card i is the int at
		// index 18 + i and the clear state at 22 + i, so card 0 reads bytes 72 and 88. A null
		// buffer zeroes both, exceptions are logged and rethrown to main(), and the record closes
		// in finally.
		String fileName = SelectRevision("config1.dat",
										 "config2.dat",
										 "config3.dat");
		MRecord rec = new MRecord();
		try {
			rec.open(fileName, 1);
			byte[] buff = rec.read();
			if (buff != null) {
				for (int i = 0; i < 1; i++) {
					int offset = (18 + i) * 4;
					m_mapScore[i] = getByteToInt(buff, offset);
					offset = (22 + i) * 4;
					m_mapClear[i] = getByteToInt(buff, offset);
				}
			}
			else {
				for (int i = 0; i < 1; i++) {
					m_mapScore[i] = 0;
					m_mapClear[i] = 0;
				}
			}
		} catch (Exception e) {
			Debug.out("appli error getStageSelectHiscore e=" + e);

			throw e;
		} finally {
			rec.close();
		}
	}

	/**
	 * カットイン描画
	 */
	public void drawStageSelectEngage(MGraphics g) {
		// 背景
		MImage img = getImage(R.drawable.engage_bg);

		int dataNo;
		// Each engage table has its own length, so the index is clamped separately; past the end,
		// the last row is held.
		if (m_engageCount < engageBGData.length) {
			dataNo = m_engageCount;
		}
		else {
			dataNo = engageBGData.length - 1;
		}
		// The left background half ends at screen center and samples texture x 0–128; the right
		// half starts at center and samples x 128–256. Row field [0] is a y offset where 160 means
		// vertically centered, and [1] and [2] scale width and height.
		float imgW = 128;
		float imgH = 128;
		float drawW = imgW * engageBGData[dataNo][1];
		float drawH = imgH * engageBGData[dataNo][2];
		float drawX = m_screenWidth / 2 - drawW;
		float drawY = m_screenHeight / 2 - drawH / 2.0f + (engageBGData[dataNo][0] - 160.0f);
		float[] mVerts = getDrawVerteces(drawX, drawY, drawW, drawH, 0, 0);
		float[] mTexs = getDrawVerteces(0, 0, imgW, imgH, 0, 0);
		g.drawVertices(img, mVerts.length, mVerts, 0, mTexs, 0);

		if (m_engageCount < engageBGData2.length) {
			dataNo = m_engageCount;
		}
		else {
			dataNo = engageBGData2.length - 1;
		}
		imgW = 128;
		imgH = 128;
		drawW = imgW * engageBGData2[dataNo][1];
		drawH = imgH * engageBGData2[dataNo][2];
		drawX = m_screenWidth / 2;
		drawY = m_screenHeight / 2 - drawH / 2.0f + (engageBGData2[dataNo][0] - 160.0f);
		mVerts = getDrawVerteces(drawX, drawY, drawW, drawH, 0, 0);
		mTexs = getDrawVerteces(128, 0, imgW, imgH, 0, 0);
		g.drawVertices(img, mVerts.length, mVerts, 0, mTexs, 0);

		// 文字
		m_drawStageSelectEngageMatrix.reset();
		Matrix m = m_drawStageSelectEngageMatrix;
		img = getImage(getStageSelectLocalizeImage(0));
		if (m_engageCount < engageData.length) {
			dataNo = m_engageCount;
		}
		else {
			dataNo = engageData.length - 1;
		}

		imgW = img.getWidth();
		imgH = img.getHeight();
		float centerX = imgW / 2.0f;
		float centerY = imgH / 2.0f;
		float f = imgW * engageData[dataNo][2];		// width
		// Pre-operations apply in reverse order: move the image center to the origin, scale by [2]
		// and [3], rotate by [1] degrees, then move to screen center plus the [0] offset.
		m.setTranslate(m_screenWidth / 2, m_screenHeight / 2 + (engageData[dataNo][0] - 160.0f));
		m.preRotate(engageData[dataNo][1]);
		m.preScale(engageData[dataNo][2], engageData[dataNo][3]);
		m.preTranslate(-centerX, -centerY);
		g.drawImageMatrix(img, m);
	}

	/**
	 * サウンド初期化
	 */
	public void initSound() {
		// The menu music loops until SEC_ENGAGE_ANIME replaces it with a non-looping track; the
		// effect is loaded once and replayed on each tap.
		m_bgm = new BackGroundMusic();
		m_bgm.reset(R.raw.me_4);
		m_bgm.setVolume(CommonConfig.volume());
		m_bgm.play(true);

		m_soundEffect = new SoundEffect();
		m_soundEffect.reset(R.raw.menu_se_01);
	}

	/**
	 * サウンド再生
	 */
	public void playSe() {
		// Volume is read again on each play, and the null check covers calls made before initSound
		// has run.
		if (m_soundEffect != null) {
			m_soundEffect.setVolume(CommonConfig.volume());
			m_soundEffect.play();
		}
	}

	/**
	 * マップ深度更新
	 */
	private void updateMapDepth() {
		for (int i = 0; i < 1; i++) {
			if (m_mapCurrent == i) {
				m_mapDepth[i] = 0;
			}
			else {
				// Depth is the distance from the current card, so nearer cards get smaller values
				// and drawMapView draws them later.
				m_mapDepth[i] = abs(m_mapCurrent - i);
			}
		}
	}

	/**
	 * マップ情報フォントサイズ調整
	 */
	private void createMapInfoAdjust(MGraphics g) {
		final int MAP_INFO_TEXT_MAX_WIDTH = 270;

		// Starts at 14 and finds the widest info text. It then lowers the size by 1 and
		// re-measures only that text until it fits 270 px, and every card shares the result.
		m_mapInfoFontSize = 14;

		setFontSize(g, m_mapInfoFontSize);
		int maxIndex = 0;
		int maxW = getTextWidth(MResource.getResString(MAP_INFO_TEXT[0]));
		int size = MAP_INFO_TEXT.length;
		for (int i = 1; i < size; i++) {
			int w = getTextWidth(MResource.getResString(MAP_INFO_TEXT[i]));
			if (maxW < w) {
				maxIndex = i;
				maxW = w;
			}
		}

		while (MAP_INFO_TEXT_MAX_WIDTH < maxW) {
			m_mapInfoFontSize--;
			setFontSize(g, m_mapInfoFontSize);

			maxW = getTextWidth(MResource.getResString(MAP_INFO_TEXT[maxIndex]));
		}
	}
}
