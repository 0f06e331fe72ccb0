/*
 * Hosts the main game view and routes its outcome back to the caller. On its first frame, main
 * loads image packages, keeps three static offscreens, and starts MainView's applet. During a
 * one-shot fade-in, setSection switches on entry. After that the screen sits in SEC_STOP while the
 * view controller runs the game. Every frame, main polls parameter 2 for a request from the game,
 * chooses m_nextResult and a section, and then clears the request. A fade-out ends by returning
 * m_nextResult. A cleared game may first show a yes/no dialog whose touch handling lives in
 * SEC_PAZDORA_MSG. draw paints the view and, in that section, the dialog.
 */
package jp.brivibex.game;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.util.CdRect;
import jp.brivibex.game.cd.util.CommonConfig;
import jp.brivibex.game.cd.util.LoadState;
import jp.brivibex.game.cd.util.SoundEffect;
import jp.brivibex.game.cd.view.CdViewController;
import jp.brivibex.game.cd.view.frame.MainView;
import jp.brivibex.game.lib.Debug;
import jp.brivibex.game.lib.device.MTouch;
import jp.brivibex.game.lib.disp.MGraphics;
import jp.brivibex.game.lib.disp.MImageOffscreen;

public class TraGame extends GameParams
{
	// 変数	
	private static final int	SEC_INIT				= 0;
	private static final int	SEC_STOP				= 1;
	private static final int	SEC_ERROR				= 2;
	private static final int	SEC_FADE_IN				= 3;
	private static final int	SEC_FADE_OUT			= 4;
	private static final int	SEC_PAZDORA_MSG			= 5;

	/**
	 * Static, so they outlive an instance; release disposes and nulls them, and SEC_INIT creates
	 * only the missing ones.
	 */
	public static MImageOffscreen		m_offscreenLeft		= null;
	public static MImageOffscreen		m_offscreenCenter	= null;
	public static MImageOffscreen		m_offscreenRight	= null;

	/**
	 * Values main returns to its caller; RESULT_NONE is returned on every frame without an
	 * outcome.
	 */
	public final static int RESULT_NONE                  = 0;   // 未選択
	public final static int RESULT_GOTO_SELECTION_STAGE  = 1;   // 攻略STへ
	public final static int RESULT_GOTO_TITLE            = 2;   // タイトルへ
	public final static int RESULT_GAME_CLEAR            = 3;   // ゲームクリア
	public final static int RESULT_BOOT_PAZZDORA         = 4;	// パズドラ起動

	private MainView m_view;
	private CdViewController m_viewController = new CdViewController();
	private int m_traSection;
	/**
	 * Set when a parameter 2 request is handled, and returned on the frame the fade-out ends.
	 */
	private int m_nextResult;

	private int m_yesBtnImage;
	private int m_noBtnImage;
	/**
	 * 0 while the dialog waits for a touch, 1 once a button was hit; the next frame then starts
	 * the fade-out.
	 */
	private int m_count;
	
	/**
	 * Hit areas of 137 by 49 sit at the same origins used to draw the button images.
	 */
	private CdRect m_yesBtnRect = new CdRect(YES_BTN_IMAGE_X, YES_BTN_IMAGE_Y, 137, 49);
	private CdRect m_noBtnRect = new CdRect(NO_BTN_IMAGE_X, NO_BTN_IMAGE_Y, 137, 49);
	
	private static final int MSGWND_IMAGE_X = 100;
	private static final int MSGWND_IMAGE_Y = 84;

	private static final int YES_BTN_IMAGE_X = 246;
	private static final int YES_BTN_IMAGE_Y = 190;
	
	private static final int NO_BTN_IMAGE_X = 100;
	private static final int NO_BTN_IMAGE_Y = 190;
	
	private static final int MSGWND_FONT_SIZE = 18;
	/**
	 * Evaluates to 240.
	 */
	private static final int MSGWND_TEXT_POS_X = 320 / 2 + 80;
	private static final int MSGWND_TEXT_POS_Y = 140;
	private static final int MSGWND_TEXT_COLOR = Color.rgb(255, 255, 255);

	// 関数
	@Override
	public void init()
	{
		stopSound();
		setSection(SEC_INIT);
	}

	@Override
	public void release()
	{
		try
		{
			LoadState.setState(0);
			
			releaseImagePackage(IMAGE_TRA_PAZUDORA_MSG);
			releaseImagePackage(IMAGE_TRA_GAME_LOADING);
			releaseImagePackage(IMAGE_TRA_GAME);
			releaseImagePackage(IMAGE_TRA_OPTION);
			releaseImagePackage(IMAGE_TRA_GAME_LOADING_JP);
			releaseImagePackage(IMAGE_TRA_GAME_JP);
			releaseImagePackage(IMAGE_TRA_OPTION_JP);

			// Each versioned game package is also freed, whether or not it was loaded.
			for (int i = 0; i < IMAGE_PACKAGE_TRA_GAME_VERSION.length; i++)
			{
				releaseImagePackage(IMAGE_PACKAGE_TRA_GAME_VERSION[i]);
			}

			// MImageOffscreenの解放
			if (null != m_offscreenLeft)
			{
				m_offscreenLeft.dispose();
				m_offscreenLeft = null;
			}
			if (null != m_offscreenCenter)
			{
				m_offscreenCenter.dispose();
				m_offscreenCenter = null;
			}
			if (null != m_offscreenRight)
			{
				m_offscreenRight.dispose();
				m_offscreenRight = null;
			}
			
			m_viewController.release();
			m_view = null;
			
			if (m_soundEffect != null)
			{
				m_soundEffect.reset();
			}
			
			System.gc();
			gcVM();
		}
		catch(Exception e)
		{
			Debug.out("appli error TraGame release e=" + e);
			e.printStackTrace();
		}
	}

	public void setSection(int section)
	{
		m_traSection = section;
		switch (section)
		{
		case SEC_FADE_IN:
			m_fade.setFade(1, 0, 17);
			break;
		case SEC_FADE_OUT:
			m_fade.setFade(2, 0, 17);
			break;
		}
	}

	public int main()
	{
		int ret = 0;
		
		switch (m_traSection)
		{
		case SEC_INIT:
			try
			{
				loadImagePackage(IMAGE_TRA_PAZUDORA_MSG);
				loadImagePackage(IMAGE_TRA_GAME_LOADING);
				loadImagePackage(IMAGE_TRA_GAME_LOADING_JP);
				LoadState.setState(1);
				
				// Existing offscreens from an earlier instance are reused rather than recreated.
				if (null == m_offscreenLeft)
				{
					m_offscreenLeft = new MImageOffscreen();
					m_offscreenLeft.createImage(80, 320);
				}
				if (null == m_offscreenCenter)
				{
					m_offscreenCenter = new MImageOffscreen();
					m_offscreenCenter.createImage(320, 320);
				}
				if (null == m_offscreenRight)
				{
					m_offscreenRight = new MImageOffscreen();
					m_offscreenRight.createImage(80, 320);
				}			
				
				m_yesBtnImage = R.drawable.land_dlg_btn_unitput_yes_00;
				m_noBtnImage = R.drawable.land_dlg_btn_unitput_no_00;
				m_count = 0;
				
				m_view = new MainView();
				m_view.initWithFrame(new CdRect(0, 0, m_screenWidth, m_screenHeight), 0, m_viewController);
				m_viewController.addSubView(m_view);
				
				Object userData = null;
				// Parameter 3 acts as a one-shot flag: it is cleared here, and only then does the
				// applet get a non-null userData.
				if (1 == getParams(3))
				{
					setParams(3, 0);
					
					userData = new Object();
				}
				m_view.startAppletWithUserData(userData, getParams(1));
				
				initSound();
				
				setSection(SEC_FADE_IN);
			}
			catch (Exception e)
			{
				Debug.out("appli error TraGame main 001 e=" + e);
				e.printStackTrace();
				// A setup failure leaves the screen in SEC_ERROR, where draw shows only the error
				// text.
				setSection(SEC_ERROR);
			}
			break;
		case SEC_FADE_IN:
			if (m_fade.isEnd())
			{
				m_fade.clear();
				// After the fade-in, the game runs entirely through the view controller and the
				// parameter 2 check below.
				setSection(SEC_STOP);
			}
			break;
		case SEC_FADE_OUT:
			if (m_fade.isEnd())
			{
				setSection(SEC_STOP);
				ret = m_nextResult;
			}
			break;
		case SEC_PAZDORA_MSG:
			// A touch is considered only while m_count is 0. Touching yes sets m_count to 1 and
			// returns RESULT_BOOT_PAZZDORA on that frame. The next frame starts the fade-out,
			// which finally returns RESULT_GAME_CLEAR. A touch outside both buttons does nothing.
			if (!(m_count == 0 && MTouch.isTouchTrg()))
			{
				if (m_count == 1)
				{
					setSection(SEC_FADE_OUT);
				}
			}
			else
			{
				float touchX = MTouch.getEnableX();
				float touchY = MTouch.getEnableY();
				
				if (m_yesBtnRect.isHitPoint((int)touchX, (int)touchY))
				{
					m_count = 1;
					m_yesBtnImage = R.drawable.land_dlg_btn_unitput_yes_01;
					// Returned only on the frame of the hit; the caller sees it once.
					ret = RESULT_BOOT_PAZZDORA;
					playSe();
				}
				else if (m_noBtnRect.isHitPoint((int)touchX, (int)touchY))
				{
					m_count = 1;
					m_noBtnImage = R.drawable.land_dlg_btn_unitput_no_01;
					playSe();
				}
			}
			break;
		}

		m_viewController.control();
		
		// Read after control so that a request raised during this frame's game update is handled
		// in the same frame.
		int nextSection = getParams(2);
		if (nextSection != 0)
		{
			switch (nextSection)
			{
				// ゲーム完了
			case 2:
				// A first m_resEfect entry of 1 or 3 routes through the dialog; any other value
				// goes straight to stage selection.
				if (m_view.m_applet.m_brew.m_resEfect[0] == 1 || m_view.m_applet.m_brew.m_resEfect[0] == 3)
				{
					m_nextResult = RESULT_GAME_CLEAR;
					setSection(SEC_PAZDORA_MSG);
				}
				else
				{
					m_nextResult = RESULT_GOTO_SELECTION_STAGE;
					setSection(SEC_FADE_OUT);
				}
				break;
				
				// ゲーム中 or タイトルへ
			case 1:
				m_nextResult = RESULT_GOTO_TITLE;
				setSection(SEC_FADE_OUT);
				break;
				
				// ここには来ないはず
			case 3:
				// Enters SEC_ERROR without setting m_nextResult, so main returns 0 from then on.
				setSection(SEC_ERROR);
				break;
			}
			// Cleared so each request is handled exactly once.
			setParams(2, 0);
		}
		
		return ret;
	}

	public void draw(MGraphics g)
	{
		try
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, m_screenWidth, m_screenHeight);

			switch (m_traSection)
			{
			// エラー発生
			case SEC_ERROR:
				g.setColor(0xff, 0xff, 0xff);
				g.drawString("\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f", 0, 0);
				break;
				
			// ゲーム中
			default:
				// While fading out or showing the dialog, the view is drawn without the text
				// cache. The dialog text re-enables it, and for a fade-out it is turned back on
				// after the view.
				if (ENABLE_DRAW_TEXT_CASH && (SEC_FADE_OUT == m_traSection || SEC_PAZDORA_MSG == m_traSection))
				{
					g.setTextCashEnable(false);
				}

				// ビューコントローラによる描画処理
				m_viewController.draw(g);

				if (SEC_PAZDORA_MSG == m_traSection)
				{
					drawImage(g, R.drawable.land_dlg_mes_body_00, MSGWND_IMAGE_X, MSGWND_IMAGE_Y);
					drawImage(g, m_yesBtnImage, YES_BTN_IMAGE_X, YES_BTN_IMAGE_Y);
					drawImage(g, m_noBtnImage, NO_BTN_IMAGE_X, NO_BTN_IMAGE_Y);
					
					
					// The previous font size is restored after the dialog text so later drawing is
					// unaffected.
					int preFontSize = getFontSize();
					int resId = R.string.pazdora_message;
					
					g.setTextCashEnable(true);
					
					setFontSize(g, MSGWND_FONT_SIZE);
					setColor(g, MSGWND_TEXT_COLOR);
					drawText(g, resId, MSGWND_TEXT_POS_X, MSGWND_TEXT_POS_Y, 68);
					setFontSize(g, preFontSize);
				}

				g.clearClip();
				if (ENABLE_DRAW_TEXT_CASH && SEC_FADE_OUT == m_traSection)
				{
					g.setTextCashEnable(true);
				}
				break;
			}
		}
		catch(Exception e)
		{
			Debug.out("appli error TraGame draw");
			e.printStackTrace();
		}
	}
	
	/**
	 * サウンド関連の初期化
	 */
	public void initSound()
	{
		m_soundEffect = new SoundEffect();
		m_soundEffect.reset(R.raw.menu_se_01);
	}
	
	/**
	 * SEを鳴らす
	 */
	public void playSe()
	{
		if (m_soundEffect != null)
		{
			m_soundEffect.setVolume(CommonConfig.volume());
			m_soundEffect.play();
		}
	}
}
