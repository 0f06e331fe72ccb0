/*
 * Shows a confirmation dialog that sends the chosen button to a target view as an action number.
 * Negative modes use one button and non-negative modes use two. setMode sets the layout, and
 * setActions sets the target and the two action numbers. Touch-down marks a button pressed, moving
 * off it clears the press, and every release goes through handleTap, which fires one action and
 * sets dismissed. drawRect reads the same pressed flags to choose normal or highlighted images.
 * The menu font size is fitted once into the shared GameConfig.counterF, and GameConfig.pauseFlagE
 * records that this has been done.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.util.ResourceUtil;

public class ConfirmView extends CdView {

    /**
     * Sent to target when the right button is released on it; secondAction is sent for the left
     * button and for the fallback releases in negative modes.
     */
    public int firstAction;
    public boolean leftPressed;
    public int leftButtonX;
    /**
     * Set only by lock(); it blocks new presses in eventTouchDown but not moves or releases.
     */
    public boolean locked;
    /**
     * -1 means no help text under the title; any other value selects the entry passed to
     * MessageDictionary.getMenuHelp.
     */
    public int messageIndex;
    /**
     * Negative values select the single-button layout; zero and above also choose the title text
     * through getMenuText.
     */
    public int mode;
    public int rightButtonX;
    public int secondAction;
    /**
     * Set by any move and cleared at touch-down; in mode -1 a release away from the button fires
     * secondAction only when no move happened.
     */
    public boolean touchMoved;
    public boolean rightPressed;
    public int buttonY;
    public int buttonWidth;
    public int buttonHeight;
    /**
     * Blocks releases, presses and moves alike.
     */
    public boolean disabled;
    public CdView target;
    /**
     * Set once an action fires, so each dialog sends at most one action; only initWithFrame clears
     * it.
     */
    public boolean dismissed;
    /**
     * Holds the same six strings getMenuText can return and is used only to measure their widths.
     */
    static private int messageIds2[] = { R.string.land_gm_text_resume_00,
            R.string.l_dialog_6, R.string.l_dialog_7, R.string.l_dialog_8,
            R.string.l_dialog_9, R.string.l_dialog_10 };

    // Shrinks the shared font size until the widest menu text fits in 278 pixels.
    private static void fitFontSize(Graphics g) {
        int maxTextWidth;
        // Starts again from 16 on every call, so an earlier shrink is not the starting point.
        GameConfig.counterF = 16;
        setFontSize(g, GameConfig.counterF);
        int maxTextIndex = 0;
        // The widest string is found first so the loop below remeasures only that one; for
        // example, if index 3 measures 300 pixels, the size drops one step at a time until that
        // string is at most 278 wide.
        maxTextWidth = getTextWidth(ResourceUtil.getString2(messageIds2[0]));
        for (int i = 1; i < messageIds2.length; ++i) {
            int textWidth;
            textWidth = getTextWidth(ResourceUtil.getString2(messageIds2[i]));
            if (maxTextWidth < textWidth) {
                maxTextWidth = textWidth;
                maxTextIndex = i;
            }
        }

        while (278 < maxTextWidth) {
            --GameConfig.counterF;
            setFontSize(g, GameConfig.counterF);
            maxTextWidth = getTextWidth(ResourceUtil
                    .getString2(messageIds2[maxTextIndex]));
        }

    }

    public int getMode() {
        return mode;
    }

    /**
     * The limit argument is not used; the result is the full width of the string.
     */
    public int measureLineWidth(String line, int limit) {
        return getStringWidth(line);
    }

    /**
     * Maps a mode to its title: 0 is fixed, and the other five indexes are compared in turn with
     * the F_STR_CHACK_MENU values. Any index that matches none returns an empty string.
     */
    public String getMenuText(int index) {
        int messageId = -1;
        if (index == 0) {
            messageId = R.string.land_gm_text_resume_00;
        } else if (index == F_STR_CHACK_MENU1()) {
            messageId = R.string.l_dialog_6;
        } else if (index == F_STR_CHACK_MENU3()) {
            messageId = R.string.l_dialog_7;
        } else if (index == F_STR_CHACK_MENU4()) {
            messageId = R.string.l_dialog_8;
        } else if (index == F_STR_CHACK_MENU2()) {
            messageId = R.string.l_dialog_9;
        } else if (index == F_STR_CHACK_MENU5()) {
            messageId = R.string.l_dialog_10;
        }
        if (messageId < 0) {
            return new String();
        }
        return ResourceUtil.getString2(messageId);
    }

    /**
     * Overwrites the geometry that initWithFrame sets, so it has to be called after initWithFrame.
     * Negative modes get one 249 by 52 button at (71, 4). Other modes get two 128 by 46 buttons at
     * y 106, the left one at x 20 and the right one at x 172.
     */
    public void setMode(int mode, int messageIndex) {
        this.mode = mode;
        this.messageIndex = messageIndex;
        if (mode < 0) {
            this.rightButtonX = 71;
            this.leftButtonX = 24;
            this.buttonY = 4;
            this.buttonWidth = 249;
            this.buttonHeight = 52;
        } else {

            rightButtonX = 172;
            leftButtonX = 20;
            buttonY = 106;
            buttonWidth = 128;
            buttonHeight = 46;
        }

    }

    /**
     * Runs on every release, whether inside or outside the view. In two-button mode only a release
     * over the button that was pressed at touch-down fires anything.
     */
    public void handleTap(Point p) {

        if (this.disabled) {
            return;
        }
        if (this.dismissed) {
            return;
        }
        if (this.mode < 0) {
            if (this.mode == -1) {
                // In mode -1 a release over the pressed right button fires firstAction; otherwise
                // an unmoved tap anywhere fires secondAction.
                if (this.rightPressed) {
                    if (CdRectContainsPoint(new Rect2(this.rightButtonX,
                            this.buttonY, this.buttonWidth, this.buttonHeight),
                            p)) {
                        this.rightPressed = false;
                        this.target.performSelector(this.firstAction);
                        this.dismissed = true;
                        // Returning here keeps the fallback below from firing a second action for
                        // the same release.
                        return;
                    }
                }
                if (!this.touchMoved) {
                    this.leftPressed = false;
                    this.target.performSelector(this.secondAction);
                    this.dismissed = true;
                }
            } else {
                // Any other negative mode treats every release as the secondAction choice.
                this.leftPressed = false;
                this.target.performSelector(this.secondAction);
                this.dismissed = true;
            }
        } else {
            if (leftPressed) {
                if (CdRectContainsPoint(new Rect2(leftButtonX, buttonY,
                        buttonWidth, buttonHeight), p)) {
                    leftPressed = false;
                    target.performSelector(secondAction);
                    dismissed = true;
                    return;
                }
            }

            if (rightPressed) {
                if (CdRectContainsPoint(new Rect2(rightButtonX, buttonY,
                        buttonWidth, buttonHeight), p)) {
                    rightPressed = false;
                    target.performSelector(firstAction);
                    dismissed = true;
                    return;
                }
            }
        }
    }

    /**
     * handleTap calls target directly, so this has to run before the first release.
     */
    public void setActions(CdView target, int firstAction, int secondAction) {
        this.target = target;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    public void lock() {
        this.locked = true;
    }

    /**
     * Mode -1 draws only the right button, using LocalizedSettings.lookupEsValue 0 or 1 by pressed
     * state; other negative modes draw nothing.
     */
    @Override
    public void drawRect(Graphics g, MatrixHolder h) {

        if (mode < 0) {
            if (mode == -1) {
                if (!rightPressed) {
                    drawImage(g, LocalizedSettings.lookupEsValue(0), rightButtonX, buttonY);
                } else {
                    drawImage(g, LocalizedSettings.lookupEsValue(1), rightButtonX, buttonY);
                }
            }
        } else {

            // Separator that splits the help text into lines.
            String splitString = ResourceUtil.getString2(R.string.returnCode);

            drawImage(g, R.drawable.land_dlg_mes_body_00, 19, 0);
            // Saved so it can be restored at the end and used to cap the help text size.
            int textHeight = getFontSize();
            // Fitting runs only while pauseFlagE is false; after that every ConfirmView reuses the
            // size stored in counterF.
            if (!GameConfig.pauseFlagE) {
                ConfirmView.fitFontSize(g);
                GameConfig.pauseFlagE = true;
            }

            setFontSize(g, GameConfig.counterF);
            drawText(g, getMenuText(mode), 160 + LocalizedSettings.messageViewTextAdjustPosX, 34, 68);
            if (messageIndex != -1) {
                // The help text uses the smaller of the fitted size and the saved size.
                final int _textHeight = GameConfig.counterF < textHeight
                        ? GameConfig.counterF : textHeight;
                final int _fontSize = _textHeight;
                setFontSize(g, _fontSize);
                int textColor = -1;
                setColor(g, textColor);
                String messages[] = LocalizedSettings.splitText(
                        MessageDictionary.getMenuHelp(messageIndex), splitString);
                // The widest line centres the whole block: a widest line of 120 starts every line
                // at x 100 plus messageViewTextAdjustPosX minus 1, and lines go 13 pixels apart
                // from y 60.
                int maxWidth = 0;
                for (int i = 0; i < messages.length;) {
                    int width = measureLineWidth(messages[i], 13);
                    if (maxWidth < width) {
                        maxWidth = width;
                    }
                    i++;
                }

                for (int i = 0; i < messages.length; ++i) {
                    drawText(g, messages[i], 160
                            - (maxWidth / 2)
                            + (LocalizedSettings.messageViewTextAdjustPosX - 1),
                            60 + (i * 13));
                }
            }
            setFontSize(g, 16);
            setColor(g, -1);
            if (!leftPressed) {
                drawImage(g, R.drawable.land_dlg_btn_unitput_base_00,
                        leftButtonX, buttonY);
            } else {
                drawImage(g, R.drawable.land_dlg_btn_unitput_base_01,
                        leftButtonX, buttonY);
            }
            // The label is placed 64 right and 23 down from the button corner, near the middle of
            // a 128 by 46 button.
            drawString(g, ResourceUtil.getString2(R.string.l_message_24),
                    leftButtonX + 64, buttonY + 23, 68);
            if (!rightPressed) {
                drawImage(g, R.drawable.land_dlg_btn_unitput_base_00,
                        rightButtonX, buttonY);
            } else {
                drawImage(g, R.drawable.land_dlg_btn_unitput_base_01,
                        rightButtonX, buttonY);
            }
            drawString(g, ResourceUtil.getString2(R.string.l_message_23),
                    rightButtonX + 64, buttonY + 23, 68);
            // Restores the size that was in effect before drawing.
            setFontSize(g, textHeight);
        }

    }

    /**
     * Drops any press without firing an action and redraws.
     */
    @Override
    public void eventTouchCancel(GameEvent event) {

        leftPressed = false;
        rightPressed = false;
        touchMoved = false;
        setNeedsDisplay();
    }

    @Override
    public void eventTouchDown(GameEvent event) {
        if (disabled) {
            return;
        }
        if (locked) {
            return;
        }

        Point p = event.toLocalPoint(this);
        touchMoved = false;
        if (mode < 0) {
            if (mode == -1) {
                if (CdRectContainsPoint(new Rect2(rightButtonX, buttonY,
                        buttonWidth, buttonHeight), p)) {

                    if (!leftPressed) {
                        rightPressed = true;
                        setNeedsDisplay();
                    }
                }
            }
        } else {
            if (CdRectContainsPoint(new Rect2(leftButtonX, buttonY, buttonWidth,
                    buttonHeight), p)) {
                if (!rightPressed) {
                    leftPressed = true;
                    setNeedsDisplay();
                }
            } else if (CdRectContainsPoint(new Rect2(rightButtonX, buttonY,
                    buttonWidth, buttonHeight), p)) {
                if (!leftPressed) {
                    rightPressed = true;
                    setNeedsDisplay();
                }
            }
        }

    }

    @Override
    public void eventTouchMove(GameEvent event) {
        if (disabled) {
            return;
        }
        Point p = event.toLocalPoint(this);

        // Any move sets this, even one that stays inside the pressed button.
        touchMoved = true;

        // Leaving a pressed button clears its press, so a release there fires nothing; coming back
        // in does not press it again.
        if (leftPressed) {
            if (!CdRectContainsPoint(new Rect2(leftButtonX, buttonY,
                    buttonWidth, buttonHeight), p)) {
                leftPressed = false;
                setNeedsDisplay();
            }
        }

        if (rightPressed) {
            if (!CdRectContainsPoint(new Rect2(rightButtonX, buttonY,
                    buttonWidth, buttonHeight), p)) {
                rightPressed = false;
                setNeedsDisplay();
            }
        }

    }

    /**
     * Inside and outside releases are handled the same way, so the release point, not the event,
     * decides the result.
     */
    @Override
    public void eventTouchUpInside(GameEvent event) {
        Point p = event.toLocalPoint(this);
        handleTap(p);

    }

    @Override
    public void eventTouchUpOutside(GameEvent event) {
        Point p = event.toLocalPoint(this);
        handleTap(p);

    }

    /**
     * Makes the background transparent and resets every flag. The button geometry here is replaced
     * when setMode runs.
     */
    @Override
    public void initWithFrame(Rect2 frame) {
        super.initWithFrame(frame);
        backgroundColor = Color.argb(0, 0, 0, 0);
        leftPressed = false;
        rightPressed = false;
        touchMoved = false;
        rightButtonX = 200;
        leftButtonX = 40;
        buttonY = 50;
        buttonWidth = 80;
        buttonHeight = 46;
        locked = false;

        // -1 means no help text until setMode supplies an index.
        messageIndex = -1;
        disabled = false;

        dismissed = false;

    }
}
