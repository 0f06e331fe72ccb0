/*
 * Holds one drawable source, chosen by kind: 0 for empty, 1 for an id into GameUtil's image table,
 * 2 for a Renderable object. For kind 1 it records the image size when the image exists. It also
 * builds a tinted copy on first request and caches it until the id changes or the holder is
 * cleared. alpha starts at 100, and only 255 counts as opaque.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;

public class ImageHolder {
    public int kind;
    public int imageId;
    public Object imageObject;
    public boolean loaded;
    public ImageSize size;
    public int alpha;
    public Image flashImage;

    /**
     * Fields start at Java defaults, so imageId is 0 here instead of the -1 that clear sets.
     */
    public ImageHolder() { init(); }
    public ImageHolder(int n) { init(); setImageId(n); }

    /**
     * Logs and returns null unless kind is 1 with a non-negative id; otherwise returns the cached
     * tint, creating it once.
     */
    public Image getFlashImage(Graphics g) {
        Image img = null;
        if (1 != kind) {
            AppLog.log("appli error getFlashImage 001");
        } else if (imageId < 0) {
            AppLog.log("appli error getFlashImage 002");
        } else if (flashImage != null) {
            img = flashImage;
        } else {
            // The table index is GameUtil.LOWORD of the id, not the id itself.
            int idx = GameUtil.LOWORD(imageId);
            // A MatrixCanvas is unwrapped to the canvas it draws on, so the tinted image is
            // created by that canvas and not by the wrapper.
            Graphics paint = (g instanceof MatrixCanvas)
                    ? ((MatrixCanvas) g).resetPaint() : g;
            flashImage = paint.createTintedImage(GameUtil.m_img[idx]);
            img = flashImage;
        }
        return img;
    }

    public void init() {
        kind = 0;
        loaded = false;
        size = new ImageSize();
        alpha = 100;
        flashImage = null;
    }

    public void setImageId(int n) {
        // The cached tint is dropped only for a new id, so setting the same id again keeps it.
        if (n != imageId) releaseFlash();
        kind = 1;
        imageId = n;
        // If no image is found, size and loaded keep whatever they held before.
        if (GameUtil.getImage(n) != null) {
            size.width = GameUtil.getImageWidth(n);
            size.height = GameUtil.getImageHeight(n);
            loaded = true;
        }
    }

    public void setImageObject(Object o) {
        // Anything that is not a Renderable, null included, is logged and leaves the holder
        // unchanged.
        if (o != null && o instanceof Renderable) {
            kind = 2;
            imageObject = o;
        } else {
            AppLog.log("appli error CdImage setImageObject 001");
        }
    }

    public void clear() {
        releaseFlash();
        kind = 0;
        // After clear, getFlashImage logs and returns null until a new id is set.
        imageId = -1;
        imageObject = null;
    }

    public void setAlpha(int n) { alpha = n; }
    public void reset() { clear(); }

    public void releaseFlash() {
        if (flashImage != null) {
            flashImage.recycle();
            flashImage = null;
        }
    }

    public boolean isOpaque() { return 255 == alpha; }
}
