/*
 * A SurfaceView base class that wires up the surface callbacks and, on each onDraw, asks the
 * subclass to render a frame through one shared Graphics object. With display scaling enabled, the
 * frame is drawn into a 480 by 320 offscreen bitmap and then stretched onto the view into the
 * rectangle taken from the DrawInfo. Otherwise it is drawn straight onto the view's canvas.
 * surfaceChanged schedules a few black clears, surfaceCreated and surfaceDestroyed toggle the
 * ready flags, and drawState lets callers tell whether onDraw has run since markNotDrawn.
 */
package jp.brivibex.game.lib.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.sound.SoundPlayer;
import jp.brivibex.game.lib.io.FileContext;

public abstract class GameCanvas extends SurfaceView implements SurfaceHolder.Callback {
   /**
    * Shared by all instances and filled once with fully transparent pixels. 153600 is 480 × 320,
    * one entry per pixel of the offscreen buffer, and the array is used to wipe that buffer before
    * each frame.
    */
   private static int[] backgroundPixels = null;
   private Bitmap buffer = null;
   private int clearCount = 0;
   private Rect destRect;
   private DrawInfo drawInfo = null;
   /**
    * 1 means onDraw has finished since the last markNotDrawn, and 0 means a draw is still pending.
    * It is volatile so a write from the drawing thread is seen by other threads polling isDrawn.
    */
   private volatile int drawState = 1;
   private Graphics graphics = new Graphics();
   private SurfaceHolder holder;
   private Canvas offscreenCanvas = null;
   private Image scaler = null;
   private Rect sourceRect;
   private boolean surfaceCreated = false;
   /**
    * surfaceReady is set by setupSurface and cleared in surfaceDestroyed, whereas surfaceCreated
    * stays true once the first surfaceCreated callback has arrived.
    */
   private boolean surfaceReady = false;

   public GameCanvas(Context context) {
      super(context);
      this.initialize(context);
   }

   /**
    * Registers the context with Image, SoundPlayer and FileContext before any drawing or sound, so
    * their later loads have one. setWillNotDraw(false) is needed for the View to receive onDraw
    * calls at all.
    */
   public void initialize(Context context) {
      Image.setContext(context);
      SoundPlayer.setContext(context);
      FileContext.setContext(context);
      this.setupSurface();
      this.setWillNotDraw(false);
      if(GameUtil.ENABLE_DRAW_NOSCALE_BACKGROUND && backgroundPixels == null) {
         backgroundPixels = new int[153600];
         int transparent = Color.argb(0, 0, 0, 0);
         int index = 0;

         while(index < 153600) {
            backgroundPixels[index] = transparent;
            ++index;
         }
      }

      // The source rectangle covers the whole offscreen buffer. The destination starts equal to it
      // and is replaced by setDrawScreenInfo.
      this.sourceRect = new Rect(0, 0, 480, 320);
      this.destRect = new Rect(0, 0, 480, 320);
   }

   public abstract void drawFrame(Graphics graphics);

   public Graphics getGraphics() {
      return this.graphics;
   }

   public SurfaceHolder getSurfaceHolder() {
      return this.holder;
   }

   public boolean isDrawn() {
      boolean drawn;
      if(1 == this.drawState) {
         drawn = true;
      } else {
         drawn = false;
      }

      return drawn;
   }

   /**
    * Pair with isDrawn: set 0 here, then poll isDrawn until onDraw sets it back to 1.
    */
   public void markNotDrawn() {
      this.drawState = 0;
   }

   public boolean isSurfaceReady() {
      return this.surfaceReady;
   }

   public void resetSurface() {
      this.setupSurface();
   }

   /**
    * Draws only after surfaceCreated has arrived; if the surface was destroyed since then, it
    * registers the callback again instead of drawing. drawState is set to 1 at the end in every
    * case, errors included, so a caller polling isDrawn is not left waiting.
    */
   protected void onDraw(Canvas canvas) {
      if(this.surfaceCreated) {
         if(this.isSurfaceReady()) {
            try {
               // The buffer, offscreen canvas and scaler Image are created on the first draw and
               // reused afterwards.
               if(GameUtil.ENABLE_DISPLAY_SCALE && this.offscreenCanvas == null) {
                  this.buffer = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
                  this.offscreenCanvas = new Canvas(this.buffer);
                  this.scaler = new Image(this.buffer);
                  this.scaler.setAntiAlias(true);
               }

               if(GameUtil.ENABLE_DRAW_TEXT_CASH) {
                  this.graphics.setCashMode(true);
                  this.graphics.clearTextCaches();
               }

               if(GameUtil.ENABLE_DRAW_NOSCALE_BACKGROUND) {
                  this.graphics.clearSprites();
                  this.buffer.setPixels(backgroundPixels, 0, 480, 0, 0, 480, 320);
               }

               if(!GameUtil.ENABLE_DISPLAY_SCALE) {
                  this.graphics.setCanvas(canvas);
                  if(this.drawInfo != null) {
                     // clearCount, set to 3 by surfaceChanged, paints the whole view black for
                     // that many frames, overwriting anything left outside the game rectangle.
                     if(this.clearCount > 0) {
                        --this.clearCount;
                        this.graphics.setRgb(0, 0, 0);
                        this.graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                     }

                     // On this path drawFrame is skipped until setDrawScreenInfo has been called.
                     this.drawFrame(this.graphics);
                  }
               } else {
                  // render into the fixed-size buffer, then scale it onto the screen
                  this.graphics.setCanvas(this.offscreenCanvas);
                  // Here drawFrame runs even with no DrawInfo; only the copy onto the screen waits
                  // for one.
                  this.drawFrame(this.graphics);
                  this.graphics.setCanvas(canvas);
                  if(this.drawInfo != null) {
                     if(this.clearCount > 0) {
                        --this.clearCount;
                        this.graphics.setRgb(0, 0, 0);
                        this.graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                     }

                     if(GameUtil.ENABLE_DRAW_NOSCALE_BACKGROUND) {
                        this.graphics.drawSprites(this.drawInfo);
                     }

                     // Stretches the 480 by 320 buffer into destRect. For example, a DrawInfo with
                     // origin (0, 40) and size 800 by 533 maps the buffer to (0, 40)–(800, 573).
                     this.graphics.drawImageRect(this.scaler, this.sourceRect, this.destRect);
                     if(GameUtil.ENABLE_DRAW_TEXT_CASH) {
                        this.graphics.addTextCache(this.drawInfo);
                     }
                  }
               }
            } catch (Exception e) {
               // Any exception from drawing is logged and swallowed, so one failing frame does not
               // stop later frames.
               AppLog.log("@MCanvas#onDraw:Error:" + e.toString());
            }
         } else {
            this.resetSurface();
         }
      }

      this.drawState = 1;
   }

   public boolean onTouchEvent(MotionEvent event) {
      // The event is forwarded to TouchInput after the superclass has handled it, and the
      // superclass's result is returned unchanged.
      boolean handled = super.onTouchEvent(event);
      AppLog.log("@MotionEvent=" + event);
      TouchInput.onTouchEvent(event);
      return handled;
   }

   public void setCanvasClearCount(int count) {
      this.clearCount = count;
   }

   /**
    * info must not be null. The destination's right and bottom edges are computed as origin plus
    * width and height.
    */
   public void setDrawScreenInfo(DrawInfo info) {
      this.drawInfo = info;
      this.destRect.set(this.drawInfo.getOriginX(), this.drawInfo.getOriginY(), this.drawInfo.getOriginX() + this.drawInfo.getWidth(), this.drawInfo.getOriginY() + this.drawInfo.getHeight());
   }

   /**
    * Fetches the holder again and re-adds this object as its callback. It is called from
    * initialize and resetSurface, and from surfaceCreated when surfaceReady is false.
    */
   public void setupSurface() {
      AppLog.log("MCanvas#update");
      this.holder = this.getHolder();
      this.holder.addCallback(this);
      this.holder.setSizeFromLayout();
      this.setFocusable(true);
      this.setClickable(true);
      this.surfaceReady = true;
   }

   public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
      AppLog.log("@MCanvas#surfaceChanged format=" + format + " width=" + width + " height=" + height);
      // Each size or format change is followed by three frames of full-view clearing.
      this.setCanvasClearCount(3);
   }

   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      if(!this.surfaceReady) {
         this.setupSurface();
      }

      AppLog.log("@Canvas#surfaceCreated");
      this.surfaceCreated = true;
   }

   public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      AppLog.log("@Canvas#surfaceDestroyed");
      // Once the callback is removed, onDraw sees surfaceReady false and calls resetSurface to
      // register it again.
      surfaceHolder.removeCallback(this);
      this.surfaceReady = false;
   }
}
