/*
 * Loads resources through the library's Image and ResourceUtil with the Robolectric application as
 * context. It reads a drawable by id and one by name and type, then a string by id and one by
 * name.
 */
package jp.brivibex.game.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void decodesDrawablesUnscaledAndReadsStrings() {
		Context context = RuntimeEnvironment.getApplication();
		Image.setContext(context);
		ResourceUtil.setContext(context);

		// The expected 104x37 holds only if the drawable is decoded at its own pixel size, with no
		// density scaling.
		Image button = new Image(R.drawable.land_btn_base_00);
		assertEquals(104, button.getWidth());
		assertEquals(37, button.getHeight());
		Image background = new Image("land_title_bg_light", "drawable");
		assertEquals(480, background.getWidth());

		// getString2 must give back the text "0" stored under this id.
		assertEquals("0", ResourceUtil.getString2(R.string.message_view_text_adjust_pos_x));
		assertFalse(ResourceUtil.getStringByName("Tips_Wave_fying_enemy_main_W3").isEmpty());
	}
}
