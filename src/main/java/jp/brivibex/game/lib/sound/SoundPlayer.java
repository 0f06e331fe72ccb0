/*
 * Plays sounds through four MediaPlayer slots chosen by index, each with its own stored volume.
 * play loads the resource into the slot, releasing any player already there, then applies the
 * slot's volume and looping and starts it. stop and releaseAll release players and empty their
 * slots. The player array and the context are static, so every SoundPlayer shares the same slots,
 * while the volumes belong to each instance. setContext must be called before play, because
 * loading uses that context.
 */
package jp.brivibex.game.lib.sound;

import android.content.Context;
import android.media.MediaPlayer;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.MessageLog;
import jp.brivibex.game.lib.AppLog;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
   private static Context appContext;
   /**
    * Slot indices run from 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
    */
   public static MediaPlayer[] players = new MediaPlayer[4];
   private float[] volumes = new float[4];

   public SoundPlayer() {
      for(int index = 0; index < 4; ++index) {
         this.resetVolume(index);
      }

   }

   public static void releaseAll() {
      for(int index = 0; index < players.length; ++index) {
         if(players[index] != null) {
            releasePlayer(index);
         }
      }

   }

   /**
    * Any exception during creation or setup is only logged. play then checks the slot for null
    * before starting it.
    */
   private void loadSound(int index, int resId) {
      if(players[index] != null) {
         releasePlayer(index);
      }

      try {
         players[index] = MediaPlayer.create(appContext, resId);
         players[index].setAudioStreamType(3);
         players[index].setOnCompletionListener(this);
         players[index].setOnPreparedListener(this);
      } catch (Exception e) {
         AppLog.log("@MSoundPlayer#setMediaData:" + e.toString());
      }

   }

   private static void releasePlayer(int index) {
      if(players[index] != null) {
         try {
            players[index].release();
         } catch (Exception e) {
            AppLog.log("@MSoundPlayer#release:" + e.toString());
         }

         players[index] = null;
      }

   }

   public void resetVolume(int index) {
      this.volumes[index] = 1.0F;
   }

   public static void setContext(Context context) {
      appContext = context;
   }

   public void onCompletion(MediaPlayer player) {
   }

   /**
    * While the game is paused, a player that finishes preparing is stopped so it does not sound
    * during the pause.
    */
   public void onPrepared(MediaPlayer player) {
      if(GameUtil.m_isPause) {
         AppLog.log("appli MSoundPlayer onPrepared stop");
         MessageLog.addLine("on prep");

         try {
            player.stop();
         } catch (Exception e) {
            AppLog.log("@MSoundPlayer#onPrepared:" + e.toString());
            MessageLog.addLine("on prep try e=" + e);
         }
      }

   }

   public void play(int index, int resId, boolean loop) {
      this.loadSound(index, resId);
      if(players[index] != null) {
         try {
            players[index].setVolume(this.volumes[index], this.volumes[index]);
            players[index].setLooping(loop);
            players[index].start();
         } catch (Exception e) {
            AppLog.log("@MSoundPlayer#playSound:" + e.toString());
         }
      }

   }

   // volume is a percentage, clamped to 0..100
   public void setVolume(int index, int volume) {
      float minimum = 0.0F;
      float level = (float)volume;
      if(0.0F > level) {
         level = minimum;
      }

      if(level > 100.0F) {
         level = 100.0F;
      }

      // Stored as 0.0–1.0: 150 clamps to 100 and becomes 1.0, and 40 becomes 0.4. A player that is
      // playing takes the new volume at once; otherwise the value is applied on the next play.
      this.volumes[index] = level / 100.0F;
      if(players[index] != null && players[index].isPlaying()) {
         try {
            players[index].setVolume(this.volumes[index], this.volumes[index]);
            return;
         } catch (Exception e) {
            AppLog.log("@MSoundPlayer#setVolume:" + e.toString());
            return;
         }
      }

   }

   public void stop(int index) {
      if(players[index] != null) {
         try {
            players[index].stop();
            // Stopping also releases the player, so the slot has to be loaded again through play
            // before it can sound.
            releasePlayer(index);
         } catch (Exception e) {
            AppLog.log("@MSoundPlayer#stop:" + e.toString());
         }
      }

   }
}
