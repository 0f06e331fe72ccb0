/*
 * Shows a level-up dialog with a yes button, an optional no button, a character bust and a status
 * panel drawn by LevelUpPainter. Touch down marks which button is pressed, and a move off that
 * button turns the touch into a drag. A release goes through handleTap, which calls
 * performSelector on the target with one of the tags given to setTargets. Fades run on
 * CountdownTimer objects ticked from eventEnterFrame: the show and hide callbacks step alpha by
 * 0.2, and the status callback steps the panel's alpha. The entering, dismissed and
 * interactionLocked flags block taps while any is set.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.resource.BustImages;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpData;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpPainter;
import jp.brivibex.game.lib.graphics.Graphics;

public class LevelupDialogView extends CdView
{
  /**
   * Button hit areas in view-local coordinates. Their top rows overlap the lower part of the body
   * rect (0, 69, 320, 98) that handleTap tests for the default tag.
   */
  public static final Rect2 yesRect = new Rect2(2, 160, 155, 53);
  public static final Rect2 noRect = new Rect2(164, 160, 155, 53);
  public float alpha;
  public CountdownTimer showAnimation = null;
  public CountdownTimer levelupAnimation = null;
  public int yesTag;
  public int noTag;
  public int defaultTag;
  public int extraTag;
  public CdView target = null;
  public boolean entering;
  public boolean yesPressed;
  public boolean noPressed;
  public boolean dragged;
  public boolean dismissed;
  public boolean interactionLocked;
  public LevelUpPainter statusView;
  public LevelUpData levelInfo;
  public int level;
  
  public void startLevelupAnimation()
  {
    // When levelInfo is highlighted, the status panel keeps its current alpha and no status fade
    // starts.
    if (!this.levelInfo.highlighted) {
      this.statusView.alpha = 0.0F;
      setNeedsDisplay();
      // Any existing status fade is stopped before the new timer replaces it, so only one fade
      // drives statusView.alpha.
      if (this.levelupAnimation != null) {
        this.levelupAnimation.reset();
        this.levelupAnimation.stop();
      }
      this.levelupAnimation = new CountdownTimer();
      this.levelupAnimation.schedule(0.05F, this, 401, null, true);
    }
  }

  public void setLevel(int lv)
  {
    this.level = lv;
  }

  public void handleTap(Point point) {
    // Taps are ignored while the dialog fades in, after dismiss and while interactionLocked is
    // set.
    if ((!this.entering) && (!this.dismissed) && (!this.interactionLocked))
    {
      // A touch that slid off its button cancels the press without sending any tag.
      if (this.dragged) {
        this.yesPressed = false;
        this.noPressed = false;
        this.dragged = false;
        setNeedsDisplay();
      } else {
        // The order of checks decides the tag. The no tag is sent only when levelInfo is not
        // highlighted. A release that does not land on a pressed button sends the default tag
        // inside the body rect and the yes tag anywhere else. A down and up at (50, 100) sends
        // defaultTag, and at (50, 250) it sends yesTag. Because the body rect overlaps the top
        // rows of the buttons, a down at (50, 100) followed by an up at (50, 162) also sends
        // defaultTag.
        if (CdRectContainsPoint(yesRect, point) && this.yesPressed) {
          this.target.performSelector(this.yesTag);
        } else if (CdRectContainsPoint(noRect, point) && this.noPressed) {
          if (!this.levelInfo.highlighted)
            this.target.performSelector(this.noTag);
        }
        else if (CdRectContainsPoint(new Rect2(0, 69, 320, 98), point))
          this.target.performSelector(this.defaultTag);
        else {
          this.target.performSelector(this.yesTag);
        }

        this.yesPressed = false;
        this.noPressed = false;
        this.dragged = false;
        setNeedsDisplay();
      }
    }
  }

  public void setLevelInfo(LevelUpData info)
  {
    this.levelInfo = info;
    this.statusView.setData(info);
  }

  public void setEntering(boolean entering)
  {
    this.entering = entering;
  }

  public void setTargets(CdView target, int yesTag, int noTag, int defaultTag, int extraTag)
  {
    this.target = target;
    this.yesTag = yesTag;
    this.noTag = noTag;
    this.defaultTag = defaultTag;
    this.extraTag = extraTag;
  }

  /**
   * Any running show or hide fade is stopped and replaced. Calling this mid-hide reverses the fade
   * from the current alpha, since both fades share the showAnimation field.
   */
  public void startShowAnimation()
  {
    if (this.showAnimation != null) {
      this.showAnimation.reset();
      this.showAnimation.stop();
      this.showAnimation = null;
    }
    this.showAnimation = new CountdownTimer();
    this.showAnimation.schedule(0.05F, this, 402, null, true);
  }

  public void startHideAnimation()
  {
    if (this.showAnimation != null) {
      this.showAnimation.reset();
      this.showAnimation.stop();
      this.showAnimation = null;
    }
    this.showAnimation = new CountdownTimer();
    this.showAnimation.schedule(0.05F, this, 403, null, true);
  }

  public void drawIcon(Graphics g)
  {
    // levelInfo must be set before drawing. The bust fades with the dialog's alpha.
    drawImageAlpha(g, BustImages.getBustByIndex(this.levelInfo.typeId), 216, 0, this.alpha);
  }

  public void drawLevelupButton(Graphics g)
  {
    drawImage(g, this.yesPressed ? R.drawable.land_dlg_btn_levelup_01 : R.drawable.land_dlg_btn_levelup_00, 2, 170);
    drawString(g, MessageDictionary.getMessage(3), 79, 191, 68);
  }

  public void drawNoButton(Graphics g)
  {
    if (!this.levelInfo.highlighted) {
      // When level is below levelInfo.rank, the no button uses a different image and text color,
      // and its pressed image is never shown.
      if (this.level < this.levelInfo.rank) {
        setColor(g, -7829368);
        drawImage(g, R.drawable.land_dlg_btn_levelup_02, 164, 170);
      } else {
        setColor(g, -1);
        drawImage(g, this.noPressed ? R.drawable.land_dlg_btn_levelup_01 : R.drawable.land_dlg_btn_levelup_00, 164, 170);
      }
      // The label comes from statusView: the footer text when levelInfo.alternate is set, the
      // header text otherwise.
      drawString(g, this.levelInfo.alternate ? this.statusView.buildFooter() : this.statusView.buildHeader(), 241, 191, 68);
    }
  }

  public void dismiss()
  {
    this.dismissed = true;
  }

  @Override
  public void drawRect(Graphics g, MatrixHolder matrix)
  {
    drawImage(g, R.drawable.land_dlg_body_levelup, 0, 69);

    // In tutorial view, cash mode is turned off only for this draw and its previous value is
    // restored afterwards. Outside the tutorial it is not touched.
    boolean oldCashMode = false;
    if (GameUtil.m_isTutorialView) {
      oldCashMode = g.isCashMode();
      g.setCashMode(false);
    }

    // Font size and white color are set once for both buttons, and drawNoButton may change the
    // color before its label. The font size is restored at the end.
    int font = getFontSize();
    setFontSize(g, 12);
    g.setRgb(255, 255, 255);

    drawLevelupButton(g);
    drawNoButton(g);
    drawIcon(g);
    this.statusView.drawInterface(g);

    setFontSize(g, font);
    if (GameUtil.m_isTutorialView)
      g.setCashMode(oldCashMode);
  }

  @Override
  public void eventEnterFrame(GameEvent e)
  {
    super.eventEnterFrame(e);
    if (this.showAnimation != null) {
      this.showAnimation.tick();
    }
    if (this.levelupAnimation != null)
      this.levelupAnimation.tick();
  }

  @Override
  @SuppressWarnings("unused")
  public void eventHiddenUnitAnimation(GameEvent e) {
    // Once dismissed, this callback leaves alpha and the timer as they are. Otherwise about five
    // steps of 0.2 take alpha from 1.0 to 0, and the clamp absorbs float rounding.
    if (!this.dismissed) {
      this.alpha -= 0.2F;
      if (this.alpha <= 0.0F) {
        this.alpha = 0.0F;
        this.showAnimation.reset();
        this.showAnimation.stop();
        this.showAnimation = null;
      }
      setNeedsDisplay();
    }
  }

  @Override
  @SuppressWarnings("unused")
  public void eventLevelupStatusAnimation(GameEvent e) {
    // Runs about five times from the 0 set by startLevelupAnimation. The clamp to 1.0 keeps
    // rounding from leaving the panel partly faded or overshooting.
    this.statusView.alpha += 0.2F;
    if (this.statusView.alpha >= 1.0F) {
      this.statusView.alpha = 1.0F;
      this.levelupAnimation.reset();
      this.levelupAnimation.stop();
      this.levelupAnimation = null;
    }
    setNeedsDisplay();
  }

  @Override
  @SuppressWarnings("unused")
  public void eventShowUnitAnimation(GameEvent e) {
    // Reaching full alpha here clears entering, so taps start working only when the show fade
    // completes. Because initWithFrame sets alpha to 1.0, a show fade with no earlier hide
    // finishes on its first callback.
    if (!this.dismissed) {
      this.alpha += 0.2F;
      if (this.alpha >= 1.0F) {
        this.alpha = 1.0F;
        this.showAnimation.reset();
        this.showAnimation.stop();
        this.showAnimation = null;

        this.entering = false;
      }
      setNeedsDisplay();
    }
  }

  @Override
  @SuppressWarnings("unused")
  public void eventTouchCancel(GameEvent e) {
    // A cancel clears the press state without sending any tag.
    this.yesPressed = false;
    this.noPressed = false;
    this.dragged = false;
    setNeedsDisplay();
  }

  @Override
  public void eventTouchDown(GameEvent e)
  {
    // A touch down outside both buttons clears both flags, so the later release goes through the
    // default or yes path in handleTap.
    if ((!this.entering) && (!this.dismissed) && (!this.interactionLocked)) {
      Point point = e.toLocalPoint(this);
      if (CdRectContainsPoint(yesRect, point)) {
        this.yesPressed = true;
        this.noPressed = false;
      } else if (CdRectContainsPoint(noRect, point)) {
        this.yesPressed = false;
        this.noPressed = true;
      } else {
        this.yesPressed = false;
        this.noPressed = false;
      }
      setNeedsDisplay();
    }
  }

  @Override
  public void eventTouchMove(GameEvent e)
  {
    // Unlike touch down, moves are tracked even while entering. Leaving the pressed button sets
    // dragged, so the release sends nothing.
    if ((!this.dismissed) && (!this.interactionLocked)) {
      Point point = e.toLocalPoint(this);
      if ((this.yesPressed) && (!CdRectContainsPoint(yesRect, point))) {
        this.yesPressed = false;
        this.dragged = true;
      } else if ((this.noPressed) && (!CdRectContainsPoint(noRect, point))) {
        this.noPressed = false;
        this.dragged = true;
      }
      setNeedsDisplay();
    }
  }

  @Override
  public void eventTouchUpInside(GameEvent e)
  {
    // Releases inside and outside the view both go through handleTap, so a release beyond the
    // bounds can still send the yes tag.
    handleTap(e.toLocalPoint(this));
  }
  @Override
  public void eventTouchUpOutside(GameEvent e) {
    handleTap(e.toLocalPoint(this));
  }

  @Override
  public void initWithFrame(Rect2 rect) {
    super.initWithFrame(rect);
    // A fully transparent background means only the drawn images and text show.
    this.backgroundColor = Color.argb(0, 0, 0, 0);
    this.exclusiveTouch = true;

    // statusView exists only from here on, so setLevelInfo and release must not be called before
    // initWithFrame.
    this.statusView = new LevelUpPainter();
    this.entering = false;

    this.yesPressed = false;
    this.noPressed = false;
    this.dragged = false;

    this.alpha = 1.0F;
    this.dismissed = false;

    this.interactionLocked = false;
  }

  @Override
  public void release()
  {
    // The painter is reset before the base class release runs.
    this.statusView.reset();
    super.release();
  }
}
