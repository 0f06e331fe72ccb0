/*
 * Checks that text drawn while Graphics is in cash mode is queued. When addTextCache replays the
 * queue onto the canvas, the text must keep the half alpha it was drawn with.
 */
package jp.brivibex.game.lib.graphics;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

	@Test
	public void textQueuedInCashModeIsReplayedWithItsAlpha() {
		Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(screen));
		TextRenderer font = new TextRenderer(RuntimeEnvironment.getApplication());
		font.setTextSize(20);
		g.setFont(font);
		g.setCashMode(true);
		// Alpha 128 of 255: the replayed text should come out about half opaque.
		g.setColorWithAlpha(255, 255, 255, 128);
		g.drawText("MMMM", 20, 20);
		g.addTextCache(new DrawInfo(0, 0, 720, 480, 1.5f)); // as GameCanvas replays a frame

		int maxAlpha = 0;
		for (int y = 0; y < 80; y++) {
			for (int x = 0; x < 160; x++) {
				maxAlpha = Math.max(maxAlpha, Color.alpha(screen.getPixel(x, y)));
			}
		}
		// Above 0 shows the text reached the bitmap; at most 140 allows a little edge blending
		// above 128 while ruling out opaque text.
		assertTrue("text drawn, alpha " + maxAlpha, 0 < maxAlpha && maxAlpha <= 140);
	}
}
