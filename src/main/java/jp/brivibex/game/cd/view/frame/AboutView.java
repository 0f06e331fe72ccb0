/*
 * Runs an about screen as a small state machine driven by eventEnterFrame. Phase 0 fades the
 * background in, phase 1 shows the two buttons and an idle emblem animation, phase 3 plays a
 * one-shot emblem animation after a touch on the emblem, and phase 2 fades out after the back
 * button. drawRect reads the same phase, alpha and frame counters to pick what to paint. Results
 * are exposed as flags that owners poll through read-and-clear consume methods, so each click is
 * reported once. initWithFrame must run before the other methods, since it builds both buttons and
 * the sound.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.frames.FrameTables;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.card.view.CdButton;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.view.frame.help.FrameStatus;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.util.ResourceUtil;

public class AboutView extends CdView
        implements FrameStatus
{
    /**
     * Emblem area. The phase 1 touch test shifts it by (22, 15), so the live hit area starts at
     * (242, 215) with the same 239 by 52 size.
     */
    private static final Rect2 emblemRect = new Rect2(220, 200, 239, 52);
    private static final int highlightColor = Color.rgb(85, 133, 222);
    private CdButton backButton;
    private CdButton officialButton;
    /**
     * Background alpha, 0..255. It also decides when phases 0 and 2 end.
     */
    private int alpha;
    /**
     * Counter for the phase 1 idle loop. It cycles from 0 to btnIdleFrames.length + 59.
     */
    private int frameIndex;
    private int animIndex;
    private boolean finished;
    private boolean completed;
    private boolean officialPageClicked;
    /**
     * Current phase: 0 fade in, 1 idle, 2 fade out, 3 emblem animation.
     */
    private int phase;
    private CycleSoundEffect menuSound;
    private boolean fullVersion;

    public AboutView(boolean full)
    {
        this.fullVersion = full;
    }

    /**
     * Needs initWithFrame first, because both buttons are null until then. Turning the back button
     * off also stops phase 1 from reacting to emblem touches.
     */
    public void setButtonsEnabled(boolean enable)
    {
        this.backButton.enabled = enable;
        this.officialButton.enabled = enable;
    }

    @Override
    public boolean isFinished()
    {
        return this.finished;
    }

    /**
     * Read-and-clear: returns true once after a phase 3 animation ends, then false until the next
     * one ends.
     */
    @Override
    public boolean consumeFullVersionClick()
    {
        boolean result = this.completed;
        this.completed = false;
        return result;
    }

    /**
     * Read-and-clear flag set by the official page button. The view only records the click and
     * leaves acting on it to the caller.
     */
    public boolean consumeOfficialPageClicked()
    {
        boolean result = this.officialPageClicked;
        this.officialPageClicked = false;
        return result;
    }

    /**
     * The volume is read from SaveData on every play, so a changed level applies to the next
     * sound. Before initWithFrame the sound is null and nothing plays.
     */
    public void playMenuSound() {
        if (this.menuSound != null) {
            this.menuSound.setVolume(SaveData.getLevel());
            this.menuSound.playNext();
        }
    }

    @Override
    public void drawRect(Graphics g, MatrixHolder matrix)
    {
        g.clipToCanvas();
        drawImageAlpha(g, R.drawable.land_lite_bg, 0, 0, this.alpha);
        // In phase 1 the first get-item frame is the resting emblem. For the first 60 counts of
        // each cycle nothing is overlaid, then each idle frame is drawn once. With 10 idle frames
        // the counter runs 0..69, and counts 60..69 draw overlays 0..9.
        if (1 == this.phase) {
            drawImage(g, FrameTables.getItemFrames[0], 220, 200);
            if (this.frameIndex >= 60) {
                drawImage(g, FrameTables.btnIdleFrames[(this.frameIndex - 60)], 220, 200);
            }
        } else if (3 == this.phase) {
            // animIndex reaches getItemFrames.length for one frame before phase 3 ends, so it is
            // clamped and the last frame is shown again instead of indexing past the array.
            drawImage(g, FrameTables.getItemFrames[limit(this.animIndex, 0, FrameTables.getItemFrames.length - 1)], 220, 200);
        }
        if ((1 == this.phase) || (3 == this.phase)) {
            // The font size is saved and restored, so this 12-point text leaves the size unchanged
            // for later drawing.
            int font = getFontSize();
            setFontSize(g, 12);
            g.setRgb(255, 255, 255);
            // outline drawn around the text before the colored pass
            drawText(g, R.string.full_ver_info, 249, 16);
            drawText(g, R.string.full_ver_info, 247, 16);
            drawText(g, R.string.full_ver_info, 248, 17);
            drawText(g, R.string.full_ver_info, 248, 15);
            setColor(g, highlightColor);
            drawText(g, R.string.full_ver_info, 248, 16);
            setFontSize(g, font);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void eventClickedBackButton(GameEvent e)
    {
        // Hiding both buttons at once blocks further clicks while phase 2 fades out.
        this.backButton.hidden = true;
        this.officialButton.hidden = true;
        this.phase = 2;
        playMenuSound();
    }

    @Override
    @SuppressWarnings("unused")
    public void eventClickedOfficialPage(GameEvent e)
    {
        this.officialPageClicked = true;

        playMenuSound();
    }

    @Override
    public void eventEnterFrame(GameEvent e)
    {
        switch (this.phase) {
        case 0:
            // The check comes before the step, so the fade spends one extra frame at full value:
            // 0, 63, 126, 189, 252, then clamped 255, then phase 1 on the next frame.
            if (255 <= this.alpha) {
            	this.phase = 1;
            	this.backButton.hidden = false;
            	this.officialButton.hidden = false;
            } else {
            	this.alpha = limit(this.alpha + 63, 0, 255);
            }
            break;
        case 1:
        	++this.frameIndex;
            if (this.frameIndex >= FrameTables.btnIdleFrames.length + 60) {
            	this.frameIndex = 0;
            }
            // Emblem touches count only while the back button is enabled, and only on a touch-down
            // inside the shifted emblem rect.
            if (this.backButton.enabled) {
            	if (TouchInput.isTouchDown()) {
                    Rect2 rect = new Rect2(
                    		emblemRect.x + 22,
                    		emblemRect.y + 15,
                    		emblemRect.width, emblemRect.height);
                    if (rect.contains((int)TouchInput.getTouchX(), (int)TouchInput.getTouchY())) {
                    	// Both counters restart, so the emblem animation begins at its first frame
                    	// and the idle loop starts over when phase 1 resumes.
                    	this.phase = 3;
                    	this.frameIndex = 0;
                    	this.animIndex = 0;

                    	playMenuSound();
                    }
            	}
            }
            break;
        case 2:
            // This has the same one-frame lag as the fade in. From 255 alpha goes 192, 129, 66, 3,
            // 0, and finished is set on the frame after it reaches 0.
            if (this.alpha <= 0) {
            	this.finished = true;
            } else {
            	this.alpha = limit(this.alpha - 63, 0, 255);
            }
            break;
        case 3:
            // With N get-item frames, animIndex counts 1..N over N frames. On the next frame the
            // view returns to phase 1 and raises the completion flag.
            if (this.animIndex < FrameTables.getItemFrames.length)
            	++this.animIndex;
            else {
            	this.animIndex = 0;
            	this.phase = 1;
            	this.completed = true;
            }
            break;
        }
    }

    @Override
    public void initWithFrame(Rect2 rect)
    {
        super.initWithFrame(rect);
        this.frameIndex = 0;
        this.animIndex = 0;
        this.finished = false;
        this.completed = false;
        this.officialPageClicked = false;
        // Both buttons start hidden and are revealed only when phase 0 finishes fading in. The
        // back button title depends on the flag passed to the constructor.
        this.backButton = ViewFactory.createSingleView(new Rect2(365, 274, 104, 37),
            R.drawable.land_btn_base_00,
            R.drawable.land_btn_base_01,
            this, 804);
        this.backButton.setTitle(ResourceUtil.getString2(fullVersion ? R.string.l_message_0 : R.string.l_message_3));
        this.backButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
        this.backButton.setTextOffset(51, 18);
        this.backButton.setFontSize2(14);
        this.backButton.hidden = true;
        addSubView(this.backButton);

        this.officialButton = ViewFactory.createSingleView(new Rect2(250, 274, 104, 37),
                R.drawable.land_btn_base_00,
                R.drawable.land_btn_base_01,
                this, 810);
        this.officialButton.setTitle(ResourceUtil.getString2(R.string.official_page));
        this.officialButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
        this.officialButton.setTextOffset(51, 18);
        this.officialButton.setFontSize2(14);
        this.officialButton.hidden = true;
        addSubView(this.officialButton);
        // Resetting alpha and phase here lets the same instance replay the fade in after it is
        // initialised again.
        this.alpha = 0;
        this.phase = 0;
        this.menuSound = new CycleSoundEffect();
        this.menuSound.setSoundId(R.raw.menu_se_01);
    }
}
