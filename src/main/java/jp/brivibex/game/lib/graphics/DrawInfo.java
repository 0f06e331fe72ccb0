/*
 * Immutable description of where and how large the game's screen area is drawn: an origin, a size
 * and a scale factor. It defaults to a 480 by 320 area at the top-left with scale 1, and
 * GameCanvas reads the origin and size to place its stretched frame.
 */
package jp.brivibex.game.lib.graphics;

import jp.brivibex.game.lib.AppLog;

public class DrawInfo {
   private int height = 320;
   private int originX = 0;
   private int originY = 0;
   private float scale = 1.0F;
   private int width = 480;

   public DrawInfo() {
   }

   public DrawInfo(int originX, int originY, int width, int height, float scale) {
      AppLog.log("appli MCanvasDrawInfo x=" + originX + " y=" + originY + " w=" + width + " h=" + height + " scale=" + scale);
      this.originX = originX;
      this.originY = originY;
      this.width = width;
      this.height = height;
      this.scale = scale;
   }

   public int getHeight() {
      return this.height;
   }

   public int getOriginX() {
      return this.originX;
   }

   public int getOriginY() {
      return this.originY;
   }

   public float getScale() {
      return this.scale;
   }

   public int getWidth() {
      return this.width;
   }
}
