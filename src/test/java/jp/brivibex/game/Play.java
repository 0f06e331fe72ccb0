package jp.brivibex.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game from its activity and plays it (not a test: a plain test run leaves it alone).
 *
 * mvn -q test -Dtest=Play -Dframes=N -Dtaps="F:X,Y;F:X,Y>X2,Y2;F:hold:X,Y,N;F:back;F:yes" -Dshots=F,F -Dout=DIR
 *
 * At frame F: "X,Y" taps at game coordinates (480x320), "X,Y>X2,Y2" drags over 10 frames,
 * "hold:X,Y,N" holds a touch for N frames, "back" presses the back key, "yes"/"no" answer the exit
 * dialog. Shots are written as DIR/frame-F.png (default target/shots).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land-mdpi")
public class Play {

	@Test
	public void play() throws Exception {
		int frames = Integer.parseInt(System.getProperty("frames", "300"));
		List<String[]> inputs = new ArrayList<>();
		for (String input : System.getProperty("taps", "").split(";")) {
			if (!input.isEmpty()) {
				inputs.add(input.split(":", 2));
			}
		}
		inputs.sort((a, b) -> Integer.parseInt(a[0]) - Integer.parseInt(b[0]));
		List<Integer> shots = new ArrayList<>();
		for (String shot : System.getProperty("shots", "").split(",")) {
			if (!shot.isEmpty()) {
				shots.add(Integer.valueOf(shot.trim()));
			}
		}
		File out = new File(System.getProperty("out", "target/shots"));
		GameHost host = new GameHost();
		host.afterFrame = frame -> {
			if (shots.contains(frame)) {
				File file = new File(out, "frame-" + frame + ".png");
				try {
					host.shot(file);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				System.out.println("frame " + frame + ": scene " + host.scene() + " -> " + file);
			}
		};
		AlertDialog dialog = null;
		int next = 0;
		while (host.frame() < frames) {
			// An input whose frame passed while an earlier one was played runs at once.
			while (next < inputs.size() && Integer.parseInt(inputs.get(next)[0]) <= host.frame()) {
				dialog = run(host, inputs.get(next++)[1], dialog);
			}
			host.step();
		}
		System.out.println("played " + frames + " frames, scene " + host.scene());
		host.close();
	}

	private static AlertDialog run(GameHost host, String input, AlertDialog dialog) {
		if (input.equals("back")) {
			return host.back();
		}
		if (input.equals("yes") || input.equals("no")) {
			dialog.getButton(input.equals("yes") ? DialogInterface.BUTTON_POSITIVE
					: DialogInterface.BUTTON_NEGATIVE).performClick();
			return null;
		}
		if (input.startsWith("hold:")) {
			String[] v = input.substring(5).split(",");
			host.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(v[0]), Integer.parseInt(v[1]));
			host.step(Integer.parseInt(v[2]));
			host.touch(MotionEvent.ACTION_UP, Integer.parseInt(v[0]), Integer.parseInt(v[1]));
			return dialog;
		}
		String[] ends = input.split(">");
		String[] a = ends[0].split(",");
		if (ends.length == 1) {
			host.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
		} else {
			String[] b = ends[1].split(",");
			host.drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(b[0]), Integer.parseInt(b[1]), 10);
		}
		return dialog;
	}
}
