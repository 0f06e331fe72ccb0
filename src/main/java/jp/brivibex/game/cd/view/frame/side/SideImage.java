package jp.brivibex.game.cd.view.frame.side;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.Renderable;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.graphics.Graphics;

public class SideImage extends TextIds implements Renderable, SpriteTable {

	/**
	 * Returns the limit for slot id on side 0 to 2 (the world): the level-0 cost in gil of unit kind
	 * id, from the unit table loadConfig loaded for that world. Any other side gives 0. An id outside
	 * the table throws.
	 */
	public static int lookupTable(int side, int id) {
		int v = 0;
		switch (side) {
		case 0:
			v = GameConfig.cubeTable[id][0][0];
			break;
		case 1:
			v = GameConfig.cubeTable[id][0][0];
			break;
		case 2:
			v = GameConfig.cubeTable[id][0][0];
			break;
		}
		return v;
	}

	/**
	 * Setting dirty makes the next render repaint fully.
	 */
	protected boolean dirty;
	public void setDirty(boolean b) {
		dirty = b;
	}
	public void update(int delta) {

	}
	@Override
	public void render(Graphics g, int x, int y) {

	}
	public boolean isAnimating() {
		return false;
	}
	public void onPress(int id) {

	}
	public void onRelease(int id) {

	}
	public void onStep(int target) {

	}
	public void toggleSide() {

	}
	public int getState() {
		return 0;
	}
	public void release() {

	}
	public boolean isVisibleAt(int target) {
		return false;
	}
	public int getTarget() {
		return 0;
	}
	public void setTarget(int num) {

	}
	public void setLimit(int num) {

	}
	public void setBound(int num) {

	}

}
