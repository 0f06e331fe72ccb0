package jp.brivibex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quanenia.android.crystaldefenderslite.CrystalDefendersLite;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import jp.brivibex.game.lib.MLibrary;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.graphics.DrawInfo;
import jp.brivibex.game.lib.graphics.GameCanvas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, shared by the Play runner and the job tests: starts the activity under
 * Robolectric, gives the game view its surface, draws each frame the game thread asks for, and
 * feeds taps, drags and the back key in the game's 480x320 coordinates.
 */
public class GameHost {
	public final ActivityController<CrystalDefendersLite> controller;
	public final CrystalDefendersLite activity;
	public final GameCanvas view;
	private final Bitmap screen;
	private int frame;
	/** Called after each frame is drawn, with its number (the runner writes its shots here). */
	public java.util.function.IntConsumer afterFrame;

	public GameHost() {
		// MediaPlayer.create needs a media info for each data source: every sound lasts an hour, as a
		// looping shadow player that completes posts its next loop twice and floods the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(CrystalDefendersLite.class).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		view = (GameCanvas) content.getChildAt(0);
		// Robolectric never calls SurfaceHolder.Callback.surfaceCreated; GameCanvas draws only after it.
		view.surfaceCreated(view.getHolder());
		screen = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
	}

	/** Frames stepped so far; frame n is the game's n-th update. */
	public int frame() {
		return frame;
	}

	/**
	 * Waits for the game thread's next update, runs the UI thread's queue and draws the view, which
	 * lets the game thread go on to the next update.
	 */
	public void step() {
		long end = System.currentTimeMillis() + 20000;
		while (view.isDrawn()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the game thread stopped at frame " + frame);
			}
			Thread.yield();
		}
		shadowOf(Looper.getMainLooper()).idle();
		frame++;
		view.draw(new Canvas(screen));
		if (afterFrame != null) {
			afterFrame.accept(frame);
		}
	}

	public void step(int frames) {
		for (int i = 0; i < frames; i++) {
			step();
		}
	}

	/**
	 * A tap at game coordinates: down now, up two frames later. The views see the release a frame
	 * after the up (TouchInput keeps the held bit that frame), so the tap ends two frames after it.
	 */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		step(2);
		touch(MotionEvent.ACTION_UP, x, y);
		step(2);
	}

	/** A drag over the given frames, from (x0,y0) to (x1,y1), released at the end. */
	public void drag(int x0, int y0, int x1, int y1, int frames) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		step();
		for (int i = 1; i <= frames; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / frames, y0 + (y1 - y0) * i / frames);
			step();
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		step();
	}

	/** A touch event at game coordinates, mapped through the display's scale and origin. */
	public void touch(int action, int x, int y) {
		// Sent while the game thread waits for its draw: its TouchInput.flush clears the flags it
		// read, and loses an event that lands in between.
		long end = System.currentTimeMillis() + 20000;
		while (view.isDrawn() && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		DrawInfo info = GameUtil.m_displayInfo;
		float sx = info.getOriginX() + x * info.getScale();
		float sy = info.getOriginY() + y * info.getScale();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, sx, sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The back key; it opens the exit dialog, which this returns. */
	public AlertDialog back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The scene the activity shows: 1 logo, 2 title, 3 stage select, 4 game, 6 full-version screen. */
	public int scene() {
		return (Integer) read(activity, CrystalDefendersLite.class, "state");
	}

	/** The next intent the game started (a store or web page), or null. */
	public Intent nextStartedActivity() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Writes the last drawn frame as a PNG. */
	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Pause, stop and destroy, then waits for the game thread to end. */
	public void close() throws Exception {
		controller.pause().stop().destroy();
		Thread thread = (Thread) read(activity, MLibrary.class, "gameThread");
		thread.join(20000);
		// A new process would start unscaled; tests that feed TouchInput directly rely on it.
		TouchInput.setDisplayInfo(new DrawInfo());
	}

	static Object read(Object target, Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
