/*
 * Draws a pulsing tutorial circle. On each draw a counter decides whether zero, one or two copies
 * of the image appear, scaled between a start size and an end size, then the counter steps for the
 * next frame.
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

public class TutorialCircleView extends CdView
{
    private Image m_img;
    private float m_startScaleX;
    private float m_startScaleY;
    private float m_endScaleX;
    private float m_endScaleY;
    private int m_count;
    /**
     * Fixed-point factor for drawImageScaled: a scale of 1.0 becomes 4096, and 0.75 becomes 3072.
     */
    private final int m_scaleAmp = 4096;

    public TutorialCircleView()
    {
        super();
    }

    /**
     * Linear blend between the scales: rate 0 gives the start scale and rate 1 gives the end
     * scale; start 0.5 and end 1.0 at rate 0.5 give 0.75.
     */
    private float _calcScaleX(float rate)
    {
        return m_startScaleX + (m_endScaleX - m_startScaleX) * rate;
    }

    private float _calcScaleY(float rate)
    {
        return m_startScaleY + (m_endScaleY - m_startScaleY) * rate;
    }

    private void _drawImage(Graphics g, float rate)
    {
        g.drawImageScaled(m_img, 0, 0, (int)(m_scaleAmp * _calcScaleX(rate)), (int)(m_scaleAmp * _calcScaleY(rate)), 24, 24);
    }

    @Override
    public void drawRect(Graphics g, MatrixHolder matrixHolder)
    {
        // 画面のクリッピングを保存
        Rect backupClip = g.getClipBounds();
        g.getBlendType();
        g.getOrientation();

        // Counts 0 to 15 grow the first ring and counts 10 to 25 grow a second, so both rings are
        // drawn for counts 10 to 15.
        if (m_count <= 15)
        {
            _drawImage(g, (float)m_count / 15);
        }

        if (10 <= m_count && m_count <= 25)
        {
            _drawImage(g, (float)(m_count - 10) / 15);
        }

        // Past 25 the circle shows at full end size in three bursts, at tmpCount 0 to 20, 30 to 50
        // and 60 to 80, with blank gaps between them.
        if (25 < m_count)
        {
            int tmpCount = m_count - 25;

            if (0 <= tmpCount && tmpCount <= 20)
            {
                _drawImage(g, 1.0f);
            }

            if (30 <= tmpCount && tmpCount <= 50)
            {
                _drawImage(g, 1.0f);
            }

            if (60 <= tmpCount && tmpCount <= 80)
            {
                _drawImage(g, 1.0f);
            }
        }

        // Steps by 2: 108 becomes 110, then 110 wraps to 2, so one cycle lasts 55 draws.
        m_count = m_count % 110 + 2;

        // 画面のクリッピングを復元
        g.clipRect(backupClip.left, backupClip.top, backupClip.right - backupClip.left, backupClip.bottom - backupClip.top);
        g.resetDrawState();
    }

    public void initWithFrame(Rect2 rect, float startScaleX, float startScaleY, float endScaleX, float endScaleY)
    {
        super.initWithFrame(rect);
        backgroundColor = Color.argb(0, 0, 0, 0);
        enabled = false;
        m_img = new Image(R.drawable.tutorial_circle);

        m_count = 0;
        m_startScaleX = startScaleX;
        m_startScaleY = startScaleY;
        m_endScaleX   = endScaleX;
        m_endScaleY   = endScaleY;
    }
}
