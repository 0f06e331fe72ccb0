/*
 * Shows a vertical menu of 38-pixel rows starting at (156, 62), plus a sixth action for releases
 * outside the rows. setup sets the row positions, labels and hit rectangle, and setActions fills
 * actions so that a row index maps straight to its action. Touch-down highlights the row under the
 * finger, and moving off that row clears the highlight. A release fires an action only on the row
 * that is still highlighted.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.util.ResourceUtil;

public class MenuListView extends CdView {

    boolean locked;
    /**
     * Slots 0 to itemCount-1 belong to rows, and slot 5 is the action for a release outside the
     * rows.
     */
    int actions[];
    int itemCount;
    boolean disabled;
    String labels[];
    CdView target;
    /**
     * -1 means no row is highlighted.
     */
    int selectedIndex;
    /**
     * Covers only the rows; its height is itemCount times 38.
     */
    Rect2 itemRect;
    Point itemPoints[];
    ImageHolder headerImage;
    /**
     * These are the strings drawRect shows on each row.
     */
    String subLabels[];
    boolean touchMoved;

    /**
     * The row Point objects are created here so setup can write into them; setup has to run before
     * drawing or touches, because itemRect and headerImage stay null until then.
     */
    public MenuListView() {
        actions = new int[6];
        itemPoints = new Point[5];
        subLabels = new String[5];
        labels = new String[5];
        selectedIndex = -1;
        touchMoved = false;
        setNeedsDisplay();
        for (int i = 0; i < itemPoints.length;) {
            itemPoints[i] = new Point();
            i++;
        }
    }

    /**
     * Nothing fires while locked or disabled. A release in the rows fires only when its row
     * matches the row highlighted at touch-down, and the highlight is cleared first.
     */
    public void handleTap(Point p) {

        if (!locked) {
            if (!disabled) {
                if (CdRectContainsPoint(itemRect, p)) {
                    // Turns y into a row index: y 140 gives (140 - 62) / 38 = 2.
                    int index = (p.y - itemRect.y) / 38;
                    if (index == selectedIndex) {
                        selectedIndex = -1;
                        if (index < itemCount + 1) {
                            target.performSelector(actions[index]);
                            if (index == itemCount - 1) {
                                setNeedsDisplay();
                            }
                        }
                    }
                } else {
                    // Fires the outside action even when no row was highlighted.
                    target.performSelector(actions[5]);
                }
            }
        }
    }

    /**
     * With four items the rows span y 62 to 214.
     */
    public void setup(Rect2 frame, int itemCount) {
        super.initWithFrame(frame);
        locked = false;
        touchMoved = false;
        this.itemCount = itemCount;
        selectedIndex = -1;
        disabled = false;
        itemRect = new Rect2(156, 62, 170, itemCount * 38);
        headerImage = SpriteFactory.createSprite(LocalizedSettings.lookupEsValue(6));

        // With four items the fifth slot gets null labels. Any other count fills all five slots
        // from messageIdsWithExtra, whatever itemCount is.
        if (itemCount == 4) {
            for (int i = 0; i < itemPoints.length;) {
                itemPoints[i].x = 156;
                itemPoints[i].y = 62 + (i * 38);
                if (i < itemCount) {
                    labels[i] = ResourceUtil.getString2(shortMessageIds[i]);
                    subLabels[i] = ResourceUtil.getString2(shortMessageIdsAlt[i]);
                } else {
                    labels[i] = null;
                    subLabels[i] = null;
                }
                i++;
            }

        } else {
            for (int i = 0; i < itemPoints.length;) {
                itemPoints[i].x = 156;
                itemPoints[i].y = 62 + (i * 38);
                labels[i] = ResourceUtil.getString2(messageIdsWithExtra[i]);
                subLabels[i] = ResourceUtil.getString2(messageIdsWithExtraAlt[i]);
                i++;
            }
        }
    }

    // With four items the second menu action is skipped.
    public void setActions(CdView target, int menu1, int menu2, int menu3,
            int menu4, int menu5, int back) {
        // With four items the back action fills both slot 4 and slot 5.
        this.target = target;
        actions[0] = menu1;
        if (itemCount == 4) {
            actions[1] = menu3;
            actions[2] = menu4;
            actions[3] = menu5;
            actions[4] = back;
            actions[5] = back;
        } else {
            actions[1] = menu2;
            actions[2] = menu3;
            actions[3] = menu4;
            actions[4] = menu5;
            actions[5] = back;
        }
    }

    /**
     * The highlighted row uses base image 01 and the others use 00. The text is centred 2 pixels
     * right and 1 pixel up from the middle of the base image, and the caller's font size is
     * restored afterwards.
     */
    @Override
    public void drawRect(Graphics g, MatrixHolder h) {
        drawImage(g, headerImage, 156, 24);
        int fontSize = getFontSize();
        setFontSize(g, 16);
        for (int i = 0; i < itemCount; i++) {
            int j = i;
            Image baseImage = null;
            if (selectedIndex == j) {
                baseImage = getImage(R.drawable.land_gm_menu_base_01);
            } else {
                baseImage = getImage(R.drawable.land_gm_menu_base_00);
            }
            g.drawImage(baseImage, itemPoints[i].x, itemPoints[i].y);
            String label = subLabels[j];
            int transX = itemPoints[i].x + (baseImage.getWidth() / 2) + 2;
            int transY = itemPoints[i].y;
            drawString(g, label, transX, transY + (baseImage.getHeight() / 2) - 1, 68);
        }

        setFontSize(g, fontSize);
    }

    /**
     * Leaves selectedIndex as it is.
     */
    @Override
    public void eventTouchCancel(GameEvent event) {}

    @Override
    public void eventTouchDown(GameEvent event) {

        if (!locked) {
            Point p = event.toLocalPoint(this);
            touchMoved = false;
            if (CdRectContainsPoint(itemRect, p)) {
                if (!disabled) {
                    // Highlights the row under the finger, computed the same way as in handleTap.
                    int index = (p.y - itemRect.y) / 38;
                    if (selectedIndex != index) {
                        selectedIndex = index;
                        setNeedsDisplay();
                    }
                }
            }
        }
    }

    /**
     * Moving onto another row or out of the rows clears the highlight, so a drag across rows never
     * fires an action; moving within the same row keeps it.
     */
    @Override
    public void eventTouchMove(GameEvent event) {
        if (!locked) {
            Point p = event.toLocalPoint(this);
            touchMoved = true;
            if (CdRectContainsPoint(itemRect, p)) {
                int index = (p.y - itemRect.y) / 38;
                if (selectedIndex != index) {
                    selectedIndex = -1;
                    setNeedsDisplay();
                }
            } else {
                selectedIndex = -1;
                setNeedsDisplay();
            }
        }
    }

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
     * Clears the header sprite before the superclass release.
     */
    @Override
    public void release() {
        if (headerImage != null) {
            headerImage.clear();
        }
        for (int i = 0; i < itemPoints.length;) {
            i++;
        }
        super.release();
    }

}
