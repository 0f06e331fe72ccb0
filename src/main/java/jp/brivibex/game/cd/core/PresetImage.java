/*
 * ImageHolder bound to one image id when it is built; the implicit super() runs init first.
 */
package jp.brivibex.game.cd.core;

public class PresetImage extends ImageHolder {
    public PresetImage(int n) { setImageId(n); }
}
