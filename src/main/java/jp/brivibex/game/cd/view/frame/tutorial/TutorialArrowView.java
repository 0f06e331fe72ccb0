/*
 * Draws the tutorial arrow image fading in while it slides from the view origin toward (m_moveX,
 * m_moveY), repeating on a counter that each draw advances.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Rect;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;

public class TutorialArrowView extends CdView
{
    private Image m_img;
    private int m_flipMode;
    private int m_count;
    private int m_moveX;
    private int m_moveY;
    /**
     * Counter value at which the arrow reaches full opacity and its full offset.
     */
    private final int m_countLimit = 70;

    // 方向
    public enum ArrowMoveDir
    {
        ArrowUp, ArrowDown, ArrowLeft, ArrowRight,
    }

    public TutorialArrowView()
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
        float alpha;

        if (m_count >= m_countLimit)
        {
            alpha = 1f;
        }
        else
        {
            // For example, count 35 gives alpha 0.5: the image is half opaque and sits at half of
            // the offset.
            alpha = (float)m_count / m_countLimit;
        }

        m_img.setAlpha((int)(255 * alpha));
        g.drawImageRotated(m_img, (int)(alpha * m_moveX), (int)(alpha * m_moveY), m_flipMode);

        // Advances by 2 on each draw; 98 becomes 100, then 100 wraps to 2. After the first pass
        // the counter never returns to 0, and alpha stays at 1 for counts 70 to 100.
        m_count = m_count % 100 + 2;

        // 画面のクリッピングを復元
        g.clipRect(backupClip.left, backupClip.top, backupClip.right - backupClip.left, backupClip.bottom - backupClip.top);
        g.resetDrawState();
    }

    public void initWithFrame(Rect2 rect, int moveX, int moveY, ArrowMoveDir arrowDir)
    {
        super.initWithFrame(rect);
        backgroundColor = Color.argb(0, 0, 0, 0);
        enabled = false;
        m_img = new Image(R.drawable.tutorial_vector);
        m_flipMode = 0;

        // Down keeps flip mode 0; the other directions pass modes 3, 4 and 5 to drawImageRotated.
        switch (arrowDir)
        {
            case ArrowUp:
                m_flipMode = 3;
                break;

            case ArrowLeft:
                m_flipMode = 4;
                break;

            case ArrowRight:
                m_flipMode = 5;
                break;

            default:
                break;
        }

        m_count = 0;
        m_moveX = moveX;
        m_moveY = moveY;
    }
}
