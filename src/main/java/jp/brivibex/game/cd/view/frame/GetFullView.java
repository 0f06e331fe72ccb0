/*
 * Shows the full-version unlock screen as a four-step state machine advanced once per frame. The
 * background fades in by 63 alpha per frame. The back and official-page buttons then appear, and a
 * touch on the store button plays a press animation, after which a store request flag is raised.
 * The back button starts a fade-out that ends by raising the end flag. The owner polls `isEnd`,
 * `isGooglePlay` and `isOfficalHomePage`; the last two clear their flag when read. `drawRect`
 * draws the background at the current alpha, the button frame for the step and outlined version
 * text.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.event.CdEvent;
import jp.brivibex.game.cd.helper.ImageButtonHelper;
import jp.brivibex.game.cd.table.TitleTable;
import jp.brivibex.game.cd.util.CdRect;
import jp.brivibex.game.cd.util.CommonConfig;
import jp.brivibex.game.cd.util.SoundEffect;
import jp.brivibex.game.cd.view.CdButton2;
import jp.brivibex.game.cd.view.CdView;
import jp.brivibex.game.cd.view.CdViewDrawInfo;
import jp.brivibex.game.cd.view.frame.title.defTitleView;
import jp.brivibex.game.lib.device.MTouch;
import jp.brivibex.game.lib.disp.MGraphics;
import jp.brivibex.game.lib.ui.MResource;

//--------------------------------------------------------------
// フルバージョン解禁用View
//--------------------------------------------------------------
public class GetFullView extends CdView implements defTitleView
{
	/**
	 * Frames of plain button display before the idle animation frames start in `drawRect`.
	 */
	private static final int BUTTON_IDLE_WAIT = 60;
	private static final int BUTTON_POS_X 	= 220;
	private static final int BUTTON_POS_Y 	= 200;
	
	private static final int TEXT_POS_X 	= 248;
	private static final int TEXT_POS_Y 	= 16;
	
	public static final int OPTION_STEP_FADE_IN   = 0;
	public static final int OPTION_STEP_CONTROL   = 1;
	public static final int OPTION_STEP_FADE_OUT  = 2;
	public static final int OPTION_STEP_ANIMATION = 3;

	/**
	 * Base area of the store button, 239 by 52; the touch test shifts it right by 22 and down by
	 * 15.
	 */
	private static final CdRect BUTTON_FOCUS_RECT = new CdRect(BUTTON_POS_X, BUTTON_POS_Y, 239,52);
	private static final int TEXT_COLOR = Color.rgb(0x55,0x85,0xDE);

	/* ボタン */
	private CdButton2				m_backButton;
	private CdButton2				m_ohpButton;

	/* パラメータ */
	private int						m_buttonIdleCount;
	private int						m_buttonSelectCount;
	private boolean					m_isEndView;
	private boolean					m_isGooglePlay;
	private boolean					m_isOfficalHomePage;

	/* ANIME用 */
	private int						m_alpha;
	private int						m_step;
	private boolean					m_isMsgRetTitle;
	
	/* 効果音 */
	private SoundEffect				m_soundEffect;

	/*
	 * init / release
	 */
	public GetFullView(boolean isMsgRetTitle)
	{
		// Set before `initWithFrame`, which reads it to choose the back button's label.
		m_isMsgRetTitle = isMsgRetTitle;
	}
	
	/*
	 * (non-Javadoc)
	 * @see jp.brivibex.game.cd.view.CdView#initWithFrame(jp.brivibex.game.cd.util.CdRect)
	 */
	public void initWithFrame(CdRect rect)
	{
		super.initWithFrame(rect);

		m_buttonIdleCount = 0;
		m_buttonSelectCount = 0;
		m_isEndView = false;
		m_isGooglePlay = false;
		m_isOfficalHomePage = false;
		
		// ボタン
		m_backButton = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(365, 274, 104, 37), 
				R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, this, 804);
		// Labelled from `l_message_0` when the flag is set, otherwise from `l_message_3`.
		m_backButton.setTitle(MResource.getResString(m_isMsgRetTitle ? R.string.l_message_0 : R.string.l_message_3));
		m_backButton.setTitleColor(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
		m_backButton.setTitleCenterPos(51, 18);
		m_backButton.setTitleFontSize(14);
		// Both buttons stay hidden until the fade-in finishes.
		m_backButton.hidden = true;
		addSubView(m_backButton);
		
		m_ohpButton = ImageButtonHelper.makeUIButtonWithFrame2(new CdRect(250, 274, 104, 37), 
				R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, this, 810);
		m_ohpButton.setTitle(MResource.getResString(R.string.official_page));
		m_ohpButton.setTitleColor(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
		m_ohpButton.setTitleCenterPos(51, 18);
		m_ohpButton.setTitleFontSize(14);
		m_ohpButton.hidden = true;
		addSubView(m_ohpButton);

		m_alpha = 0;
		m_step = OPTION_STEP_FADE_IN;

		m_soundEffect = new SoundEffect();
		// One sound object is shared by the store touch, the back button and the official-page
		// button.
		m_soundEffect.reset(R.raw.menu_se_01);
	}

	/*
	 * イベント受付
	 */
	/*
	 * (non-Javadoc)
	 * @see jp.brivibex.game.cd.view.CdView#eventEnterFrame(jp.brivibex.game.cd.event.CdEvent)
	 */
	public void eventEnterFrame(CdEvent event)
	{
		// From alpha 0 the fade-in goes 63, 126, 189, 252, then is clamped to 255 on the fifth
		// frame.
		final int changeAlpha = 63;
		
		switch(m_step)
		{
			case OPTION_STEP_FADE_IN:
				// The check runs before adding, so the control step begins one frame after alpha
				// reaches 255.
				if(255 <= m_alpha)
				{
					// 次状態へ
					m_step = OPTION_STEP_CONTROL;
					
					m_backButton.hidden = false;
					m_ohpButton.hidden = false;
				}
				else
				{
					m_alpha = limit(m_alpha + changeAlpha, 0, 255);
				}
				break;
			case OPTION_STEP_CONTROL:
				// Idle
				m_buttonIdleCount++;
				// The counter wraps so that `drawRect`'s index, count minus 60, stays inside
				// `GAMEBUTTON_IDLEPLAY_FRAME`. For example, with 10 idle frames, counts 60 to 69
				// draw frames 0 to 9, and 70 resets to 0 before drawing.
				if(m_buttonIdleCount >= TitleTable.GAMEBUTTON_IDLEPLAY_FRAME.length + BUTTON_IDLE_WAIT)
				{
					m_buttonIdleCount = 0;
				}
				
				// Touches are ignored while `setButtonEnabled(false)` is in effect.
				if(m_backButton.enabled && MTouch.isTouchTrg())
				{
					CdRect rectHit = new CdRect(BUTTON_FOCUS_RECT.x + 22, BUTTON_FOCUS_RECT.y + 15,
										BUTTON_FOCUS_RECT.w, BUTTON_FOCUS_RECT.h);
					int x = (int)MTouch.getEnableX();
					int y = (int)MTouch.getEnableY();

					// Hitチェック
					if(rectHit.isHitPoint(x, y))
					{
						// ボタン押下アニメーションへ
						m_step = OPTION_STEP_ANIMATION;
						m_buttonIdleCount = 0;
						m_buttonSelectCount = 0;
						
						// 効果音の再生
						playSe();
						
					}
				}
				break;
			case OPTION_STEP_FADE_OUT:
				// From 255 the fade-out goes 192, 129, 66, 3, then is clamped to 0; the end flag
				// is raised on the following frame.
				if(m_alpha <= 0)
				{
					// 終了したと通知する
					m_isEndView = true;
				}
				else
				{
					m_alpha = limit(m_alpha - changeAlpha, 0, 255);
				}
				break;
			case OPTION_STEP_ANIMATION:
				// アニメーションおわったら
				if(m_buttonSelectCount < TitleTable.get_images.length)
				{
					m_buttonSelectCount ++;
				}
				else
				{
					m_buttonSelectCount = 0;
					// Back in the control step the buttons remain usable after the store request.
					m_step = OPTION_STEP_CONTROL;
					
					// ストア画面を開く
					m_isGooglePlay = true;
				}
				break;
		}
	}
	
	/*
	 * トップ画面へボタン選択
	 */
	public void eventClickedBackButton(CdEvent event)
	{
		// ボタン隠す
		m_backButton.hidden = true;
		m_ohpButton.hidden = true;
		
		// Only the control and animation steps draw the button, so the fade-out shows the
		// background alone.
		m_step = OPTION_STEP_FADE_OUT;
		
		// 効果音の再生
		playSe();
	}
	
	// 公式ページ
	public void eventClickedOfficialPage(CdEvent event)
	{
		m_isOfficalHomePage = true;
		playSe();
	}

	/*
	 * 描画
	 */
	public void drawRect(MGraphics g, CdViewDrawInfo info)
	{
		g.clearClip();
		// 背景
		drawImageAlpha(g, R.drawable.land_lite_bg, 0, 0, m_alpha);

		// ボタン
		if(OPTION_STEP_CONTROL == m_step)
		{
			// The base button image is always drawn; during idle the animation frame is drawn over
			// it.
			int resId = TitleTable.get_images[0];
			drawImage(g, resId, BUTTON_POS_X, BUTTON_POS_Y);

            // アイドル中の演出
            if(m_buttonIdleCount >= BUTTON_IDLE_WAIT)
            {
            	resId = TitleTable.GAMEBUTTON_IDLEPLAY_FRAME[m_buttonIdleCount - BUTTON_IDLE_WAIT];
            	drawImage(g, resId, BUTTON_POS_X, BUTTON_POS_Y);
            }
		}
		else if(OPTION_STEP_ANIMATION == m_step)
		{
			// The clamp keeps the index valid when the count equals the image count.
			int frm = limit(m_buttonSelectCount, 0, TitleTable.get_images.length - 1);
			int resId = TitleTable.get_images[frm];
			drawImage(g, resId, BUTTON_POS_X, BUTTON_POS_Y);
		}
		
		if((OPTION_STEP_CONTROL == m_step) || (OPTION_STEP_ANIMATION == m_step))
		{
			// バージョン情報の追加
			int preFontSize = getFontSize();
			// The text is drawn in white at one-pixel offsets in four directions, then in
			// `TEXT_COLOR` on top, which gives it an outline; the previous font size is restored
			// afterwards.
			int resId = R.string.full_ver_info;
			
			setFontSize(g, 12);
			g.setColor(255, 255, 255);
			drawText(g, resId, TEXT_POS_X + 1, TEXT_POS_Y);
			drawText(g, resId, TEXT_POS_X - 1, TEXT_POS_Y);
			drawText(g, resId, TEXT_POS_X, TEXT_POS_Y + 1);
			drawText(g, resId, TEXT_POS_X, TEXT_POS_Y - 1);
			setColor(g, TEXT_COLOR);
			drawText(g, resId, TEXT_POS_X, TEXT_POS_Y);
			
			setFontSize(g, preFontSize);
		}
	}

	/*
	 * メソッド
	 */
	// Viewが終了したらtrue その他はfalse
	public boolean isEnd()
	{
		return m_isEndView;
	}
	
	// ストア画面を開く通知
	public boolean isGooglePlay()
	{
		// Read-and-clear, so each store request is reported to the poller only once.
		boolean ret = m_isGooglePlay;
		m_isGooglePlay = false;
		return ret;
	}

	// 公式ページ
	public boolean isOfficalHomePage()
	{
		boolean ret = m_isOfficalHomePage;
		m_isOfficalHomePage = false;
		return ret;
	}
	
	// 再生
	public void playSe()
	{
		// Null only before `initWithFrame` has run.
		if(null != m_soundEffect)
		{
			m_soundEffect.setVolume(CommonConfig.volume());
			m_soundEffect.play();
		}
	}
	
	/**
	 * Also gates the store-button touch test, which checks the back button's enabled state.
	 */
	public void setButtonEnabled(boolean enable)
	{
		m_backButton.enabled = enable;
		m_ohpButton.enabled = enable;
	}
}
