/*
 * Plays the start-up logo sequence and returns 1 from update() once it has finished. States
 * advance in a fixed order: 0 loads images, 1 shows the default logo for 51 updates, 2 fades in
 * the second logo, 3 holds it, 4 fades out, and 5 ends. draw() chooses the image from the current
 * state, so states 0 and 5 show only black.
 */
package jp.brivibex.game;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

public class LogoScene2 extends GameParams
{
    private int state;

    /**
     * Counts updates within states 1 and 3; setState resets it on entering either state.
     */
    private int timer;

    public void end()
    {
        stopSound();
        setState(0);
    }

    public void setState(int state)
    {
        this.state = state;
        switch (state) {
        case 1:
            timer = 0;
            break;

        // フェードイン
        case 2:
            m_fade.start(1, 0xffffff, 17);
            break;

        case 3:
            timer = 0;
            break;

        // フェードアウト
        case 4:
            m_fade.start(2, 0xffffff, 17);
            break;
        }
    }

    public void draw(Graphics g)
    {
        g.setRgb(0, 0, 0);
        g.fillRect(0, 0, GameParams.m_screenWidth, GameParams.m_screenHeight);
        // 状態毎に分岐。
        switch (state) {
        case 1:      // ロゴ画面。
            drawImage(g, R.drawable.default_logo, 0, 0);
            break;
        case 2:         // SEロゴ
        case 3:
        case 4:
            drawImage(g, R.drawable.se_logo, 0, 0);
            break;
        }
    }

    public void release()
    {
        try {
            // ロゴ。
            releaseImagePackage(logoImages);
        } catch (Exception e) {
            // Only logoImages is freed here; landBtnBase, loaded in state 0, stays loaded.
            AppLog.log("appli error TraLogo release 001 e=" + e);
        }
    }

    public int update()
    {
        int endFlag = 0;
        switch (state) {
        case 0:
            try {
                loadImagePackage(landBtnBase);
                loadImagePackage(logoImages);

            } catch (Exception e) {
                // A load failure is logged and the sequence still moves on to state 1.
                AppLog.log("appli error TraLogo main 001 e=" + e);
            }
            setState(1);
            break;

        // ロゴ表示時間
        case 1:
            timer++;
            if (timer >= 51) {
                setState(2);
            }
            break;

        case 2:
            if (m_fade.isDone()) {
                m_fade.reset();
                setState(3);
            }
            break;

        case 3:
            timer++;
            // The timer passes 3 on the fourth update in this state, so the second logo is held
            // for 4 frames.
            if (3 < timer) {
                setState(4);
            }
            break;
        case 4:
            if (m_fade.isDone()) {
                setState(5);
                // Moving to state 5 means later updates fall through the switch and return 0, so
                // the end flag is reported only once.
                endFlag = 1;
            }
            break;
        }

        return endFlag;
    }
}
