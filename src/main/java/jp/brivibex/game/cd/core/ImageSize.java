/*
 * Mutable width and height pair, both 0 until ImageHolder copies in a loaded image's size.
 */
package jp.brivibex.game.cd.core;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize() {
        width = 0;
        height = 0;
    }
}
