/*
 * Runs a full-version prompt screen as a per-frame state machine that is driven through the
 * section number. init stops sound and selects SEC_INIT. The first main call then loads images,
 * builds a half-transparent black offscreen and a GetFullView, and starts sound before fading in.
 * Once the fade ends, the view's button is enabled and main reports the view's choices. When the
 * view ends, it is removed and a fade-out runs, after which main returns 1 once. draw clears to
 * black and then lets the view controller paint.
 */
package jp.brivibex.game;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.util.BackGroundMusic;
import jp.brivibex.game.cd.util.CdRect;
import jp.brivibex.game.cd.util.CommonConfig;
import jp.brivibex.game.cd.util.LoadState;
import jp.brivibex.game.cd.util.SoundEffect;
import jp.brivibex.game.cd.view.CdViewController;
import jp.brivibex.game.cd.view.frame.GetFullView;
import jp.brivibex.game.lib.Debug;
import jp.brivibex.game.lib.disp.MGraphics;
import jp.brivibex.game.lib.disp.MImageOffscreen;

public class TraFullVersion extends GameParams
{
	// 変数

	private static final int	SEC_INIT			= 0;
	private static final int	SEC_STOP			= 1;
	private static final int	SEC_ERROR			= 2;
	private static final int	SEC_FADE_IN			= 3;
	private static final int	SEC_FADE_OUT		= 4;
	private static final int	SEC_VIEW_WAIT		= 5;

	private GetFullView					m_waitView;
	
	/**
	 * Current section; main branches on it, and only setSection writes it.
	 */
	private int							m_traSection;

	private BackGroundMusic				m_bgm;
	private SoundEffect					m_soundEffect;

	/**
	 * Created in the constructor, given a screen-sized image in SEC_INIT, and disposed in release.
	 */
	private MImageOffscreen				m_offscreen			= null;

	private CdViewController m_viewController = new CdViewController();
	
	// 関数

	public TraFullVersion()
	{
		m_offscreen = new MImageOffscreen();

	}
	
	@Override
	public void init()
	{
		stopSound();
		setSection(SEC_INIT);
	}

	@Override
	public void release()
	{
		// Any exception here skips the remaining cleanup steps, but the gc calls below still run.
		try
		{
			releaseImagePackage(IMAGE_TRA_FULL_VERSION);
			m_viewController.release();

			m_offscreen.dispose();

			m_bgm.stop();
			
			m_soundEffect.reset();
		}
		catch (Exception e)
		{
			Debug.out("appli error TraLogo release 001 e=" + e);
		}
		
		System.gc();
		gcVM();
	}

	/**
	 * Stores the section and runs its entry action. SEC_VIEW_WAIT dereferences m_waitView, so it
	 * may only be entered after SEC_INIT has built the view.
	 */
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
		case SEC_VIEW_WAIT:
			m_waitView.setButtonEnabled(true);
			break;
		}
	}

	/**
	 * Called once per frame. It returns 0 normally, 1 on the frame the fade-out ends, 3 while the
	 * view reports the Google Play choice and 4 while it reports the home page choice.
	 */
	public int main()
	{
		int ret = 0;
		switch (m_traSection)
		{
		case SEC_INIT:
			try
			{
				loadImagePackage(IMAGE_TRA_FULL_VERSION);
				LoadState.setState(2);
				
				if (true)
				{
					// Alpha 127 of 255 makes the black fill roughly half transparent.
					m_offscreen.createImage(m_screenWidth, m_screenHeight);

					MGraphics g = m_offscreen.getGraphics();
					g.setColor(0, 0, 0, 127);
					g.fillRect(0, 0, m_screenWidth, m_screenHeight);
				}
				
				m_waitView = new GetFullView(true);
				m_waitView.initWithFrame(new CdRect(0, 0, m_screenWidth, m_screenHeight));
				// The button stays disabled until the fade-in ends; entering SEC_VIEW_WAIT enables
				// it.
				m_waitView.setButtonEnabled(false);
				m_viewController.addSubView(m_waitView);
				
				initSound();
			}
			catch (Exception e)
			{
				Debug.out("appli error TraLogo main 001 e=" + e);
			}
			// Reached even when setup threw, so a failed load still proceeds to the fade-in.
			setSection(SEC_FADE_IN);
			break;

		case SEC_FADE_IN:
			if (m_fade.isEnd())
			{
				m_fade.clear();
				setSection(SEC_VIEW_WAIT);
			}
			break;

		case SEC_FADE_OUT:
			if (m_fade.isEnd())
			{
				setSection(SEC_STOP);
				ret = 1;
			}
			break;
		case SEC_VIEW_WAIT:
			if (m_waitView.isEnd() == true)
			{
				// The view is detached from the controller and its parent and then dropped, so
				// SEC_VIEW_WAIT cannot be re-entered without a new view.
				m_viewController.removeSubView(m_waitView);
				m_waitView.removeFromSuperView();
				m_waitView = null;
				m_fade.clear();
				setSection(SEC_FADE_OUT);
			}
			else
			{
				// If both flags are set, Google Play wins and 3 is returned.
				if (m_waitView.isGooglePlay() == true)
				{
					ret = 3;
				}
				else if (m_waitView.isOfficalHomePage() == true)
				{
					ret = 4;
				}
			}
			break;
		}

		// Runs after the section logic in every section, including SEC_STOP.
		m_viewController.control();
		return ret;
	}

	public void draw(MGraphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, m_screenWidth, m_screenHeight);
		// Text caching is off by default and turned back on only while waiting on the view.
		g.setTextCashEnable(false);
		
		switch(m_traSection)
		{
		case SEC_VIEW_WAIT:
			if (true)
			{
				g.setTextCashEnable(true);
			}
			break;
		}

		// ビューコントローラによる描画処理
		m_viewController.draw(g);
	}
	
	/**
	 * サウンド関連の初期化
	 */
	public void initSound()
	{
		// A new music player is created on each call, started with play(true) at the configured
		// volume.
		m_bgm = new BackGroundMusic();
		m_bgm.reset(R.raw.me_4);
		m_bgm.setVolume(CommonConfig.volume());
		m_bgm.play(true);
		
		m_soundEffect = new SoundEffect();
		m_soundEffect.reset(R.raw.menu_se_01);
	}

	/**
	 * SEを鳴らす
	 */
	public void playSe()
	{
		// Guards calls made before initSound has created the effect.
		if (m_soundEffect != null)
		{
			m_soundEffect.setVolume(CommonConfig.volume());
			m_soundEffect.play();
		}
	}
}
