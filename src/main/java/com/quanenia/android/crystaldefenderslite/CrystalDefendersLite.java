/*
 * Drives the game's screen flow as a state machine over five scene objects plus a blank start
 * state. loadGame advances the fade and the current scene, and the action id returned by that
 * scene's update() picks the next state through setScene. onGameEvent draws whichever scene the
 * shared state selects, then the fade overlay on top. setScene runs the outgoing scene's release
 * hook before the incoming scene's entry hook.
 */
package com.quanenia.android.crystaldefenderslite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.GameUtil;
import jp.brivibex.game.LogoScene;
import jp.brivibex.game.LogoScene2;
import jp.brivibex.game.GameScene;
import jp.brivibex.game.StageSelectScreen;
import jp.brivibex.game.TitleScene;
import jp.brivibex.game.DrawableIds;
import jp.brivibex.game.cd.core.MessageLog;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.MLibrary;
import jp.brivibex.game.lib.graphics.Graphics;

// ベースとなるアクティビティ。
public class CrystalDefendersLite extends MLibrary implements DrawableIds {

	/**
	 * One instance per scene is built up front and reused on every visit; setScene only releases
	 * and re-enters them.
	 */
	private LogoScene2 logoScene = new LogoScene2();
	private TitleScene titleScene = new TitleScene();
	private StageSelectScreen stageSelectScene = new StageSelectScreen();
	private GameScene gameScene = new GameScene();
	
	/**
	 * Though typed as LogoScene, this instance serves state 6, the menu.
	 */
	private LogoScene menuScene = new LogoScene();

	// 状態: 0=初期化, 1=ロゴ, 2=タイトル, 3=ステージ選択, 4=ゲーム, 6=メニュー
	private int state;

	/**
	 * Must run before loadGame or onGameEvent, because initParams creates the fade both of them
	 * use; state starts at 0, so exitScene inside setScene(0) does nothing here.
	 */
	@Override
	public void initContext(Context _context) {
		SaveData.resetDefaults();
		GameParams.initParams();
		LocalizedSettings.reload();
		MessageLog.clear();
		setScene(0);
	}

	@Override
	public void pauseGame() {
		AppLog.log("@pauseApp");
		GameUtil.m_isPause = true;
		GameUtil.stopSound();
	}

	@Override
	public void resumeGame() {
		AppLog.log("@resumeApp");
		GameUtil.m_isPause = false;
		GameUtil.replayLoopSound();
	}

	@Override
	protected void onActivityResult(int _req, int _res, Intent _intent) {
		super.onActivityResult(_req, _res, _intent);
	}

	/**
	 * setScene passes the current state, so this tears down the scene being left; state 0 and
	 * unlisted values do nothing.
	 */
	private void exitScene(int nextScene) {
		switch (nextScene) {
		case 0:
			break;
		case 2:
			titleScene.release();
			break;
		case 3:
			stageSelectScene.onRelease();
			break;
		case 4:
			gameScene.release();
			break;

		case 6:
			menuScene.release();
			break;

		case 1:
			logoScene.release();
			break;
		}
	}

	public void setScene(int nextScene) {
		// The old state must be read before it is overwritten: for example, title (2) to stage
		// select (3) calls titleScene.release() and then stageSelectScene.onEnter(). Setting the
		// same state again still releases and re-enters it.
		exitScene(state);
		state = nextScene;
		switch (state) {
		case 0:
			break;
		case 2:
			titleScene.enter();
			break;
		case 3:
			stageSelectScene.onEnter();
			break;
		case 4:
			gameScene.end();
			break;

		case 6:
			menuScene.reset();
			break;

		case 1:
			logoScene.end();
			break;
		}
	}

	@Override
	public void onGameEvent(Graphics g) {
		try {

			g.clipToCanvas();
			GameUtil.setFontSize(g, 12);
			// Canvas and display sizes are captured once, on the first frame, and reused
			// afterwards; state 0 uses them to paint the whole screen white.
			if (!GameParams.m_isScreenSizeSet) {
				GameParams.m_screenWidth = g.getCanvasWidth();
				GameParams.m_screenHeight = g.getCanvasHeight();
				GameParams.m_displayWidth = getDisplayWidth();
				GameParams.m_displayHeight = getDisplayHeight();
				GameParams.m_isScreenSizeSet = true;
			}

			switch (state) {
			case 0:
				g.setRgb(255, 255, 255);
				g.fillRect(0, 0, GameParams.m_screenWidth, GameParams.m_screenHeight);
				break;
				
			case 1:
				logoScene.draw(g);
				break;
			case 2:
				titleScene.draw(g);
				break;
			case 3:
				stageSelectScene.onDraw(g);
				break;
			case 4:
				gameScene.draw(g);
				break;

			case 6:
				menuScene.draw(g);
				break;
			}

			// Fade effect
			GameParams.m_fade.draw(g);
		} catch (Exception e) {
			// Any exception during a frame is logged and swallowed, so it does not propagate out
			// of onGameEvent.
			AppLog.log("appli error drawMain e=" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void loadGame() {
		int actionId;

		try {

			// The fade advances before the scene, and any action id not tested below keeps the
			// current state.
			GameParams.m_fade.update();
			switch (state) {
			case 0:
				// State 0 lasts a single call: it loads save data, writes it back only if marked
				// dirty, then moves to the logo.
				SaveData.load();
				SaveData.saveIfDirty();
				setScene(1);
				break;

			case 1:
				actionId = logoScene.update();
				if (1 == actionId) {
					setScene(2);
				}
				break;
			case 2:
				actionId = titleScene.update();
				if (1 == actionId) {
					setScene(3);
				} else if (2 == actionId) {
					setScene(4);
				} else if (3 == actionId) {
					// onActivityResult only forwards to the superclass, so the result of the
					// opened page is ignored and the state stays at title.
					openUrlForResult("market://details?id=com.example.android.fullgame");
				}
				break;
			case 3:
				actionId = stageSelectScene.update();
				if (1 == actionId) {
					setScene(4);
				} else if (2 == actionId) {
					setScene(2);
				} else if (3 == actionId) {
					openUrlForResult("market://details?id=com.example.android.fullgame");
				} else if (4 == actionId) {
					openUrl("http://www.game.example/");
				}
				break;
			case 4:
				actionId = gameScene.update();
				if (1 == actionId) {
					setScene(3);
				} else if (2 == actionId) {
					setScene(2);
				} else if (3 == actionId) {
					// The menu (state 6) is left only by its action 1, which returns to the title.
					setScene(6);
				}
				break;

			case 6:

				actionId = menuScene.update();
				if (actionId == 1) {
					setScene(2);
				} else if (3 == actionId) {
					openUrlForResult("market://details?id=com.example.android.fullgame");
				} else if (actionId == 4) {
					openUrl("http://www.game.example/");
				}

				break;


			}
		} catch (Exception e) {
			AppLog.log("appli error doMain e=" + e.toString());
			e.printStackTrace();
		}
	}

	public void openUrl(String url) {
		// If no activity can handle the URL, startActivity throws, and loadGame's catch logs it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void openUrlForResult(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivityForResult(intent, 0);
	}

}
