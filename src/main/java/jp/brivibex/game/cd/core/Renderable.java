/*
 * Something that draws itself at x, y on a Graphics; ImageHolder accepts only such objects as kind
 * 2.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.lib.graphics.Graphics;

public interface Renderable {
    void render(Graphics g, int x, int y);
}
