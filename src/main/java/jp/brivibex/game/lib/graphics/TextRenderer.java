/*
 * Holds a Paint configured with a typeface, size and anti-aliasing, and measures text width and
 * height with it. chooseFont is static and picks the typeface for every TextRenderer built
 * afterwards. Instances copy currentTypeface into their Paint only in the constructor, so
 * chooseFont has to run before them to take effect.
 */
package jp.brivibex.game.lib.graphics;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.lib.util.ResourceUtil;

public class TextRenderer {
   private static final Typeface[] fonts = new Typeface[]{Typeface.create(Typeface.DEFAULT, 0), Typeface.create(Typeface.MONOSPACE, 0), Typeface.create(Typeface.SANS_SERIF, 0), Typeface.create(Typeface.SERIF, 0)};
   private static final String[] spaceChars = new String[]{" ", "　"};
   private static final int[] spaceWidths = new int[]{3, 12};
   private static int[] tmpWidth = new int[2];
   private boolean antiAlias;
   private Context context;
   public static Typeface currentTypeface = fonts[0];
   private Paint paint = new Paint();
   private int textSize;

   public TextRenderer(Context context) {
      this.context = context;
      this.applyDefaults();
   }

   // When the default typeface renders the sample too wide, switch to the narrowest one.
   public static void chooseFont() {
      int bestIndex = 0;
      Paint measurePaint = new Paint();
      currentTypeface = fonts[0];
      measurePaint.setTypeface(currentTypeface);
      String sample = ResourceUtil.getString2(R.string.checkSizeSign);
      int bestWidth = (int)measurePaint.measureText(sample);
      // The other fonts are tried only when the default renders the sample wider than 7 pixels.
      // The strict comparison keeps the earlier font on a tie, so widths 9, 8, 8 for the first
      // three fonts pick index 1.
      if(7 < bestWidth) {
         int count = fonts.length;

         for(int index = 1; index < count; ++index) {
            measurePaint.setTypeface(fonts[index]);
            int width = (int)measurePaint.measureText(sample);
            if(bestWidth > width) {
               bestIndex = index;
               bestWidth = width;
            }
         }

         currentTypeface = fonts[bestIndex];
         measurePaint.setTypeface(currentTypeface);
      }

   }

   /**
    * New renderers start at size 32, anti-aliased, with whatever typeface chooseFont last
    * selected.
    */
   private void applyDefaults() {
      this.paint.setTypeface(currentTypeface);
      this.setTextSize(32);
      this.setAntiAlias(true);
   }

   public static int extraWidth(String text) {
      return 0;
   }

   /**
    * The height is the paint's text size whatever the string is, for example 32 after
    * applyDefaults.
    */
   public int getTextHeight(String text) {
      return (int)this.paint.getTextSize();
   }

   public int getTextSize() {
      return this.textSize;
   }

   public boolean isAntiAlias() {
      return this.antiAlias;
   }

   /**
    * The measured width is truncated to an int, and extraWidth returns 0 for every string.
    */
   public int measureWidth(String text) {
      return (int)this.paint.measureText(text) + extraWidth(text);
   }

   public void setAntiAlias(boolean antiAlias) {
      this.antiAlias = antiAlias;
      this.paint.setAntiAlias(this.antiAlias);
   }

   public void setTextSize(int textSize) {
      this.textSize = textSize;
      this.paint.setTextSize((float)this.textSize);
   }
}
