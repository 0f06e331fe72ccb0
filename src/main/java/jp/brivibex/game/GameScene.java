/*
 * Runs the battle scene as a state machine that update() advances once per frame and draw()
 * renders. State 0 loads images, creates the three shared panels, builds a BattleView inside the
 * CardViewController and starts the battle, then fades in (3) before idling (1). Other code
 * requests a scene change through parameter slot 2. That triggers a fade-out (4), after which
 * update() returns nextState to the caller. State 5 handles a yes/no dialog. release() undoes what
 * loading created, and end() returns to state 0 so the next update reloads.
 */
package jp.brivibex.game;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.PendingValue;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.cd.view.frame.BattleView;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.OffscreenImage;
import jp.brivibex.game.lib.device.TouchInput;

public class GameScene extends GameParams
{
    /**
     * The panels are static, so they outlive a scene instance until release() recycles them and
     * sets them back to null.
     */
    public static OffscreenImage leftPanel = null;
    public static OffscreenImage centerPanel = null;
    public static OffscreenImage rightPanel = null;
    private static final int WHITE = Color.rgb(255, 255, 255);

    private int state;
    /**
     * Holds the code that update() returns once the fade-out finishes: 2 for slot value 1, and 1
     * or 3 for slot value 2.
     */
    private int nextState;

    // 選択肢ボタン関連
    private Rect2 yesButton = new Rect2(246, 190, 137, 49);
    /**
     * The no button sits left of the yes button, at the same height and size, so a touch at x=300,
     * y=200 falls only in yes.
     */
    private Rect2 noButton = new Rect2(100, 190, 137, 49);
    private int yesImageId;
    private int noImageId;

    /**
     * 0 means the dialog still accepts a touch; 1 means a button was hit, and the next update
     * starts the fade-out.
     */
    private int touchPhase;

    private CardViewController sceneView = new CardViewController();
    private BattleView menuFrame;

    private CycleSoundEffect sePlayer;

    public void end()
    {
        stopSound();
        setState(0);
    }

    /**
     * Entering state 3 or 4 also restarts m_fade, so the fade-in or fade-out waits below always
     * start from a fresh fade.
     */
    public void setState(int state)
    {
        this.state = state;
        switch (state) {
        // フェードイン
        case 3:
            m_fade.start(1, 0, 17);
            break;

        // フェードアウト
        case 4:
            m_fade.start(2, 0, 17);
            break;
        }
    }

    public void draw(jp.brivibex.game.lib.graphics.Graphics g)
    {
        try {
            g.setRgb(0, 0, 0);
            g.fillRect(0, 0, GameParams.m_screenWidth, GameParams.m_screenHeight);

            // エラー
            if (2 == state) {
                g.setRgb(255, 255, 255);
                g.drawText("\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f", 0, 0);

            } else {
                // In the fade-out and dialog states, text caching is turned off around drawAll and
                // then switched back on.
                if (ENABLE_DRAW_TEXT_CASH) {
                    if (4 == state ||
                        5 == state) {
                        g.setCashMode(false);
                    }
                }

                // 表示。
                sceneView.drawAll(g);

                g.clipToCanvas();

                if (ENABLE_DRAW_TEXT_CASH) {
                    if (4 == state ||
                        5 == state) {
                        g.setCashMode(true);
                    }
                }
            }
        } catch (Exception e) {
            // Draw errors are only logged, so a failing frame still leaves the screen cleared to
            // black.
            AppLog.log("appli error TraGame draw");
            e.printStackTrace();
        }
    }

    public void release()
    {
        try {
            // Resets the pending value that loading set to 1.
            PendingValue.setPendingValue(0);

            releaseImagePackage(telopImages);

            releaseImagePackage(tutorialImages);
            releaseImagePackage(landLoadingIcons);
            releaseImagePackage(landDialogAndMenu);
            releaseImagePackage(landOptionImages);
            releaseImagePackage(landLoadingText);

            releaseImagePackage(landOkWaveStartMenu);

            releaseImagePackage(emptyImages);

            for (int i = 0; i < worldImageSets.length; i++) {
                releaseImagePackage(worldImageSets[i]);
            }

            // Nulling each panel after recycling lets the next load in state 0 allocate a new one.
            if (leftPanel != null) {
                leftPanel.recycle();
                leftPanel = null;
            }
            if (centerPanel != null) {
                centerPanel.recycle();
                centerPanel = null;
            }
            if (rightPanel != null) {
                rightPanel.recycle();
                rightPanel = null;
            }

            sceneView.releaseAll();
            menuFrame = null;

            if (sePlayer != null) {
                sePlayer.stop();
            }

            System.gc();
            gcVM();
        } catch (Exception e) {
            AppLog.log("appli error TraGame release e=" + e);
            e.printStackTrace();
        }
    }

    public int update()
    {
        int endFlag = 0;
        switch (state) {
        // ロード
        case 0:
            try {
                loadImagePackage(telopImages);

                loadImagePackage(tutorialImages);
                loadImagePackage(landLoadingIcons);

                loadImagePackage(landLoadingText);
                PendingValue.setPendingValue(1);

                // Widths 80 + 320 + 80 give a 480 by 320 set of panels, created only when missing.
                if (leftPanel == null) {
                    leftPanel = new OffscreenImage();
                    leftPanel.createImage(80, 320);
                }
                if (centerPanel == null) {
                    centerPanel = new OffscreenImage();
                    centerPanel.createImage(320, 320);
                }
                if (rightPanel == null) {
                    rightPanel = new OffscreenImage();
                    rightPanel.createImage(80, 320);
                }

                yesImageId = R.drawable.land_dlg_btn_unitput_yes_00;
                noImageId = R.drawable.land_dlg_btn_unitput_no_00;
                touchPhase = 0;

                menuFrame = new BattleView();
                menuFrame.initView(new Rect2(0, 0, m_screenWidth, m_screenHeight), 0, sceneView);
                sceneView.addView(menuFrame);

                Object obj = null;
                // Slot 3 works as a one-shot flag: it is cleared here, and only then does
                // startBattle receive a non-null object instead of null.
                if (1 == getParams(3)) {
                    setParams(3, 0);
                    obj = new Object();
                }

                menuFrame.startBattle(obj, getParams(1));
                initSound();

                setState(3);
            } catch (Exception e) {
                AppLog.log("appli error TraGame main 001 e=" + e);
                e.printStackTrace();

                // Any load failure switches to state 2, where draw shows only the error text.
                setState(2);
            }
            break;

        // フェードイン
        case 3:
            if (m_fade.isDone()) {
                m_fade.reset();
                setState(1);
            }
            break;

        // フェードアウト
        case 4:
            if (m_fade.isDone()) {
                setState(1);
                // The caller sees nextState only on the frame the fade ends, because state 1
                // returns 0 afterwards.
                endFlag = nextState;
            }
            break;

        // 確認ダイアログ
        case 5:
            if (touchPhase == 0 && TouchInput.isTouchDown()) {
                float x, y;
                x = TouchInput.getTouchX();
                y = TouchInput.getTouchY();

                if (yesButton.contains((int)x, (int)y)) {
                    touchPhase = 1;
                    yesImageId = R.drawable.land_dlg_btn_unitput_yes_01;
                    // Choosing yes returns 4 from this same update, before the fade-out begins; no
                    // returns 0.
                    endFlag = 4;
                    playSe();
                    break;
                }
                else if (noButton.contains((int)x, (int)y)) {
                    touchPhase = 1;
                    noImageId = R.drawable.land_dlg_btn_unitput_no_01;
                    playSe();
                    break;
                }
            }
            else if (touchPhase == 1) {
                setState(4);
            }
            break;
        }

        // The view updates every frame in every state, including loading and the error state.
        sceneView.update();

        // シーン遷移
        int nextFlag = getParams(2);
        // Slot 2 is cleared after handling, so each request is acted on once. A value outside 1 to
        // 3 is simply discarded.
        if (nextFlag != 0) {
            switch (nextFlag) {
            case 1:
                nextState = 2;
                setState(4);
                break;
            case 2:
                // Banner value 1 or 3 selects result 3 and anything else selects 1; this is read
                // from the stage before the engine is released.
                if (menuFrame.engine.stage.banner[0] != 1 && menuFrame.engine.stage.banner[0] != 3) {
                    nextState = 1;
                } else {
                    nextState = 3;
                }
                menuFrame.releaseEngine();
                setState(4);
                break;
            case 3:
                setState(2);
                break;
            }
            setParams(2, 0);
        }

        return endFlag;
    }

    public void initSound()
    {
        sePlayer = new CycleSoundEffect();
        sePlayer.setSoundId(R.raw.menu_se_01);
    }

    public void playSe()
    {
        if (sePlayer != null) {
            // The volume is re-read from SaveData on every play, so a changed setting applies to
            // the next sound.
            sePlayer.setVolume(SaveData.getLevel());
            sePlayer.playNext();
        }
    }
}
