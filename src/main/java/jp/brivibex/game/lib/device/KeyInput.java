/*
 * Keeps D-pad and menu key state as bit masks in three static slots. Slot 0 collects key-down
 * events from the UI thread. Once per game frame, updateKeys turns it into the current keys in
 * slot 2 and the newly pressed keys in slot 1.
 */
package jp.brivibex.game.lib.device;

import android.view.KeyEvent;

public class KeyInput {
	private static int[] keyBits = new int[3];

	public KeyInput() {
	}

	public static void clearKeys() {
		for (int keyBit = 0; keyBit < keyBits.length; keyBit++)
			keyBits[keyBit] = 0;
	}

	/**
	 * Returns false for keys outside the mapped set so the caller can pass them on.
	 */
	public static final boolean handleKeyEvent(int keyCode, KeyEvent msg) {
		boolean handled = true;
		synchronized (msg) {
			{
				System.out.println("@doKey@keyCode=" + keyCode + " msg=" + msg);
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					keyBits[0] |= 0x0001;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					keyBits[0] |= 0x0002;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					keyBits[0] |= 0x0004;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					keyBits[0] |= 0x0008;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					keyBits[0] |= 0x0010;
					break;
				case KeyEvent.KEYCODE_MENU:
					keyBits[0] |= 0x0040;
					break;
				default:
					handled = false;
					break;
				}
			}
		}
		return handled;
	}

	public static final void updateKeys() {
		final int BITS_INDEX0 = 0;
		final int BITS_INDEX1 = 1;
		final int BITS_INDEX2 = 2;

		int old = keyBits[BITS_INDEX2];
		keyBits[BITS_INDEX2] = keyBits[BITS_INDEX0];
		// Newly pressed means set now but not last frame: an old value of 0x01 and a current 0x03
		// give 0x02 & 0x03 = 0x02.
		keyBits[BITS_INDEX1] = (old ^ keyBits[BITS_INDEX2])
				& keyBits[BITS_INDEX2];
		// Because slot 0 is cleared here, a key counts as held only in frames where a down event
		// arrived.
		keyBits[BITS_INDEX0] = 0;

	}

}
