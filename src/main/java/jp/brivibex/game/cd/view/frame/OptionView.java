/*
 * Runs an options screen that fades in and shows a volume bar and four on/off switches, for BGM,
 * sound effects, vibration and tips. initWithFrame reads each setting from SaveData. Every change
 * is written back right away through SaveData.setSetting and SaveData.save. CdButton subviews,
 * registered with action numbers such as BTN_BGM_ON, cover the volume bar and each half of every
 * switch. The eventOption methods act only when the requested state differs from the current one.
 * state runs 0 (fade in), 1 (controls drawn), then 2 (fade out until finished).
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.cd.text.GameTextIds;
import jp.brivibex.game.card.view.CdButton;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.HighlightButton;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.view.frame.help.FrameStatus;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.device.Vibration;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.util.ResourceUtil;

public class OptionView extends CdView implements GameTextIds, FrameStatus {

    /**
     * Event kinds given to addTarget; the volume area registers both this and TOUCH_MOVED, so
     * dragging keeps updating the volume.
     */
    private static final int TOUCHED = 101;
    private static final int BTN_VOLUME = 801;
    private static final int BTN_BGM_ON = 802;
    private static final int BTN_BGM_OFF = 806;
    private static final int BTN_SE_ON = 803;
    private static final int BTN_SE_OFF = 807;
    private static final int BTN_VIB_ON = 805;
    private static final int BTN_VIB_OFF = 808;
    private static final int BTN_START_ON = 811;
    private static final int BTN_START_OFF = 812;
    private static final int BTN_OK = 804;
    private static final int TOUCH_MOVED = 106;
    /**
     * These positions are static, so all instances share them; initWithFrame resets them.
     */
    public static int volumeY = 90;
    /**
     * Kept in the range 0 to 100.
     */
    private int volume;
    private HighlightButton closeButton;
    private int[] optionIds2;
    /**
     * Background opacity, from 0 to 255.
     */
    private int alpha;
    private int state;
    public static int volumeX = 235;
    public static int bgmX = 236;

    public static int bgmY = 170;

    public static int seX = 236;
    public static int seY = 255;
    private int bgmOn;
    private int seOn;
    public static int vibrateX = 236;
    public static int vibrateY = 255;
    private int vibrateOn;
    public static int tipsX = 236;
    public static int tipsY = 255;
    private int tipsOn;
    private boolean finished;
    private CycleSoundEffect sound;

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean consumeFullVersionClick() {
        return false;
    }


    /**
     * Flips between 0 and 1 and saves it in setting slot 1. Channel 0 stops when the switch turns
     * off and its loop restarts when it turns on.
     */
    public void toggleBgm() {
        bgmOn = 1 == bgmOn ? 0 : 1;
        SaveData.setSetting(1, (byte) bgmOn);
        SaveData.save();
        if (bgmOn == 0) {
            m_sound.stop(0);
        } else {
            replayLoopSound(0);
        }
    }
    /**
     * Saves setting slot 2. Turning off stops channels 1 to 3, and turning on plays nothing.
     */
    public void toggleSe() {

        seOn = 1 == seOn ? 0 : 1;
        SaveData.setSetting(2, (byte) seOn);
        SaveData.save();
        if (seOn == 0) {
            m_sound.stop(1);
            m_sound.stop(2);
            m_sound.stop(3);
        }
    }

    /**
     * The background is drawn every frame at the current alpha; labels and switches appear only in
     * state 1, so nothing but the background shows during a fade.
     */
    @Override
    public void drawRect(Graphics g, MatrixHolder h) {

        g.clipToCanvas();
        int i;
        drawImageAlpha(g, R.drawable.land_option_bg_00, 0, 0, alpha);
        if (1 == state) {
            i = getFontSize();
            setFontSize(g, 16);
            setColor(g, Color.rgb(194, 100, 2));
            drawString(g, ResourceUtil.getString2(R.string.option_6),
                    volumeX - 5, volumeY - 23, 1);
            drawImage(g, R.drawable.land_option_bar, volumeX, volumeY);
            drawString(g, ResourceUtil.getString2(R.string.option_7), bgmX - 6,
                    bgmY - 19, 1);

            drawString(g, ResourceUtil.getString2(R.string.option_8), seX - 6,
                    seY - 19, 1);

            drawString(g, ResourceUtil.getString2(R.string.option_9),
                    vibrateX - 6, vibrateY - 19, 1);

            drawString(g, ResourceUtil.getString2(R.string.option_19),
                    tipsX - 6, tipsY - 19, 1);

            setFontSize(g, i);
            // Cursor x is volumeX + 6 + 225 * volume / 100, so volume 40 puts it at 235 + 6 + 90 =
            // 331.
            drawImage(g, R.drawable.land_option_carsol, volumeX
                    + 6 + ((225 * volume) / 100), volumeY, 4);

            // The active half of each switch is drawn in black and the other half in grey.
            int activeColor = Color.rgb(0, 0, 0);
            int inactiveColor = Color.rgb(128, 128, 128);
            String on = ResourceUtil.getString2(R.string.option_on);
            String off = ResourceUtil.getString2(R.string.option_off);
            int x = bgmX / 1;
            int y = bgmY / 1;

            int str = ((1 == bgmOn) ? R.drawable.land_option_on
                    : R.drawable.land_option_off);
            drawImage(g, str, bgmX, bgmY);
            i = ((1 == bgmOn) ? activeColor : inactiveColor);
            g.setColor(i);
            // The on label sits 59 in and the off label 174 in, near the middles of the 117- and
            // 116-pixel halves.
            drawString(g, on, x + 59, y + 16, 68);

            i = ((1 == bgmOn) ? inactiveColor : activeColor);
            g.setColor(i);
            drawString(g, off, x + 174, y + 16, 68);

            str = ((1 == seOn) ? R.drawable.land_option_on
                    : R.drawable.land_option_off);
            drawImage(g, str, seX, seY);
            x = seX;
            y = seY;

            i = ((1 == seOn) ? activeColor : inactiveColor);
            g.setColor(i);
            drawString(g, on, x + 59, y + 16, 68);
            i = ((1 == seOn) ? inactiveColor : activeColor);
            g.setColor(i);
            drawString(g, off, x + 174, y + 16, 68);

            str = ((1 == vibrateOn) ? R.drawable.land_option_on
                    : R.drawable.land_option_off);
            drawImage(g, str, vibrateX, vibrateY);
            x = vibrateX;
            y = vibrateY;

            i = ((1 == vibrateOn) ? activeColor : inactiveColor);
            g.setColor(i);
            drawString(g, on, x + 59, y + 16, 68);
            i = ((1 == vibrateOn) ? inactiveColor : activeColor);
            g.setColor(i);
            drawString(g, off, x + 174, y + 16, 68);

            str = ((1 == tipsOn) ? R.drawable.land_option_on
                    : R.drawable.land_option_off);
            drawImage(g, str, tipsX, tipsY);
            x = tipsX;
            y = tipsY;

            i = ((1 == tipsOn) ? activeColor : inactiveColor);
            g.setColor(i);
            drawString(g, on, x + 59, y + 16, 68);
            i = ((1 == tipsOn) ? inactiveColor : activeColor);
            g.setColor(i);
            drawString(g, off, x + 174, y + 16, 68);

        }
    }

    /**
     * The new value is the opposite of SaveData.isSoundOn(), not of vibrateOn. It is saved in slot
     * 3, and a vibration starts only when the value becomes 1.
     */
    public void toggleVibrate() {
        vibrateOn = ((!SaveData.isSoundOn()) ? 1 : 0);
        SaveData.setSetting(3, (byte) vibrateOn);
        SaveData.save();
        if (1 == vibrateOn)
            Vibration.startVibration(2);
    }

    /**
     * Hides the close button, starts the fade-out and plays the close sound.
     */
    @Override
    public void eventClickedBackButton(GameEvent e) {
        closeButton.hidden = true;
        state = 2;
        closeWithResult();
    }

    // State 0 fades in, state 2 fades out and then marks the view finished.
    @Override
    public void eventEnterFrame(GameEvent e) {
        switch (state) {
        default:
            return;
        case 0:
            // Steps of 63 give alpha 63, 126, 189, 252, then 255; the frame after that switches to
            // state 1. Fading out goes 192, 129, 66, 3, 0, and the next frame sets finished.
            if (255 <= alpha)
                state = 1;
            else
                alpha = limit(alpha += 63, 0, 255);
            return;
        case 2:
            if (alpha <= 0)
                finished = true;
            else
                alpha = limit(alpha -= 63, 0, 255);
            return;
        }
    }

    @Override
    public void eventOptionSetBgm(GameEvent e) {
        if (1 != bgmOn) {
            toggleBgm();
        }
    }

    @Override
    public void eventOptionSetBgmOff(GameEvent e) {
        if (0 != bgmOn) {
            toggleBgm();
        }
    }

    @Override
    public void eventOptionSetSe(GameEvent e) {
        if (1 != seOn)
            toggleSe();
    }

    @Override
    public void eventOptionSetSeOff(GameEvent e) {
        if (0 != seOn) {
            toggleSe();
        }
    }

    @Override
    public void eventOptionSetTips(GameEvent e) {
        // Acts when SaveData.isUnlocked() is false; toggleTips then derives tipsOn from that same
        // call.
        if (!SaveData.isUnlocked()) {
            toggleTips();
        }
    }

    @Override
    public void eventOptionSetTipsOff(GameEvent e) {
        if (SaveData.isUnlocked()) {
            toggleTips();
        }
    }

    @Override
    public void eventOptionSetVibrate(GameEvent e) {
        // Acts only when SaveData.isSoundOn() is false, so toggleVibrate sets the value to 1.
        if (!SaveData.isSoundOn())
            toggleVibrate();
    }

    @Override
    public void eventOptionSetVolume(GameEvent e) {
        // Maps x across a 240-pixel bar: touch x 355 gives (355 - 235) * 100 / 240 = 50. The
        // result is clamped, saved in slot 0 and applied to channels 0 to 3.
        Point touchPoint = e.toLocalPoint(this);
        volume = (touchPoint.x - volumeX) * 100 / 240;
        volume = limit(volume, 0, 100);
        byte vol = (byte) volume;
        SaveData.setSetting(0, vol);
        SaveData.save();
        for (int i = 0; i < 4; i++)
            GameUtil.m_sound.setVolume(i, volume);

        AppLog.log("appli eventOptionSetVolume touchX=" + touchPoint.x
                + " vol=" + volume);
    }

    /**
     * Saves slot 4 as 1 when SaveData.isUnlocked() is false and as 0 otherwise.
     */
    public void toggleTips() {
        tipsOn = ((!SaveData.isUnlocked()) ? 1 : 0);
        SaveData.setSetting(4, (byte) tipsOn);
        SaveData.save();
    }

    /**
     * Only plays menu_se_01 at the saved level; the view finishes later, when the state 2 fade
     * ends.
     */
    public void closeWithResult() {
        if (sound != null) {
            sound.setVolume(SaveData.getLevel());
            sound.playNext();
        }
    }

    /**
     * Places the four switch rows 55 apart at y 105, 160, 215 and 270, replacing the static
     * defaults. Each switch is split into 117- and 116-pixel touch halves, and the volume area is
     * 240 by 40.
     */
    @Override
    public void initWithFrame(Rect2 r) {
        super.initWithFrame(r);
        finished = false;
        optionIds2 = emptyImages;
        volumeX = 235;
        volumeY = 40;

        bgmX = 236;
        bgmY = 105;
        seX = bgmX;
        seY = 160;

        vibrateX = bgmX;
        vibrateY = 215;

        tipsX = bgmX;
        tipsY = 270;
        // Current settings are loaded from SaveData so the first drawn frame matches what was
        // saved.
        volume = SaveData.getLevel();
        bgmOn = SaveData.getSetting(1);
        seOn = SaveData.getSetting(2);
        vibrateOn = SaveData.getSetting(3);
        tipsOn = SaveData.getSetting(4);

        CdButton button = new CdButton();

        button.initWithFrame(new Rect2(volumeX, volumeY, 240, 40));
        button.addTarget(this, BTN_VOLUME, TOUCHED);
        button.addTarget(this, BTN_VOLUME, TOUCH_MOVED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(bgmX, bgmY, 117, 40));
        button.addTarget(this, BTN_BGM_ON, TOUCHED);
        addSubView(button);
        button = new CdButton();

        button.initWithFrame(new Rect2(bgmX + 117, bgmY, 116, 40));
        button.addTarget(this, BTN_BGM_OFF, TOUCHED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(seX, seY, 117, 40));
        button.addTarget(this, BTN_SE_ON, TOUCHED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(seX + 117, seY, 116, 40));
        button.addTarget(this, BTN_SE_OFF, TOUCHED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(vibrateX, vibrateY, 117, 40));
        button.addTarget(this, BTN_VIB_ON, TOUCHED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(vibrateX + 117, vibrateY, 116, 40));
        button.addTarget(this, BTN_VIB_OFF, TOUCHED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(tipsX, tipsY, 117, 40));
        button.addTarget(this, BTN_START_ON, TOUCHED);
        addSubView(button);
        button = new CdButton();
        button.initWithFrame(new Rect2(117 + tipsX, tipsY, 116, 40));
        button.addTarget(this, BTN_START_OFF, TOUCHED);
        addSubView(button);
        closeButton = ViewFactory.createSingleView(new Rect2(12, 274, 156, 37),
                R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, this,
                BTN_OK);
        closeButton.setTitle(ResourceUtil.getString2(R.string.l_message_3));
        closeButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL,
                LAND_BTN_BASE_COLOR_HIGHLIGHTED);
        closeButton.setTextOffset(51, 18);
        closeButton.setFontSize2(14);
        addSubView(closeButton);
        // Alpha 0 and state 0 start the fade-in.
        alpha = 0;
        state = 0;
        sound = new CycleSoundEffect();
        sound.setSoundId(R.raw.menu_se_01);
    }

    /**
     * Acts only when SaveData.isSoundOn() is true, so toggleVibrate sets the value to 0.
     */
    @Override
    public void optionSetVibrateOff(GameEvent e) {
        if (SaveData.isSoundOn()) {
            toggleVibrate();
        }
    }

}
