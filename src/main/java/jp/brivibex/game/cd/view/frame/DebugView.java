/*
 * Provides a debug overlay with three adjustable numbers (gil, score and wave) and two buttons
 * that write tutorial data and restart the current stage. Holding an up or down button sets a
 * direction flag from its on and off events, and eventEnterFrame moves the number one step per
 * frame while that flag stays set. The set events then push the current number into gameView's
 * engine through dispatchCommand. gameView is a public field the owner must assign. The set events
 * log and return when it is null, and the restart handler returns without logging.
 */
package jp.brivibex.game.cd.view.frame;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.battle.BattleScene;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.view.frame.side.LeftSideImage;
import jp.brivibex.game.cd.view.frame.tutorial.LandTutorialData;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

public class DebugView
   extends CdView
{
  /**
   * Assigned from outside. Every handler that reaches the game reads it at call time.
   */
  public BattleView gameView;
  public int gil;
  /**
   * Direction flags for the hold-to-repeat steppers: 0 idle, 1 up, 2 down. Each is written only by
   * its matching on and off events.
   */
  public int gilDirection;
  public int score;
  public int scoreDirection;
  /**
   * Starts at 0, the int default. The first step clamps it into 1..30, so from 0 an up step and a
   * down step both give 1.
   */
  public int wave;
  public int waveDirection;

  @Override
  public void drawRect(Graphics g, MatrixHolder matrix)
  {
    // A black fill at alpha 128 of 255 dims everything below, across the whole view, before the
    // labels are drawn.
    g.setColorWithAlpha(0, 0, 0, 128);
    g.fillRect(0, 0, this.bounds.width, this.bounds.height);

    g.setColor(-1);
    // The x values 50, 150, 250 and 350 are the centres of the 80-wide button columns built at x
    // 10, 110, 210 and 310 in initWithFrame.
    drawString(g, "GIL", 50, 30, 68);
    drawString(g, "" + this.gil, 50, 125, 68);
    drawString(g, "UPDATE", 50, 220, 36);

    drawString(g, "SCORE", 150, 30, 68);
    drawString(g, "" + this.score, 150, 125, 68);
    drawString(g, "UPDATE", 150, 220, 36);

    drawString(g, "WAVE", 250, 30, 68);
    drawString(g, "" + this.wave, 250, 125, 68);
    drawString(g, "UPDATE", 250, 220, 36);

    drawString(g, "TUTORIAL INIT", 350, 10, 68);
    drawString(g, "STAGE RESTART", 350, 86, 68);
  }

  @Override
  @SuppressWarnings("unused")
  public void eventDebugGilDownOff(GameEvent e)
  {
    this.gilDirection = 0;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugGilDownOn(GameEvent e)
  {
    this.gilDirection = 2;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugGilSet(GameEvent e)
  {
    if (this.gameView == null) {
      AppLog.log("appli error DebugView eventDebugGilSet");
      return;
    }
    // The value is also stored on gameView as selectedLevel before dispatch, so gameView and the
    // engine get the same number.
    this.gameView.selectedLevel = this.gil;
    this.gameView.engine.dispatchCommand(272, this.gil, 0);
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugGilUpOff(GameEvent e)
  {
    this.gilDirection = 0;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugGilUpOn(GameEvent e)
  {
    this.gilDirection = 1;
  }

  @Override
  @SuppressWarnings("unused")
  public void eventDebugScoreDownOff(GameEvent e)
  {
    this.scoreDirection = 0;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugScoreDownOn(GameEvent e)
  {
    this.scoreDirection = 2;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugScoreSet(GameEvent e)
  {
    if (this.gameView == null) {
      AppLog.log("appli error DebugView eventDebugScoreSet");
      return;
    }
    this.gameView.engine.dispatchCommand(273, this.score, 0);
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugScoreUpOff(GameEvent e)
  {
    this.scoreDirection = 0;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugScoreUpOn(GameEvent e)
  {
    this.scoreDirection = 1;
  }

  @Override
  @SuppressWarnings("unused")
  public void eventDebugWaveDownOff(GameEvent e)
  {
    this.waveDirection = 0;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugWaveDownOn(GameEvent e)
  {
    this.waveDirection = 2;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugWaveSet(GameEvent e)
  {
    if (this.gameView == null) {
      AppLog.log("appli error DebugView eventDebugWaveSet");
      return;
    }
    // The cast assumes leftPanel is a LeftSideImage. Its nodes are cleared before the engine is
    // told to change wave.
    LeftSideImage bar = (LeftSideImage)this.gameView.leftPanel;
    if (bar != null) {
      bar.clearNodes();
    }
    // The engine gets one less than the shown wave, so a displayed wave of 5 is sent as 4.
    this.gameView.engine.dispatchCommand(274, this.wave - 1, 0);
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugWaveUpOff(GameEvent e)
  {
    this.waveDirection = 0;
  }
  @Override
  @SuppressWarnings("unused")
  public void eventDebugWaveUpOn(GameEvent e)
  {
    this.waveDirection = 1;
  }

  @Override
  public void eventEnterFrame(GameEvent e)
  {
    // Steps are 100 per frame for gil and score and 1 for wave, clamped to 0..99999, 0..9999999
    // and 1..30. Holding gil up for 10 frames from 0 gives 1000.
    if (1 == this.gilDirection) {
      this.gil = limit(this.gil + 100, 0, 99999);
    } else if (2 == this.gilDirection) {
      this.gil = limit(this.gil - 100, 0, 99999);
    }
    if (1 == this.scoreDirection) {
      this.score = limit(this.score + 100, 0, 9999999);
    } else if (2 == this.scoreDirection) {
      this.score = limit(this.score - 100, 0, 9999999);
    }
    if (1 == this.waveDirection) {
      this.wave = limit(this.wave + 1, 1, 30);
    } else if (2 == this.waveDirection) {
      this.wave = limit(this.wave - 1, 1, 30);
    }
  }
  
  @Override
  @SuppressWarnings("unused")
  public void eventTouchIndex0(GameEvent e) {
	  // Saves a newly constructed LandTutorialData, the action labelled TUTORIAL INIT in drawRect.
	  // It does not need gameView.
	  new LandTutorialData().save();
  }
  
  @Override
  @SuppressWarnings("unused")
  public void eventTouchIndex1(GameEvent e) {
	    // Restarts the current stage in a fixed order: reload tutorial data, re-enter the stage at
	    // cursorTarget, clear lookup state, prepare the battle with the current patternIndex, then
	    // change state.
	    if (this.gameView == null) {
	      return;
	    }
	    BattleScene game = this.gameView.engine.stage;
	    if (game == null) {
	      return;
	    }
	    // Loading first lets data saved by eventTouchIndex0 apply to this restart. inTutorial is
	    // set only when control 0 is unread and is otherwise left as it was.
	    game.tutorialData.load();
	    if (game.tutorialData.unreadControl(0)) {
	      game.inTutorial = true;
	    }
	    game.enterStage(game.cursorTarget);
	    game.clearLookupState();
	    game.prepareBattle(0, game.patternIndex);
	    game.changeState(2);
  }

  @Override
  @SuppressWarnings("unused")
  public void eventTouchIndex2(GameEvent e) {
	  // Each of these three handlers passes its own index to changeDebugVisible.
	  changeDebugVisible(2);
  }
  @Override
  @SuppressWarnings("unused")
  public void eventTouchIndex3(GameEvent e) {
	  changeDebugVisible(3);
  }
  @Override
  @SuppressWarnings("unused")
  public void eventTouchIndex4(GameEvent e) {
	  changeDebugVisible(4);
  }

  @Override
  public void initWithFrame(Rect2 rect)
  {
    super.initWithFrame(rect);
    // Each of the first three columns has a two-tag button at y 40, another at y 160 and a
    // single-tag button at y 220, in the gil, score, wave order used by drawRect. The fourth
    // column holds the two single-tag buttons in the column of the TUTORIAL INIT and STAGE RESTART
    // labels.
    addSubView(ViewFactory.createDoublePlayerView(new Rect2(10, 40, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1001, 1002));
    addSubView(ViewFactory.createDoublePlayerView(new Rect2(10, 160, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1003, 1004));
    addSubView(ViewFactory.createPlayerView(new Rect2(10, 220, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1005));

    addSubView(ViewFactory.createDoublePlayerView(new Rect2(110, 40, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1006, 1007));
    addSubView(ViewFactory.createDoublePlayerView(new Rect2(110, 160, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1008, 1009));
    addSubView(ViewFactory.createPlayerView(new Rect2(110, 220, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1010));

    addSubView(ViewFactory.createDoublePlayerView(new Rect2(210, 40, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1011, 1012));
    addSubView(ViewFactory.createDoublePlayerView(new Rect2(210, 160, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1013, 1014));
    addSubView(ViewFactory.createPlayerView(new Rect2(210, 220, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 1015));

    addSubView(ViewFactory.createSingleView(new Rect2(310, 25, 80, 51),  R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 901));
    addSubView(ViewFactory.createSingleView(new Rect2(310, 100, 80, 51), R.drawable.land_gm_btn_play_00, R.drawable.land_gm_btn_play_01, this, 902));
  }

  public void refresh() {
  }
}
