/*
 * Android activity that sizes a centred game area, hooks the device helpers to it and drives a
 * game loop on a separate low-priority thread. Subclasses supply loadGame, initContext,
 * resumeGame, pauseGame and onGameEvent. The game thread calls initContext once and then cycles.
 * Each cycle updates input, vibration and the random seed and runs loadGame. It then posts a
 * redraw to the UI thread, waits until the view reports the frame drawn and caps the rate near 30
 * frames per second. Lifecycle callbacks on the UI thread steer the loop through the volatile
 * flags running, paused, hasWindowFocus and resumePending.
 */
package jp.brivibex.game.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.MessageLog;
import jp.brivibex.game.lib.context.AppContext;
import jp.brivibex.game.lib.device.KeyInput;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.device.Vibration;
import jp.brivibex.game.lib.sound.SoundPlayer;
import jp.brivibex.game.lib.graphics.DrawInfo;
import jp.brivibex.game.lib.graphics.GameCanvas;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.TextRenderer;
import jp.brivibex.game.lib.io.FileStore;
import jp.brivibex.game.lib.util.RandomSeed;
import jp.brivibex.game.lib.util.ResourceUtil;

public abstract class MLibrary extends Activity implements java.lang.Runnable {
	/**
	 * The loop steps through these phases in order. Graphics is set only while loadGame runs, and
	 * wait-repaint holds the loop until the UI thread has drawn.
	 */
	private static final int PHASE_MAIN = 0;
	private static final int PHASE_GRAPHICS = 1;
	private static final int PHASE_REPAINT = 2;
	private static final int PHASE_WAIT_REPAINT = 3;
	GameCanvas view;
	private Thread gameThread;
	private volatile boolean running;
	private int phase;
	private long lastFrameTime;
	private volatile boolean paused;
	private int pendingKeyCode;
	private KeyInput keyState;

	private DrawInfo displayInfo;
	boolean exitRequested;
	private Handler handler;
	private volatile boolean hasWindowFocus;
	/**
	 * Set by onResume and cleared by the game thread, so resumeGame runs on the game thread, and
	 * only once the window has focus.
	 */
	private volatile boolean resumePending;

	public int getDisplayWidth() {
		return displayInfo.getWidth();
	}

	public int getDisplayHeight() {
		return displayInfo.getHeight();
	}

	{
		// The Handler binds to the thread that constructs the activity, so postToUi runs tasks on
		// the UI thread.
		handler = new Handler();
		keyState = new KeyInput();
		pendingKeyCode = -1;
		exitRequested = false;
		hasWindowFocus = true;
	}

	public abstract void loadGame();

	public abstract void initContext(Context context);

	public abstract void resumeGame();

	public abstract void pauseGame();

	public abstract void onGameEvent(Graphics g);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log("@onCreate:");
		ResourceUtil.setContext(this);
		TextRenderer.chooseFont();
		view = new GameView(this, this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppLog.log("appli widthPixels=" + dm.widthPixels);
		AppLog.log("appli heightPixels=" + dm.heightPixels);
		// The design size is 480x320. The smaller axis ratio fits that aspect inside the screen:
		// on 800x480, scaleX 1.667 and scaleY 1.5 give scale 1.5 and an area of 720x480.
		float scaleX = ((float) dm.widthPixels) / 480;
		float scaleY = ((float) dm.heightPixels) / 320;
		float scale;
		int screenWidth;
		int screenHeight;
		if (scaleX > scaleY) {
			scale = scaleY;
			screenWidth = (int) (480 * scale);
			screenHeight = dm.heightPixels;
		} else {
			scale = scaleX;
			screenWidth = dm.widthPixels;
			screenHeight = (int) (320 * scale);
		}
		// The area snaps to the largest listed size that fits, with that row's scale. 720x480
		// matches the fourth row, scale 1.5. Below 480x320 no row matches and the fractional scale
		// stays: 320x240 keeps 0.667 and 320x213.
		int[][] A = new int[][] { { 1440, 960 }, { 1200, 800 }, { 960, 640 },
				{ 720, 480 }, { 480, 320 } };
		float[] B = new float[] { 3f, 2.5f, 2f, 1.5f, 1f };
		for (int i = 0; i < A.length; i++) {
			if (A[i][0] <= screenWidth && A[i][1] <= screenHeight) {
				screenWidth = A[i][0];
				screenHeight = A[i][1];
				scale = B[i];
				break;
			}
		}
		// The rendering switches follow the chosen scale. Any scale other than 1 turns on scaling,
		// text caching and unscaled backgrounds. Scale 1 selects the low-spec path, and exactly 2
		// sets the WVGA flag.
		GameUtil.ENABLE_DISPLAY_SCALE = (1.0f != scale);
		GameUtil.ENABLE_DRAW_TEXT_CASH = GameUtil.ENABLE_DISPLAY_SCALE;
		GameUtil.ENABLE_DRAW_NOSCALE_BACKGROUND = GameUtil.ENABLE_DISPLAY_SCALE;
		GameUtil.ENABLE_LOW_SPEC = !GameUtil.ENABLE_DISPLAY_SCALE;
		GameUtil.ENABLE_SIZE_WVGA = (2.0f == scale);
		// This centres the area: 800 wide minus 720 gives an x origin of 40. The same DrawInfo
		// goes to the view, TouchInput and GameUtil, so drawing and touch mapping agree.
		displayInfo = new DrawInfo((dm.widthPixels - screenWidth) / 2,
				(dm.heightPixels - screenHeight) / 2, screenWidth,
				screenHeight, scale);
		GameUtil.m_displayInfo = displayInfo;
		view.setDrawScreenInfo(displayInfo);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(view);
		TouchInput.setDisplayInfo(displayInfo);
		Vibration.setActivity(this);
		AppContext.setContext(this);
		FileStore.setLibrary(this);
		GameUtil.setInstance(this);
		AppLog.setContext(this);
		paused = false;
		// The helpers above are set up before the loop starts, because the game thread uses them
		// at once.
		startThread();
	}

	private void startThread() {
		running = true;
		gameThread = new Thread(this);
		gameThread.setPriority(Thread.MIN_PRIORITY);
		gameThread.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the unlicensed dialog for whichever id is requested. The quit button exits
		// through ExitDialogListener.
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body)

				.setPositiveButton(R.string.buy_button,
						new BuyClickListener(this))
				.setNegativeButton(R.string.quit_button,
						new ExitDialogListener(this)).create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.log("@onDestroy");
		SoundPlayer.releaseAll();
		// Clearing running lets the game loop leave after its current pass; sounds are released
		// first.
		running = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = true;
		AppLog.log("applie onKeyDown");
		// The back key never reaches KeyInput. It opens a cancelable confirm dialog, and the
		// method returns true.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_title_0);
			builder.setMessage(R.string.dialog_message_0);
			builder.setPositiveButton(R.string.l_message_23,
					new ExitConfirmListener(this));
			builder.setNegativeButton(R.string.l_message_24,
					new CancelClickListener(this));
			builder.setCancelable(true);
			builder.setIcon(R.drawable.icon);
			builder.create().show();
		} else {
			// Keys that KeyInput does not map go to the default Activity handling.
			result = KeyInput.handleKeyEvent(keyCode, msg);
			if (!result) {
				return super.onKeyDown(keyCode, msg);
			}

		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		AppLog.log("@onPause");
		MessageLog.addLine("on p");
		// pauseGame runs on the UI thread, and then key, touch and vibration state is cleared. The
		// game loop idles while paused is set.
		pauseGame();
		KeyInput.clearKeys();
		TouchInput.reset();
		Vibration.stopVibration();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppLog.log("@onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		AppLog.log("@onResume");
		MessageLog.addLine("on r");
		resumePending = true;
		// When exitRequested is set, returning to or leaving the screen ends the app.
		if (exitRequested) {
			exitApp();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.log("@onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.log("@onStop");
		MessageLog.addLine("on s");
		if (exitRequested) {
			exitApp();
		}
	}

	public void exitApp() {
		running = false;
		try {
			// The thread is stopped and joined before the activity finishes, and any exception is
			// ignored. System.exit then ends the whole process.
			gameThread.stop();
			gameThread.join();
		} catch (Exception e) {
		}
		finish();
		System.exit(-1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AppLog.log("@onWindowFocusChanged=" + hasFocus);
		hasWindowFocus = hasFocus;
	}

	@Override
	public void run() {
		AppLog.log("@run start");
		// initContext runs on the game thread before the first frame, not on the UI thread.
		initContext(this);
		while (running) {
			if (!paused) {
				if (hasWindowFocus && resumePending) {
					resumePending = false;
					resumeGame();
				}
				// Keys, touches and vibration advance once per frame, before loadGame, so game
				// logic sees one stable input snapshot per frame.
				if (PHASE_MAIN == phase) {
					phase = PHASE_GRAPHICS;
					// メインフェイズからグラフィックスフェイズへ移行。
					KeyInput.updateKeys();
					TouchInput.flush();
					Vibration.tickVibration();
					RandomSeed.advanceSeed();
					loadGame();
					phase = PHASE_REPAINT;
				}
				if (PHASE_REPAINT == phase) {
					// グラフィックスフェイズから再描画フェイズへ移行。
					phase = PHASE_WAIT_REPAINT;
					view.markNotDrawn();
					postToUi(redrawTask);
				}
				// The loop polls until the UI thread has drawn, so logic never runs ahead of the
				// frame on screen.
				if (PHASE_WAIT_REPAINT == phase) {
					if (view.isDrawn()) {
						limitFrameRate();
						phase = PHASE_MAIN;
					}
				}
			}
		}
		AppLog.log("@run end");
	}

	private final Runnable redrawTask = new RedrawTask(this);

	private void limitFrameRate() {
		final int maxFrameRate = 30;
		// 1000/30 is 33 ms in integer math. If 10 ms passed since the last frame, the wait is 23
		// ms. At 33 ms or more the wait is zero or less and there is no sleep.
		long wait = (long) (1000 / maxFrameRate)
				- (System.currentTimeMillis() - lastFrameTime);
		// no sleep when the clock went backwards since the last frame
		if (wait <= (long) (1000 / maxFrameRate) && wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (Exception e) {
			}
		}
		lastFrameTime = System.currentTimeMillis();
	}

	public void postToUi(final Runnable task) {
		handler.post(task);
	}

}
