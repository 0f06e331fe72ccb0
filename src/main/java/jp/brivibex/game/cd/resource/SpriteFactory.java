/*
 * Wraps a drawable resource id in a new ImageHolder on every call; createSprite passes false to
 * createSpriteWithFlag, which builds the holder from the id.
 */
package jp.brivibex.game.cd.resource;

import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.TextIds;

public class SpriteFactory extends TextIds {

	public SpriteFactory() {
	}

	public static ImageHolder createSprite(int resourceid) {
		return createSpriteWithFlag(resourceid, false);
	}

	public static ImageHolder createSpriteWithFlag(int resourceid, boolean flag) {
		return new ImageHolder(resourceid);
	}
}
