/*
 * Runs a stage-selection screen as a state machine: update advances the current state once per
 * frame, setState does one-time entry work for the new state, and onDraw renders according to that
 * state. State 0 loads image packages, saved scores and music, then 3 fades in, 4 handles touches,
 * 6 plays a zoom animation, 5 fades out and 7 shows an about dialog, while 2 marks a load failure.
 * The slot arrays are shared by layoutSlots, animateSlots and drawStageCards. With offscreen
 * drawing enabled, the background and frozen frames are pre-rendered into offscreenBuffer and
 * reused by onDraw, and update returns a nonzero code when the caller should leave.
 */
package jp.brivibex.game;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.PendingValue;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.frames.MapConfig;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.cd.view.frame.AboutView;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.graphics.OffscreenImage;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.io.FileStore;
import jp.brivibex.game.lib.util.ResourceUtil;

public class StageSelectScreen extends GameParams implements MapConfig {

    /**
     * Created by the constructor only when ENABLE_MIMAGE_OFFSCREEN is set; its pixels are
     * allocated in state 0 of update.
     */
    private OffscreenImage offscreenBuffer;
    /**
     * Set after fitTitleFontSize has run, so the title size is measured once, on the first text
     * draw.
     */
    private boolean titleMeasured;
    private Matrix transformMatrix;
    private Rect2 baseButtonRect;
    private Rect2 infoButtonRect;
    /**
     * True while animateSlots is still moving or growing the selected slot; a tap on the centre
     * band is ignored while it is true.
     */
    private boolean isAnimating;
    private boolean isTouching;
    private CardViewController effectManager;
    private AboutView dialogFrame;
    private int state, frameCounter, selectedIndex, previousIndex;
    private int scrollIndex;
    private float touchX;
    private int[] slotX;
    private int[] slotWidth;
    private int[] stageClearFlags;
    private int[] hiscores;
    /**
     * Zero for the selected slot, otherwise the absolute index distance; drawStageCards draws a
     * slot only when this matches its outer loop counter.
     */
    private int[] slotDistance;
    private int baseButtonImage, infoImage;
    private SoundEffect bgmPlayer;
    private CycleSoundEffect sePlayer;
    /**
     * Static, so every instance shares one filter; it is built once by the constructor and halves
     * the red, green and blue channels.
     */
    private static ColorFilter dimFilter = null;
    private int titleFontSize;

    /**
     * renderMode 0 draws both layers, 1 draws only the image layer (cards, panels, score digits,
     * buttons) and 2 draws only the text layer; drawSlot decides whether the cards get the dim
     * filter. The caller's font size is restored at the end.
     */
    public void drawInfo(Graphics g, int renderMode, boolean drawSlot) {
        int packHandle = getParams(0);
        boolean isInfoVisible = (2 != renderMode);
        boolean isSlotLayerActive = (1 != renderMode);
        int fontSize = getFontSize();
        Image texture;
        texture = getImage(R.drawable.land_map_infotxt_bg_00);
        if (isSlotLayerActive) {
            drawStageCards(g, drawSlot);
            g.drawImageRegion(texture, 100, 224, 0, 0, 280, 92);
            texture = getImage(mapASets[packHandle][0]);
            g.drawImageRegion(texture, 112, 8, 0, 346, 256, 16);
            int tx = 0;
            // Each stage has two 40-pixel rows in the sheet, and a nonzero clear flag picks the
            // second; for selectedIndex 0 with flag 1, ty is 40.
            int ty = 40 * (selectedIndex * 2 + (0 == stageClearFlags[selectedIndex] ? 0 : 1));
            g.drawImageRegion(texture, -16, 28, tx, ty, 512, 40);
            // Flag value 2 adds a 32x32 badge whose x position comes from the locale settings.
            if (2 == stageClearFlags[selectedIndex]) {
                g.drawImageRegion(texture, LocalizedSettings.getPerfectOffsetX(selectedIndex), 24, 0, 464, 32, 32);
            }
        }
        if (isInfoVisible) {
            setFontSize(g, 16);
            setColor(g, -1);
            drawString(g, ResourceUtil.getString2(R.string.l_message_53), 108, 228, 1);
        }
        if (isSlotLayerActive) {
            g.drawImageRegion(texture, 360, 229, 160, 496, 16, 16);
            int srcy = hiscores[selectedIndex];
            int nDigits = getNumberDigit(srcy);
            int k;
            // Digits are drawn from the least significant one leftwards, 10 pixels apart, each cut
            // from a 16-pixel cell at x = digit * 16; a score of 305 puts 5 at x 348, 0 at 338 and
            // 3 at 328.
            for (k = 0; k < nDigits; ++k) {
                g.drawImageRegion(texture, 348 - k * 10, 229, (srcy % 10) * 16, 496, 16, 16);
                srcy /= 10;
            }
        }
        if (isInfoVisible) {
            boolean backupCashMode = false;
            // In state 5 with text caching enabled, caching is switched off for this text and the
            // previous mode is put back after drawing.
            if (ENABLE_DRAW_TEXT_CASH && 5 == state) {
                backupCashMode = g.isCashMode();
                g.setCashMode(false);
            }
            if (!titleMeasured) {
                fitTitleFontSize(g);
                titleMeasured = true;
            }
            setFontSize(g, titleFontSize);
            g.setRgb(0, 0, 0);
            int textIndex = packHandle * 1 + selectedIndex;
            drawText(g, mapInfoIds[textIndex], 104, 256);
            if (ENABLE_DRAW_TEXT_CASH && 5 == state) {
                g.setCashMode(backupCashMode);
            }
        }
        if (isSlotLayerActive) {
            drawImage(g, baseButtonImage, 387, 276);
            drawImage(g, infoImage, 398, 22);
        }
        if (isInfoVisible) {
            setFontSize(g, 14);
            String s = ResourceUtil.getString2(R.string.l_message_3);
            int stringCenterX = 429;
            int stringY = 291;
            // The normal button image gets a plain label; the pressed image gets four black copies
            // offset by one pixel, which form an outline, and then the highlight-coloured label on
            // top.
            if (R.drawable.land_map_btn_base_00 == baseButtonImage) {
                setColor(g, LAND_BTN_BASE_COLOR_NORMAL);
                drawString(g, s, stringCenterX, stringY, 68);
            } else {
                // dark outline around the highlighted label
                g.setRgb(0, 0, 0);
                drawString(g, s, stringCenterX + 1, stringY, 68);
                drawString(g, s, stringCenterX - 1, stringY, 68);
                drawString(g, s, stringCenterX, stringY + 1, 68);
                drawString(g, s, stringCenterX, stringY - 1, 68);
                setColor(g, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
                drawString(g, s, stringCenterX, stringY, 68);
            }
        }
        setFontSize(g, fontSize);
    }

    // vertical gradient from argb (top) to argb2 (bottom)
    private void drawGradientBar(Graphics g, int x, int y, int w, int h, int argb, int argb2) {
        // Empty or negative sizes draw nothing, which also keeps the division by h below from
        // seeing zero.
        if (w <= 0 || h <= 0) {
            return;
        }
        int r0 = (argb >> 16) & 0xFF;
        int g0 = (argb >> 8) & 0xFF;
        int b0 = (argb) & 0xFF;
        // Per-channel differences between the two colours; the alpha byte is ignored.
        int r1 = ((argb2 >> 16) & 0xFF) - r0;
        int g1 = ((argb2 >> 8) & 0xFF) - g0;
        int b1 = ((argb2) & 0xFF) - b0;
        for (int i = 0; i < h; ++i) {
            // Row i gets the start colour plus i/h of the difference, truncated; white to black
            // over h 320 gives red 255 + (-255 * 160 / 320) = 128 at row 160.
            g.setRgb(r0 + (r1 * i / h), g0 + (g1 * i / h), b0 + (b1 * i / h));
            g.fillRect(x, y + i, w, 1);
        }
    }

    public int getStageImageId(int stageIndex) {
        // The detected locale index picks the row, so each language can have its own stage
        // picture.
        return mapLayerIds[LocalizedSettings.detectLocaleIndex()][stageIndex];
    }

    public int update() {
        int leaveResult = 0;
        // Masking off the sign bit keeps the counter nonnegative after wrap-around, which keeps
        // frameCounter / 4 % 5 in onDraw within 0..4.
        frameCounter = (frameCounter + 1) & 0x7FFFFFFF;
        switch (state) {
            case 0:
                if (ENABLE_MIMAGE_OFFSCREEN) {
                    // If the buffer cannot be allocated, the screen goes to error state 2 and
                    // skips loading.
                    if (!offscreenBuffer.createImage(m_screenWidth, m_screenHeight)) {
                        AppLog.log("appli error TraStageSelect main 001");
                        setState(2);
                        break;
                    }
                    // Pre-renders the white-to-black background once so onDraw can copy it instead
                    // of drawing 1-pixel rows every frame.
                    drawGradientBar(offscreenBuffer.getGraphics(), 0, 0, m_screenWidth, m_screenHeight, 16777215, 0);
                }
                // Any exception from the loading steps, including the one rethrown by
                // loadHiscores, sends the screen to error state 2.
                try {
                    int packHandle = getParams(0);
                    loadImagePackage(landMapImages);
                    loadImagePackage(mapTexSets[packHandle]);
                    loadImagePackage(landEngageSummon);
                    loadImagePackage(mapASets[packHandle]);
                    loadImagePackage(idleButtonsLite);
                    PendingValue.setPendingValue(2);
                    loadHiscores();
                    startBgm();
                    // Must follow loadHiscores and run before state 4, because it sets
                    // selectedIndex from parameter 1 and sizes the slots that input and drawing
                    // read.
                    layoutSlots();
                    setState(3);
                } catch (Exception e) {
                    AppLog.log("appli error TraStageSelect main 002 e=" + e);
                    setState(2);
                }
                break;
            case 3:
                // The fade started on entering state 3 is reset once finished so it can be
                // restarted when leaving.
                if (m_fade.isDone()) {
                    m_fade.reset();
                    setState(4);
                }
                break;
            case 4: {
                boolean useTouch = false;
                boolean direction = false;
                // A touch is tested against the base button first, then the info button, then the
                // centre band, and only otherwise counts as a left or right step.
                if (TouchInput.isTouchDown()) {
                    isTouching = true;
                    float tx = TouchInput.getTouchX();
                    float ty = TouchInput.getTouchY();
                    if (baseButtonRect.contains((int) tx, (int) ty)) {
                        baseButtonImage = R.drawable.land_map_btn_base_01;
                        playSelectSound();
                        // Parameter 2 set to 1 marks leaving by the base button; state 5 turns
                        // this into return code 2.
                        setParams(2, 1);
                        setState(5);
                    } else if (infoButtonRect.contains((int) tx, (int) ty)) {
                        infoImage = R.drawable.info01;
                        playSelectSound();
                        // The dialog covers the whole screen and is handed to effectManager, which
                        // updates and draws it until state 7 sees it finish.
                        dialogFrame = new AboutView(false);
                        dialogFrame.initWithFrame(new Rect2(0, 0, m_screenWidth, m_screenHeight));
                        effectManager.addView(dialogFrame);
                        setState(7);
                    } else {
                        touchX = tx;
                        // The centre band is 60 pixels either side of the screen middle; on a
                        // 480-wide screen that is x 180 to 300. A tap there stores the chosen
                        // index and starts the zoom in state 6.
                        if (!isAnimating && m_screenWidth / 2 - 60 <= touchX && touchX <= m_screenWidth / 2 + 60) {
                            setParams(1, selectedIndex);
                            setParams(2, 4);
                            setState(6);
                        } else {
                            // A touch right of the middle steps forward, anything else steps back.
                            if (m_screenWidth / 2 < touchX) {
                                direction = true;
                            } else {
                                direction = false;
                            }
                            useTouch = true;
                        }
                    }
                }
                if (!TouchInput.isTouchDragged()) {
                    isTouching = false;
                }
                if (useTouch) {
                    int oldIndex = selectedIndex;
                    selectedIndex += direction ? 1 : -1;
                    // The index is clamped to 0..0, the only valid slot index given the
                    // one-element slot arrays.
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    } else if (selectedIndex >= 1) {
                        selectedIndex = 0;
                    }
                    // Only a real change records the previous index, which drawStageCards uses to
                    // pick the tilt side, and refreshes the distances.
                    if (oldIndex != selectedIndex) {
                        previousIndex = oldIndex;
                        updateSlotDistances();
                    }
                }
                // Runs every frame of state 4, so slots keep easing towards their targets even
                // without input.
                animateSlots();
                break;
            }
            case 5:
                if (m_fade.isDone()) {
                    setState(1);
                    // Parameter 2 value 4, set by the centre tap, yields code 1; any other value,
                    // such as 1 from the base button, yields code 2.
                    leaveResult = 4 == getParams(2) ? 1 : 2;
                }
                break;
            case 6: {
                // The animation runs until scrollIndex reaches the length of the longest of the
                // three tables; drawSelectedStage holds each shorter table on its last entry.
                int maxCalc = tileScaleTable.length;
                if (maxCalc < tileScaleTableAlt.length) {
                    maxCalc = tileScaleTableAlt.length;
                }
                if (maxCalc < waveScaleTable.length) {
                    maxCalc = waveScaleTable.length;
                }
                if (scrollIndex < maxCalc) {
                    if (!ENABLE_LOW_SPEC) {
                        // Low-spec mode steps by 2, so the zoom finishes in about half the frames.
                        scrollIndex += 1;
                    } else {
                        scrollIndex += 2;
                    }
                } else {
                    setState(5);
                }
                break;
            }
            case 7:
                // When the dialog finishes, it is detached, the fade is reset, the info icon goes
                // back to normal and input resumes.
                if (dialogFrame.isFinished()) {
                    effectManager.removeView(dialogFrame);
                    dialogFrame.removeFromSuperView();
                    dialogFrame = null;
                    m_fade.reset();
                    infoImage = R.drawable.info00;
                    setState(4);
                } else if (dialogFrame.consumeFullVersionClick()) {
                    leaveResult = 3;
                } else if (dialogFrame.consumeOfficialPageClicked()) {
                    leaveResult = 4;
                }
                break;
        }
        // effectManager is updated every frame in every state, not only while the dialog is shown.
        effectManager.update();
        return leaveResult;
    }

    /**
     * Starts at size 14, finds the widest entry of mapInfoIds, then shrinks the font one step at a
     * time until that entry is at most 270 pixels wide; the loop remeasures only that widest
     * entry.
     */
    private void fitTitleFontSize(Graphics g) {
        int maxi = 0;
        titleFontSize = 14;
        setFontSize(g, titleFontSize);
        int w = getTextWidth(ResourceUtil.getString2(mapInfoIds[0]));
        int maxW = w;
        for (int i = 1, ilen = mapInfoIds.length; i < ilen; ++i) {
            int w2 = getTextWidth(ResourceUtil.getString2(mapInfoIds[i]));
            if (maxW < w2) {
                maxW = w2;
                maxi = i;
            }
        }
        w = maxW;
        while (270 < w) {
            titleFontSize--;
            setFontSize(g, titleFontSize);
            w = getTextWidth(ResourceUtil.getString2(mapInfoIds[maxi]));
        }
    }

    public void onEnter() {
        // Resets the button images and frame counter and enters state 0, so the next update
        // performs all loading.
        stopSound();
        baseButtonImage = R.drawable.land_map_btn_base_00;
        infoImage = R.drawable.info00;
        frameCounter = 0;
        setState(0);
    }

    /**
     * Entry actions run once per transition; update and onDraw then act on the stored state each
     * frame.
     */
    public void setState(int nextState) {
        state = nextState;
        switch (state) {
            case 3:
                // Starts the fade that state 3 waits on before accepting input.
                m_fade.start(1, 0, 17);
                break;
            case 4:
                isTouching = false;
                break;
            case 6:
                // Restarts the zoom animation from the first table entry.
                scrollIndex = 0;
                if (ENABLE_MIMAGE_OFFSCREEN) {
                    // Bakes the text layer into the offscreen buffer once, so state 6 draws only
                    // the image layer each frame on top of it.
                    drawInfo(offscreenBuffer.getGraphics(), 2, true);
                }
                // Replaces the looping screen music with a one-shot sound for the stage start.
                bgmPlayer.setSoundId(R.raw.me_1);
                bgmPlayer.setVolume(SaveData.getLevel());
                bgmPlayer.play(false);
                break;
            case 5:
                // For a stage start, the final zoom frame is baked into the buffer and the fade
                // uses colour 0; otherwise the plain screen is baked and the fade uses 16777215.
                if (4 == getParams(2)) {
                    if (ENABLE_MIMAGE_OFFSCREEN) {
                        Graphics g = offscreenBuffer.getGraphics();
                        setFontSize(g, 12);
                        drawInfo(g, 1, false);
                        drawSelectedStage(g);
                    }
                    m_fade.start(2, 0, 17);
                } else {
                    if (ENABLE_MIMAGE_OFFSCREEN) {
                        Graphics g = offscreenBuffer.getGraphics();
                        setFontSize(g, 12);
                        drawInfo(g, 0, false);
                    }
                    m_fade.start(2, 16777215, 17);
                }
                break;
        }
    }

    public void onDraw(Graphics g) {
        // Uses the pre-rendered buffer when its bitmap exists, otherwise draws the gradient
        // directly each frame.
        if (ENABLE_MIMAGE_OFFSCREEN && offscreenBuffer.getBitmap() != null) {
            g.drawImage(offscreenBuffer, 0, 0);
        } else {
            drawGradientBar(g, 0, 0, m_screenWidth, m_screenHeight, 16777215, 0);
        }
        // Error state 2 shows only a fixed message at the origin and skips the dialog layer.
        if (2 == state) {
            g.setRgb(255, 255, 255);
            g.drawText("\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f", 0.0f, 0.0f);
        } else {
            switch (state) {
                case 3:
                    // Text caching is turned off while drawing during the fade-in and turned back
                    // on after.
                    g.setCashMode(false);
                    drawInfo(g, 0, false);
                    g.setCashMode(true);
                    break;
                case 4: {
                    drawInfo(g, 0, false);
                    // sx cycles 140 to 144, advancing every 4 frames, so the arrows bob;
                    // frameCounter 27 gives 27 / 4 = 6, 6 % 5 = 1 and sx 141.
                    int sx = frameCounter / 4 % 5 + 140;
                    // An arrow is drawn only on a side where another slot index exists.
                    if (selectedIndex > 0) {
                        g.setOrientation(5);
                        drawImage(g, R.drawable.land_dlg_btn_summon_00, m_screenWidth / 2 - sx, 144, 66);
                    }
                    if (selectedIndex < 0) {
                        g.setOrientation(4);
                        drawImage(g, R.drawable.land_dlg_btn_summon_00, sx + m_screenWidth / 2, 144, 65);
                    }
                    g.setOrientation(0);
                    g.setCashMode(true);
                    break;
                }
                case 5:
                    g.setCashMode(false);
                    // Without the offscreen buffer, the frame baked by setState(5) is redrawn here
                    // every frame.
                    if (!ENABLE_MIMAGE_OFFSCREEN) {
                        if (4 == getParams(2)) {
                            drawInfo(g, 0, true);
                            drawSelectedStage(g);
                        } else {
                            drawInfo(g, 0, false);
                        }
                    }
                    g.setCashMode(true);
                    break;
                case 6:
                    // With the buffer, text is already baked in, so only the image layer is drawn;
                    // otherwise both layers are drawn.
                    if (ENABLE_MIMAGE_OFFSCREEN) {
                        drawInfo(g, 1, false);
                    } else {
                        drawInfo(g, 0, true);
                    }
                    drawSelectedStage(g);
                    break;
                case 7:
                    g.setCashMode(true);
                    break;
            }
            effectManager.drawAll(g);
        }
    }

    /**
     * Draws each stage card as a warped mesh, so a narrower slot looks turned away; only the
     * selected card stays undimmed when drawSlot is set.
     */
    private void drawStageCards(Graphics g, boolean drawSlot) {
        int packHandle = getParams(0);
        boolean highlighted, tiltLeft;
        int i, k;
        Image hat0Image = getImage(mapTextureIds[packHandle]);
        for (i = 0; i >= 0; --i) {
            for (k = 0; k < 1; ++k) {
                if (i == slotDistance[k]) {
                    float[] dstmesh, srcmesh;
                    // A full-width 160 slot gets offset 40 * (1 - 100/100) = 0 and a 60-wide slot
                    // gets 40 * (1 - 0) = 40, so shrinking cards tilt more.
                    float y_offset = 40.0f * (1.0f - (slotWidth[k] - 60) / 100.0f);
                    if (k == selectedIndex) {
                        highlighted = true;
                        // The selected card tilts towards where the selection came from; cards
                        // before it tilt left and cards after it tilt right.
                        if (previousIndex > selectedIndex) {
                            tiltLeft = true;
                        } else {
                            tiltLeft = false;
                        }
                    } else if (k < selectedIndex) {
                        highlighted = false;
                        tiltLeft = true;
                    } else {
                        highlighted = false;
                        tiltLeft = false;
                    }
                    if (tiltLeft) {
                        dstmesh = makeOctagonVertices(slotX[k], 64.0f, slotWidth[k], 320.0f, 0.0f, y_offset);
                    } else {
                        dstmesh = makeOctagonVertices(slotX[k], 64.0f, slotWidth[k], 320.0f, y_offset, 0.0f);
                    }
                    // Source region k * 128 wide across the texture, from y 19 for 218 pixels.
                    srcmesh = makeOctagonVertices(k * 128 + 0, 19.0f, 128.0f, 218.0f, 0.0f, 0.0f);
                    if (drawSlot) {
                        if (highlighted) {
                            g.setColorFilter(null);
                        } else {
                            g.setColorFilter(dimFilter);
                        }
                    }
                    g.drawMesh(hat0Image, dstmesh.length, dstmesh, 0, srcmesh, 0);
                }
            }
        }
        if (drawSlot) {
            // Clears the filter so later draws on the same Graphics are not dimmed.
            g.setColorFilter(null);
        }
    }

    // triangle-fan vertices: center point followed by the outline, closed back on the first outline point
    public float[] makeOctagonVertices(float x, float y, float w, float h, float dx, float dy) {
        // Returns six points (12 floats): the centre, then the left-top, right-top, right-bottom
        // and left-bottom corners, and the left-top again. dx moves the left edge's top down by dx
        // and its bottom up by 2 * dx, and dy does the same on the right; with y 64, h 320 and dx
        // 40 the left edge spans 104 to 304 while the right edge spans 64 to 384.
        return new float[]{
            x + w / 2f, y + h / 2f,
            x, y + dx,
            x + w, y + dy,
            x + w, y + h - dy * 2f,
            x, y + h - dx * 2f,
            x, y + dx
        };
    }

    /**
     * Draws three layers for the current zoom frame: the left half of the background extending
     * left from the screen centre, the right half extending right, and the stage picture rotated
     * and scaled about the centre. In each table entry, column 0 is a y position where 160 means
     * centred; columns 1 and 2 are scales, or a rotation and a scale in the wave table.
     */
    public void drawSelectedStage(Graphics g) {
        float w, h;
        float[] dstmesh, srcmesh;
        Image customImage;
        Image bgImage = getImage(R.drawable.engage_bg);
        // An index past a table's end is held on its last entry, so tables of different lengths
        // can share one scrollIndex.
        int idx = scrollIndex < tileScaleTable.length ? scrollIndex : (tileScaleTable.length - 1);
        w = 128.0f * tileScaleTable[idx][1];
        h = 128.0f * tileScaleTable[idx][2];
        dstmesh = makeOctagonVertices(m_screenWidth / 2 - w, m_screenHeight / 2 - h / 2 + (tileScaleTable[idx][0] - 160.0f), w, h, 0.0f, 0.0f);
        srcmesh = makeOctagonVertices(0.0f, 0.0f, 128.0f, 128.0f, 0.0f, 0.0f);
        g.drawMesh(bgImage, dstmesh.length, dstmesh, 0, srcmesh, 0);
        idx = scrollIndex < tileScaleTableAlt.length ? scrollIndex : (tileScaleTableAlt.length - 1);
        w = 128.0f * tileScaleTableAlt[idx][1];
        h = 128.0f * tileScaleTableAlt[idx][2];
        dstmesh = makeOctagonVertices(m_screenWidth / 2, m_screenHeight / 2 - h / 2 + (tileScaleTableAlt[idx][0] - 160.0f), w, h, 0.0f, 0.0f);
        srcmesh = makeOctagonVertices(128.0f, 0.0f, 128.0f, 128.0f, 0.0f, 0.0f);
        g.drawMesh(bgImage, dstmesh.length, dstmesh, 0, srcmesh, 0);
        // One matrix is reused every frame, so it must be reset before building the transform.
        transformMatrix.reset();
        Matrix tm = transformMatrix;
        customImage = getImage(getStageImageId(0));
        idx = scrollIndex < waveScaleTable.length ? scrollIndex : (waveScaleTable.length - 1);
        float tw = customImage.getWidth(), th = customImage.getHeight();
        float t = tw * waveScaleTable[idx][2];
        // Pre-operations apply in reverse order: the image is first centred on the origin, then
        // scaled, then rotated, then moved to the screen centre plus the table's offset.
        tm.setTranslate(m_screenWidth / 2, m_screenHeight / 2 + (waveScaleTable[idx][0] - 160.0f));
        tm.preRotate(waveScaleTable[idx][1]);
        tm.preScale(waveScaleTable[idx][2], waveScaleTable[idx][3]);
        tm.preTranslate(-tw / 2.0f, -th / 2.0f);
        g.drawImageWithMatrix(customImage, tm);
    }

    /**
     * Releases the packages for every pack handle, not just the one loaded, then recycles the
     * buffer and asks for garbage collection; exceptions are logged and not rethrown.
     */
    public void onRelease() {
        try {
            releaseImagePackage(landMapImages);
            for (int i = 0; i < mapTexSets.length; ++i) {
                releaseImagePackage(mapTexSets[i]);
            }
            releaseImagePackage(landEngageSummon);
            for (int i = 0; i < mapASets.length; ++i) {
                releaseImagePackage(mapASets[i]);
            }
            releaseImagePackage(idleButtonsLite);
            if (ENABLE_MIMAGE_OFFSCREEN) {
                offscreenBuffer.recycle();
            }
            System.gc();
            gcVM();
            effectManager.releaseAll();
        } catch (Exception e) {
            AppLog.log("appli error TraStageSelect release e=" + e);
        }
    }

    public StageSelectScreen() {
        int i;
        isAnimating = false;
        offscreenBuffer = null;
        transformMatrix = null;
        titleMeasured = false;
        // Touch areas for the base and info buttons, in screen pixels; the info rect matches where
        // drawInfo places the info icon.
        baseButtonRect = new Rect2(379, 262, 99, 53);
        infoButtonRect = new Rect2(398, 22, 54, 54);
        slotX = new int[1];
        slotWidth = new int[1];
        stageClearFlags = new int[1];
        hiscores = new int[1];
        slotDistance = new int[1];
        for (i = 0; i < 1; ++i) {
            stageClearFlags[i] = 0;
            hiscores[i] = 0;
            slotDistance[i] = 1;
        }
        isAnimating = false;
        if (ENABLE_MIMAGE_OFFSCREEN) {
            offscreenBuffer = new OffscreenImage();
        }
        transformMatrix = new Matrix();
        if (null == dimFilter) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Scales red, green and blue by 0.5 and keeps alpha, so unselected cards are drawn at
            // half brightness.
            colorMatrix.setScale(0.5f, 0.5f, 0.5f, 1.0f);
            dimFilter = new ColorMatrixColorFilter(colorMatrix);
        }
        titleMeasured = false;
        effectManager = new CardViewController();
    }

    /**
     * Gives the selected slot width 160 and the others 60, centres the selected slot, and chains
     * the neighbours beside it; on a 480-wide screen the selected slot starts at (480 - 160) / 2 =
     * 160.
     */
    public void layoutSlots() {
        int k;
        selectedIndex = getParams(1);
        for (int i = 0; i < 1; ++i) {
            if (i == selectedIndex) {
                slotWidth[i] = 160;
            } else {
                slotWidth[i] = 60;
            }
        }
        slotX[selectedIndex] = (m_screenWidth - slotWidth[selectedIndex]) / 2;
        if (selectedIndex > 0) {
            k = selectedIndex - 1;
            // Each slot to the left ends 5 pixels inside the selected slot's left edge, and each
            // further one ends 15 pixels inside its neighbour, so the cards overlap.
            int x = slotX[selectedIndex] + 5;
            while (k >= 0) {
                slotX[k] = x - slotWidth[k];
                x = slotX[k] + 15;
                --k;
            }
        }
        if (selectedIndex < 0) {
            k = selectedIndex + 1;
            int x = slotX[selectedIndex] + slotWidth[selectedIndex] - 5;
            while (k < 1) {
                slotX[k] = x;
                x += slotWidth[k] - 15;
                ++k;
            }
        }
        updateSlotDistances();
    }

    private void updateSlotDistances() {
        for (int i = 0; i < 1; ++i) {
            if (selectedIndex == i) {
                slotDistance[i] = 0;
            } else {
                slotDistance[i] = abs(selectedIndex - i);
            }
        }
    }

    public void loadHiscores() {
        // Picks one of three save-file names; bytes from offset 72 hold the scores and from offset
        // 88 the clear flags, at (i + 18) * 4 and (i + 22) * 4 for slot i.
        String fname = (String) SelectRevision("config1.dat", "config2.dat", "config3.dat");
        byte[] data;
        FileStore fileStore = new FileStore();
        try {
            fileStore.open(fname, 1);
            data = fileStore.loadBytes();
            // A missing file, seen as null data, leaves every score and flag at zero.
            if (null != data) {
                for (int i = 0; i < 1; ++i) {
                    hiscores[i] = getByteToInt(data, (i + 18) * 4);
                    stageClearFlags[i] = getByteToInt(data, (i + 22) * 4);
                }
            } else {
                for (int i = 0; i < 1; ++i) {
                    hiscores[i] = 0;
                    stageClearFlags[i] = 0;
                }
            }
        } catch (Exception e) {
            AppLog.log("appli error getStageSelectHiscore e=" + e);
            // Rethrown so update's handler in state 0 moves the screen to the error state; the
            // finally block resets the store either way.
            throw e;
        } finally {
            fileStore.reset();
        }
    }

    public void startBgm() {
        bgmPlayer = new SoundEffect();
        bgmPlayer.setSoundId(R.raw.me_4);
        bgmPlayer.setVolume(SaveData.getLevel());
        // Loops the screen music; the select sound is created here too, so playSelectSound does
        // nothing before state 0 has loaded.
        bgmPlayer.play(true);
        sePlayer = new CycleSoundEffect();
        sePlayer.setSoundId(R.raw.menu_se_01);
    }

    public void playSelectSound() {
        if (null != sePlayer) {
            sePlayer.setVolume(SaveData.getLevel());
            sePlayer.playNext();
        }
    }

    public void animateSlots() {
        boolean sizeChanged = false, positionChanged = false;
        // The selected slot grows by 20 per frame up to 160, so going from 60 takes 5 frames.
        if (160 > slotWidth[selectedIndex]) {
            if (160 <= slotWidth[selectedIndex] + 20) {
                slotWidth[selectedIndex] = 160;
            } else {
                slotWidth[selectedIndex] += 20;
                sizeChanged = true;
            }
        }
        int targetX = (m_screenWidth - slotWidth[selectedIndex]) / 2;
        // Within 40 pixels of the target x the slot snaps to it; otherwise it moves 40 pixels that
        // way.
        if (slotX[selectedIndex] - 40 <= targetX && targetX <= slotX[selectedIndex] + 40) {
            slotX[selectedIndex] = targetX;
        } else if (targetX > slotX[selectedIndex]) {
            slotX[selectedIndex] += 40;
            positionChanged = true;
        } else {
            slotX[selectedIndex] -= 40;
            positionChanged = true;
        }
        // isAnimating becomes false only on a frame where neither width nor position changed.
        if (!sizeChanged && !positionChanged) {
            isAnimating = false;
        } else {
            isAnimating = true;
        }
        for (int i = 0; i < 1; ++i) {
            // Every other slot shrinks by 20 per frame down to 60.
            if (i != selectedIndex && 60 < slotWidth[i]) {
                if (60 >= slotWidth[i] - 20) {
                    slotWidth[i] = 60;
                } else {
                    slotWidth[i] -= 20;
                }
            }
        }
        int k, x;
        // The neighbours are rechained from the selected slot's new position each frame with the
        // same overlaps used by layoutSlots.
        if (selectedIndex > 0) {
            k = selectedIndex - 1;
            x = slotX[selectedIndex] + 5;
            while (k >= 0) {
                slotX[k] = x - slotWidth[k];
                x = slotX[k] + 15;
                --k;
            }
        }
        if (selectedIndex < 0) {
            k = selectedIndex + 1;
            x = slotX[selectedIndex] + slotWidth[selectedIndex] - 5;
            while (k < 1) {
                slotX[k] = x;
                x += slotWidth[k] - 15;
                ++k;
            }
        }
    }
}
