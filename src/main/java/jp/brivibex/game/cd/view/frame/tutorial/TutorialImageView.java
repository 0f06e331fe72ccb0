/*
 * Draws a single image at the view's top-left on each frame, saving the clip before the draw and
 * restoring it after. The image is loaded in initWithFrame and can be replaced with setImage.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Rect;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;

public class TutorialImageView extends CdView
{
    private Image m_img;

    public TutorialImageView()
    {
        super();
    }

    @Override
    public void drawRect(Graphics g, MatrixHolder matrixHolder)
    {
        // 画面のクリッピングを保存
        Rect backupClip = g.getClipBounds();
        g.getBlendType();
        g.getOrientation();

        g.drawImage(m_img, 0, 0);

        // 画面のクリッピングを復元
        g.clipRect(backupClip.left, backupClip.top, backupClip.right - backupClip.left, backupClip.bottom - backupClip.top);
        g.resetDrawState();
    }

    public void initWithFrame(Rect2 rect, int imageId)
    {
        super.initWithFrame(rect);
        backgroundColor = Color.argb(0, 0, 0, 0);
        enabled = false;
        m_img = new Image(imageId);
    }

    /**
     * Loads a new image from the resource id; the next drawRect call uses it.
     */
    public void setImage(int imageId)
    {
        m_img = new Image(imageId);
    }
}
