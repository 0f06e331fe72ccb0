/*
 * Acts as a timing helper inside a BattleView. It forwards commands, level info and loading
 * requests to its parent, and its drawRect advances the stage's trigger handling on each draw
 * while the stage is not paused. start and stop both rebuild a CountdownTimer and differ only in
 * the running flag, which the timer callback reads to report a loss or a win to the parent. The
 * timer is ticked from eventEnterFrame and dropped in release.
 */
package jp.brivibex.game.cd.view.frame;

import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.battle.TouchInfo;
import jp.brivibex.game.cd.battle.BattleScene;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpData;
import jp.brivibex.game.lib.graphics.Graphics;

public class GameSpeedView extends CdView {
   public boolean active;
   public CountdownTimer timer = null;
   public boolean running = false;
   public int tick;

   public int showAlert(int type, int arg, int duration, String detail, TouchInfo gameInfo) {
      return this.getGameView().dispatchCommand(type, arg, duration, detail, gameInfo);
   }

   /**
    * The cast requires the superview to be a BattleView. Every forwarding method goes through it.
    */
   public BattleView getGameView() {
      return (BattleView)this.superView;
   }

   public void showDialog(LevelUpData info) {
      this.getGameView().setLevelInfo(info);
   }

   public void setActive(boolean active) {
      this.active = active;
      this.tick = 0;
   }

   public void reset() {
      this.getGameView().showLoadingScreen();
   }

   @Override
   public void drawRect(Graphics g, MatrixHolder matrix) {
      BattleScene game = this.getGameView().engine.stage;
      // Triggers are consumed from drawing, so nothing is consumed while the stage is paused or
      // while this view is not drawn.
      if (!game.isPaused()) {
         game.consumeTrigger(g);
      }
   }

   public void start() {
      this.running = true;
      this.restartTimer();
   }

   public void stop() {
      this.running = false;
      this.restartTimer();
   }

   /**
    * Any earlier timer is replaced by a fresh one, so each start or stop begins the wait again.
    */
   public void restartTimer() {
      this.timer = new CountdownTimer();
      this.timer.schedule(0.01F, this, 601, null, false);
   }

   @Override
   public void eventCallbackTimer(GameEvent e) {
      this.timer.reset();
      this.timer.stop();
      // If running is still true when the timer fires, start was the last call and a loss is
      // reported. After stop, a win is reported.
      if (this.running) {
         this.getGameView().setResultLose();
      } else {
         this.getGameView().setResultWin();
      }

   }

   @Override
   public void eventEnterFrame(GameEvent e) {
      super.eventEnterFrame(e);
      if (this.timer != null) {
         this.timer.tick();
      }

   }

   @Override
   public void initWithFrame(Rect2 rect) {
      super.initWithFrame(rect);
      this.running = false;
      this.active = false;
      this.tick = 0;
   }

   @Override
   public void release() {
      if (this.timer != null) {
         this.timer.reset();
         this.timer.stop();
         this.timer = null;
      }

      super.release();
   }
}
