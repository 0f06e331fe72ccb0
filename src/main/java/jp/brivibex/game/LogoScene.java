/*
 * Runs an AboutView screen as a state machine that update advances each call while draw paints the
 * view stack. State 0 loads the button images, builds the view and starts looping background
 * music. The screen then fades in (3), lets the view take input (5), and once the view finishes
 * fades out (4) and lands in state 1. update returns 0 normally, 1 when the fade-out completes,
 * and 3 or 4 when the view reports a full-version or official-page click. release frees what state
 * 0 created.
 */
package jp.brivibex.game;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.PendingValue;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.cd.view.frame.AboutView;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.OffscreenImage;

public class LogoScene extends GameParams
{
	// 画像変数
	private OffscreenImage canvas = null;

	// 複数画面対応
	private CardViewController viewStack = new CardViewController();

	// 数値（カウンタ等）変数
	private int state;

	// 表示変数
	private AboutView logoView;

	// 音関連
	private SoundEffect bgmPlayer;
	private CycleSoundEffect sePlayer;

	public LogoScene()
	{
		canvas = new OffscreenImage();
	}

	public void reset()
	{
		stopSound();
		setState(0);
	}

	// States: 0 init, 3 fade in, 4 fade out, 5 main
	public void setState(int state)
	{
		this.state = state;
		switch (state)
		{
		case 3:
			m_fade.start(1, 0, 17);
			break;
		case 4:
			m_fade.start(2, 0, 17);
			break;
		case 5:
			logoView.setButtonsEnabled(true);
			break;
		}
	}

	public void draw(Graphics g)
	{
		// ゲーム以外のシーンでは背景色を黒くする
		g.setRgb(0, 0, 0);
		g.fillRect(0, 0, m_screenWidth, m_screenHeight);

		// キャッシュモード時のブレンドを考慮
		g.setCashMode(false);

		switch (state)
		{
		case 5:
			// Cash mode is on only while the view takes input; every other state draws with it
			// off.
			g.setCashMode(true);
			break;
		}

		viewStack.drawAll(g);
	}

	public void release()
	{
		try
		{
			// An exception at any step is logged and the remaining steps are skipped, but both
			// garbage-collection calls still run.
			releaseImagePackage(idleButtonsLite);

			// 複数画面対応
			viewStack.releaseAll();

			canvas.recycle();
			bgmPlayer.stop();
			sePlayer.stop();
		}
		catch (Exception e)
		{
			AppLog.log("appli error TraLogo release 001 e=" + e);
		}

		System.gc();
		gcVM();
	}

	public int update()
	{
		int retVal = 0;

		switch (state)
		{
		case 0:
			try
			{
				// ステートを初期化する

				// ImagePackage
				loadImagePackage(idleButtonsLite);

				// PendingValue
				PendingValue.setPendingValue(2);

				canvas.createImage(m_screenWidth, m_screenHeight);
				Graphics g = canvas.getGraphics();
				g.setColorWithAlpha(0, 0, 0, 127);
				g.fillRect(0, 0, m_screenWidth, m_screenHeight);

				// Views
				logoView = new AboutView(true);
				logoView.initWithFrame(new Rect2(0, 0, m_screenWidth,
						m_screenHeight));
				logoView.setButtonsEnabled(false);
				// 複数画面対応
				viewStack.addView(logoView);

				// 音を設定する
				loadSound();
			}
			catch (Exception e)
			{
				AppLog.log("appli error TraLogo main 001 e=" + e);
			}
			// Moves on to fade-in even if setup threw.
			setState(3);
			break;
		case 3:
			if (m_fade.isDone())
			{
				// 通常処理中
				m_fade.reset();
				setState(5);
			}
			break;
		case 4:
			if (m_fade.isDone())
			{
				// update has no case for state 1, so the scene only updates its views until the
				// caller acts on the returned 1.
				setState(1);
				retVal = 1;
			}
			break;
		case 5:
			// ステートを切り替えたい場合ここで切り替える
			if (logoView.isFinished())
			{
				viewStack.removeView(logoView);
				logoView.removeFromSuperView();
				logoView = null;
				m_fade.reset();
				setState(4);
			}
			else
			{
				// At most one click result is returned per frame, and the full-version click is
				// checked first.
				if (logoView.consumeFullVersionClick())
				{
					retVal = 3;
				}
				else if (logoView.consumeOfficialPageClicked())
				{
					retVal = 4;
				}
			}
			break;
		}

		// 複数画面対応

		viewStack.update();

		return retVal;
	}

	public void loadSound()
	{
		// BGM
		bgmPlayer = new SoundEffect();
		bgmPlayer.setSoundId(R.raw.me_4);
		// Volume comes from the saved level. The true argument makes the music loop.
		bgmPlayer.setVolume(SaveData.getLevel());
		bgmPlayer.play(true);
		// SE
		sePlayer = new CycleSoundEffect();
		sePlayer.setSoundId(R.raw.menu_se_01);
	}
}
