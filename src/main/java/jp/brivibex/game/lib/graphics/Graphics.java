/*
 * Wraps an Android Canvas and one shared Paint so game code can draw images, text, shapes and
 * meshes with integer coordinates, a per-draw orientation, a stored text alpha and a blend mode.
 * Image draws first copy the image's own alpha and anti-alias flag into the paint, and text draws
 * reapply the alpha kept in this object. When text caching is on, drawText records each call as a
 * DrawParams instead of drawing, and addTextCache(DrawInfo) later replays that list scaled and
 * offset. Sprites are queued with addSprite and drawn together by drawSprites. setCanvas must be
 * called before drawing, and many draw methods skip their work while the canvas is null.
 */
package jp.brivibex.game.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Xfermode;

import java.util.ArrayList;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.lib.util.DrawParams;
import jp.brivibex.game.lib.util.Metrics;

public class Graphics {
	private Canvas canvas = null;
	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();
	private TextRenderer font;

	/**
	 * Alpha used for text, kept apart from the paint because every image draw overwrites the paint
	 * alpha with the image's own, and drawText sets it back from here.
	 */
	private int alpha;
	/**
	 * Orientation code read by the image draw methods; 0 draws unrotated, and applyOrientation
	 * handles 1 to 7.
	 */
	private int orientation;
	private int blendMode;
	/**
	 * When true and GameUtil.ENABLE_DRAW_TEXT_CASH is set, drawText stores the call in textCaches
	 * instead of drawing it.
	 */
	private boolean cashMode = false;

	private int canvasWidth;
	private int canvasHeight;

	/**
	 * Both lists are created on first add and hold DrawParams and Metrics entries respectively.
	 */
	private ArrayList textCaches = null;
	private ArrayList sprites = null;

	/**
	 * Scratch buffer for reading and rewriting a matrix during text replay; being static, it is
	 * shared by every Graphics instance.
	 */
	static private float[] matrixValues = new float[9];
	private float[] localMatrixValues = new float[9];

    private static final Xfermode lightenMode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
    /**
     * Ordered like PorterDuff.Mode; only index 5, SRC_IN, is used in this class, by
     * createTintedImage.
     */
    private static final Xfermode[] blendModes = {
    	new PorterDuffXfermode(PorterDuff.Mode.CLEAR),
    	new PorterDuffXfermode(PorterDuff.Mode.SRC),
    	new PorterDuffXfermode(PorterDuff.Mode.DST),
    	new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER),
    	new PorterDuffXfermode(PorterDuff.Mode.DST_OVER),
    	new PorterDuffXfermode(PorterDuff.Mode.SRC_IN),
    	new PorterDuffXfermode(PorterDuff.Mode.DST_IN),
    	new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT),
    	new PorterDuffXfermode(PorterDuff.Mode.DST_OUT),
    	new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP),
    	new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP),
    	new PorterDuffXfermode(PorterDuff.Mode.XOR),
    	new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
    	new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
    	new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
    	new PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    };

	/**
	 * Called from setCanvas, so each new canvas starts unrotated with the current TextRenderer
	 * typeface.
	 */
	public void resetDrawState(){
		orientation = 0;
		paint.setTypeface(TextRenderer.currentTypeface);

	}

	/**
	 * Builds matrix so that a w by h bitmap drawn through it lands with its top-left corner at x,
	 * y after a flip or a turn. The draw methods call this only for nonzero codes, and a code
	 * outside 1 to 7 leaves matrix as it was last set.
	 */
	private void applyOrientation(int x, int y, int w, int h, int orientation){
		switch(orientation) {
		case 1:
            matrix.reset();
            matrix.postScale(-1, 1);
            matrix.postTranslate(x+w, y);
			break;
		case 2:
            matrix.reset();
            matrix.postScale(1, -1);
            matrix.postTranslate(x, y+h);
			break;
		case 3:
            matrix.reset();
            matrix.postRotate(180);
            matrix.postTranslate(x+w, y+h);
			break;
		// Codes 4 to 7 turn the bitmap a quarter, so its footprint becomes h wide and w tall. At
		// 90 degrees a point (px, py) maps to (-py, px), which spans x from -h to 0, so adding x+h
		// makes it start at x.
		case 4:
            matrix.reset();
            matrix.postRotate(90);
            matrix.postTranslate(x+h, y);
			break;
		case 5:
            matrix.reset();
            matrix.postRotate(270);
            matrix.postTranslate(x, y+w);
			break;
		case 6:
			matrix.reset();
			matrix.postRotate(270);
			matrix.postScale(-1, 1);
			matrix.postTranslate(x+h, y+w);
			break;
		// Rotating 270 and then mirroring vertically already places the bitmap from 0 to h across
		// and from 0 to w down, so only x, y is added.
		case 7:
			matrix.reset();
			matrix.postRotate(270);
			matrix.postScale(1, -1);
			matrix.postTranslate(x, y);
			break;
		}
	}

	/**
	 * Copies the font's size and anti-alias flag into the paint; with no font, the paint keeps its
	 * previous text settings.
	 */
	private void applyTextStyle(){
		if(font != null){
			paint.setTextSize((float)font.getTextSize());
			paint.setAntiAlias(font.isAntiAlias());
		}
	}

	/**
	 * Caches the canvas size, or zero when detached, and resets orientation and typeface for the
	 * new target.
	 */
	public void setCanvas(Canvas canvas){
		this.canvas = canvas;
		if(this.canvas != null){
			canvasWidth = this.canvas.getWidth();
			canvasHeight = this.canvas.getHeight();
		}
		else{
			canvasWidth = 0;
			canvasHeight = 0;
		}
		this.resetDrawState();
	}

	public Canvas getCanvas(){
		return canvas;
	}

	public void setFont(TextRenderer font){
		this.font = font;
	}

	/**
	 * Pushes the font size into the paint before reading it, so the result follows the current
	 * font rather than the last drawn text.
	 */
	public int getTextSize(){
		this.applyTextStyle();
		return (int)paint.getTextSize();
	}

	/**
	 * Uses the paint's text size as last applied by applyTextStyle, which only drawText and
	 * getTextSize call.
	 */
	public float measureText(String text){
		if(paint != null){
			return paint.measureText(text);
		}
		return 0;
	}

	public void setOrientation(int orientation){
		this.orientation = orientation;
	}

	public int getOrientation(){
		return orientation;
	}

	/**
	 * The color's own alpha byte is dropped, and both the paint alpha and the stored alpha are
	 * forced to 255.
	 */
	public void setColor(int color){
		paint.setARGB(255, Color.red(color), Color.green(color), Color.blue(color));
		alpha = 255;
	}

	public void setRgb(int r, int g, int b){
		paint.setARGB(255, r, g, b);
		alpha = 255;
	}

	public void setShader(Image img) {
		Shader shader = null;
		if(img != null) {
			shader = new BitmapShader(img.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		}
		paint.setShader(shader);
	}

	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	public void setMatrix(Matrix matrix) {
		canvas.setMatrix(matrix);
	}

	public Matrix getMatrix() {
		return canvas.getMatrix();
	}

	// 0: normal drawing, 1: lighten
	public void setBlendMode(int mode) {
		// Mode values other than 0 and 1 are stored but leave the paint's transfer mode unchanged.
		blendMode = mode;
		switch (mode) {
		case 0:
			paint.setXfermode(null);
			break;
		case 1:
			paint.setXfermode(lightenMode);
			break;
		}
	}

	public int getBlendType() {return blendMode;}

	public void setColorWithAlpha(int r, int g, int b, int a){
		paint.setARGB(a, r, g, b);
		alpha = a;
	}

	public void setCashMode(boolean mode) {cashMode = mode;}
	public boolean isCashMode() {return cashMode;}

	public void clearTextCaches(){
		if(textCaches != null){
			textCaches.clear();
		}
	}
	/**
	 * Replays every recorded text draw, scaling each stored size, position, clip and matrix
	 * translation by the DrawInfo scale and adding its origin to the translation. Cache mode is
	 * switched off first, and stays off, so the drawText calls below paint the text instead of
	 * recording it again. The list itself is not emptied.
	 */
	public void addTextCache(DrawInfo mTf){
		if(textCaches != null){
			setCashMode(false);

			final float[] tfMatrix = matrixValues;
			final int num = textCaches.size();

			// Vertical nudge from the scale: scale 2.0 gives -1.0 and offsetY -1, while 1.5 gives
			// -0.5, which the int cast truncates to 0.
			final float invScale = -1.0f * (mTf.getScale() - 1.0f);
			final int offsetY = (int)invScale;

			for( int j = 0; j < num; ++j ){
				DrawParams params = (DrawParams)textCaches.get(j);

				// Fields are read back in the layout drawText wrote: flipped holds anti-alias,
				// frameIndex the text size, alpha the paint color and offsetX the text alpha.
				// setColor forces alpha to 255, so the saved alpha is put back right after.
				font.setAntiAlias(params.flipped);
				font.setTextSize((int)(params.frameIndex * mTf.getScale()));
				this.setColor(params.alpha);
				alpha = params.offsetX;

				// Only the translation is rescaled, and the stored matrix is rewritten in place.
				// Example: a translation of 10 with scale 2 and origin 5 becomes 25.
				params.transform.getValues(tfMatrix);
				tfMatrix[Matrix.MTRANS_X] = (tfMatrix[Matrix.MTRANS_X] * mTf.getScale()) + mTf.getOriginX();
				tfMatrix[Matrix.MTRANS_Y] = (tfMatrix[Matrix.MTRANS_Y] * mTf.getScale()) + mTf.getOriginY();
				params.transform.setValues(tfMatrix);
				this.setMatrix(params.transform);

				// The clip is replaced by the scaled rectangle and reset to the full canvas after
				// the text, so one entry's clip does not carry into the next.
				if(params.clipRect != null){
					this.clipRect((int)(params.clipRect.left * mTf.getScale()), (int)(params.clipRect.top * mTf.getScale()), (int)(params.clipRect.width() * mTf.getScale()), (int)(params.clipRect.height() * mTf.getScale()));
				}
				this.drawText(params.text, (float)params.width * mTf.getScale(), (float)params.height * mTf.getScale() + offsetY);
				if(params.clipRect != null){
					this.clipToCanvas();
				}
			}
		}
	}

	public void addTextCache(DrawParams params){
		if(params != null){
			if(textCaches == null){
				textCaches = new ArrayList();
			}
			textCaches.add(params);
		}
	}

	public void clearSprites(){
		if(sprites != null){
			sprites.clear();
		}
	}
	public void addSprite(Metrics m){
		if(m != null){
			if(sprites == null){
				sprites = new ArrayList();
			}
			sprites.add(m);
		}
	}

	/**
	 * Draws each queued sprite's whole image, stretched to a box whose left and top are offset by
	 * the unscaled DrawInfo origin and whose width and height are the metrics' right and bottom
	 * values. The image is taken from GameUtil.m_img at the low word of extra.
	 */
	public void drawSprites(DrawInfo mTf){
		if(sprites != null){
			final int num = sprites.size();
			for(int i = 0; i < num; ++i){

				Metrics m = (Metrics)sprites.get(i);
				final int imageIndex = GameUtil.LOWORD(m.extra);
				final Image img = GameUtil.m_img[imageIndex];

				final int left = (int)(m.left + mTf.getOriginX());
				final int top = (int)(m.top + mTf.getOriginY());
				final int right = (int)(m.right);
				final int bottom = (int)(m.bottom);

				drawImageRegionScaled(img, left, top, right,bottom, 0, 0, img.getWidth(), img.getHeight());
			}
		}
	}

	public void drawText(String str, float x, float y){
		// Display scaling is skipped while recording, so cached entries keep the unreduced size.
		// Otherwise, when ENABLE_DISPLAY_SCALE is set, the font shrinks by the truncated display
		// scale for this call only and is restored at the end; for example, size 24 with scale 2.0
		// draws at 22.
		boolean textScale = (GameUtil.ENABLE_DRAW_TEXT_CASH && this.cashMode) ? false:GameUtil.ENABLE_DISPLAY_SCALE;
		int savedTextSize = 0;
		if(textScale){
			float rate = GameUtil.m_displayInfo != null ? GameUtil.m_displayInfo.getScale(): 1.0f;
			savedTextSize = font.getTextSize();
			font.setTextSize(savedTextSize - (int)(1.0f * rate));
		}

		if(canvas != null){
			if(GameUtil.ENABLE_DRAW_TEXT_CASH && this.cashMode){
				// Captures the current font, alpha, position, matrix, color and clip for replay by
				// addTextCache(DrawInfo); nothing is drawn now.
				DrawParams params = new DrawParams();
				params.frameIndex = font.getTextSize();
				params.flipped = font.isAntiAlias();
				params.offsetX = alpha;
				params.width = (int)x;
				params.height = (int)y;
				params.text = new String(str);
				params.transform = this.getMatrix();
				params.alpha = paint.getColor();
				params.clipRect = this.getClipBounds();
				this.addTextCache(params);
			}
			else{
				applyTextStyle();
				paint.setAlpha(alpha);
				// y is treated as the top of the text. The baseline moves down by the ascent and
				// up by half the descent, so with ascent -20 and descent 5, y 100 draws at
				// baseline 117.5.
				canvas.drawText(str, x, y - paint.ascent() - paint.descent() / 2, paint);
			}
		}

		if(textScale){
			font.setTextSize(savedTextSize);
		}
	}

	/**
	 * Draws at x, y with the orientation last set by setOrientation.
	 */
	public void drawImage(Image img, int x, int y){
		if(canvas != null){
			paint.setAlpha(img.getAlpha());
			paint.setAntiAlias(img.isAntiAlias());
			this.drawImageRotated(img, x, y, getOrientation());
		}
	}

	public void drawImageWithMatrix(Image img, Matrix m){
		if(canvas != null){
			paint.setAlpha(img.getAlpha());
			paint.setAntiAlias(img.isAntiAlias());
			canvas.drawBitmap(img.getBitmap(), m, paint);
		}
	}
	/**
	 * Clamps src in place so its size does not exceed the image, which changes the caller's Rect;
	 * for example, a 100 by 100 src on a 64 by 64 image becomes 64 by 64. An empty or inverted src
	 * draws nothing.
	 */
	public void drawImageRect(Image img, Rect src, Rect dst) {
		if(canvas != null) {
			final int w = src.width();
			final int h = src.height();
			if( (0 < w) && (0 < h) ) {
				final int srcWidth = (w > img.getWidth()) ? img.getWidth(): w;
				final int srcHeight = (h > img.getHeight()) ? img.getHeight(): h;

				src.right = src.left + srcWidth;
				src.bottom = src.top + srcHeight;

				paint.setAlpha(img.getAlpha());
				paint.setAntiAlias(img.isAntiAlias());
				canvas.drawBitmap(img.getBitmap(), src, dst, paint);
			}
		}
	}

	public void drawImageRotated(Image img, int x, int y, int orientation) {
		if(canvas != null) {
			paint.setAlpha(img.getAlpha());
			paint.setAntiAlias(img.isAntiAlias());
			// Orientation 0 draws directly. Other codes go through the matrix from
			// applyOrientation, which already includes the x, y offset.
			if(orientation != 0){
				applyOrientation(x, y, img.getWidth(), img.getHeight(), orientation);
				canvas.drawBitmap(img.getBitmap(), matrix, paint);
			} else {
				canvas.drawBitmap(img.getBitmap(), x, y, paint);
			}
		}
	}

	/**
	 * The copied size is capped at the image size, but srcX and srcY are not checked against it.
	 * With an orientation, the canvas is transformed and the region is drawn at the origin, then
	 * restore brings back the earlier matrix so later draws are unaffected.
	 */
	public void drawImageRegion(Image img, int x, int y, int srcX, int srcY, int width, int height){
		if(canvas != null && width > 0 && height > 0){
			int srcWidth = (width > img.getWidth()) ? img.getWidth(): width;
			int srcHeight = (height > img.getHeight()) ? img.getHeight(): height;
			Rect src = new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight);

			paint.setAlpha(img.getAlpha());
			paint.setAntiAlias(img.isAntiAlias());
			if(getOrientation() != 0) {
				applyOrientation(x, y, srcWidth, srcHeight, getOrientation());
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.concat(matrix);
	            Rect dst = new Rect(0, 0, srcWidth, srcHeight);
	            canvas.drawBitmap(img.getBitmap(), src, dst, paint);
	            canvas.restore();
			} else {
				Rect dst = new Rect(x, y, x + srcWidth, y + srcHeight);
				canvas.drawBitmap(img.getBitmap(), src, dst, paint);
			}
		}
	}

	/**
	 * scaleWidth and scaleHeight are fixed point with 4096 as 1.0, so 2048 halves the image and
	 * 8192 doubles it. Scaling is about the rotation point in image space, before the image is
	 * moved to x, y.
	 */
	public void drawImageScaled(Image img, int x, int y, int scaleWidth, int scaleHeight, int rotationPointX, int rotationPointY) {
		if(canvas != null) {
			paint.setAlpha(img.getAlpha());
			paint.setAntiAlias(img.isAntiAlias());
			matrix.reset();
			matrix.postScale(scaleWidth / 4096.0f, scaleHeight / 4096.0f, rotationPointX, rotationPointY);
			matrix.postTranslate(x, y);

			canvas.drawBitmap(img.getBitmap(), matrix, paint);
		}
	}

	/**
	 * Stretches the source rectangle to fill a scaleWidth by scaleHeight box at x, y; with an
	 * orientation, that box is drawn at the origin of the transformed canvas.
	 */
	public void drawImageRegionScaled(Image img, int x, int y, int scaleWidth, int scaleHeight, int srcX, int srcY, int srcWidth, int srcHeight ) {
		if(canvas != null && scaleWidth > 0 && scaleHeight > 0) {
			Rect dst = new Rect(x, y, x + scaleWidth, y + scaleHeight);
			Rect src = new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight);

			paint.setAlpha(img.getAlpha());
			paint.setAntiAlias(img.isAntiAlias());
			if(getOrientation() != 0) {
				applyOrientation(x, y, scaleWidth, scaleHeight, getOrientation());
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.concat(matrix);
				dst.set(0, 0, scaleWidth, scaleHeight);
				canvas.drawBitmap(img.getBitmap(), src, dst, paint);
				canvas.restore();
			} else {
				canvas.drawBitmap(img.getBitmap(), src, dst, paint);
			}
		}
	}

	/**
	 * Textures a triangle fan from the image through a clamped bitmap shader, using texs as bitmap
	 * pixel coordinates. The shader is cleared afterwards, even if one was set before.
	 */
	public void drawMesh(Image img, int length, float[] verts, int vertsOffset, float[] texs, int texsOffset ){
		setShader(img);
		if(canvas != null) {
			canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, length, verts, vertsOffset, texs, texsOffset, null, 0, null, 0, 0, paint);
		}
		setShader(null);
	}

	public void drawStrokeArc(int x, int y, int width, int height, int pathAngle, int pathSweep){
		if(canvas != null) {
			// Style returns to FILL afterwards, so later rect and arc draws fill rather than
			// outline.
			paint.setStyle(Paint.Style.STROKE);
			RectF oval = new RectF(x, y, x + width, y + height);
			canvas.drawArc(oval, pathAngle, pathSweep, false, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		RectF oval = new RectF(x, y, x + width, y + height);
		canvas.drawArc(oval, startAngle, arcAngle, false, paint);
	}

	public void strokeRect(int x, int y, int width, int height) {
		if(canvas != null) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(x, y, x + width, y + height, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2){
		if(canvas != null) {
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public int getCanvasWidth() {
		return canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}

	/**
	 * Replaces the clip with the whole canvas, undoing clipRect.
	 */
	public void clipToCanvas()
	{
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
	}

	/**
	 * Takes a width and height rather than a right and bottom edge, and replaces the existing clip
	 * instead of intersecting with it.
	 */
	public void clipRect(int x, int y, int width, int height) {
		canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
	}

	public Rect getClipBounds() {
		return canvas.getClipBounds();
	}

	/**
	 * Saves clip state only; pair each call with restore.
	 */
	public void save() {
		if(canvas != null) {
			canvas.save(Canvas.CLIP_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		}
	}

	public void restore() {
		if(canvas != null) {
			canvas.restore();
		}
	}

	/**
	 * Returns a copy of src in which every pixel keeps its alpha but turns white. The bitmap is
	 * copied, then a white rect is drawn with SRC_IN, which keeps the new color only where the
	 * copy has coverage. Afterwards the paint is white at full alpha with no transfer mode, which
	 * clears any blend mode set earlier. Returns null while no canvas is attached, even though
	 * drawing goes to a private canvas.
	 */
	public Image createTintedImage(Image src) {
		Image ret = null;
		if(canvas != null) {
			paint.setAlpha(255);
			paint.setAntiAlias(false);

			final int bufWidth = src.getWidth();
			final int bufHeight = src.getHeight();
			Bitmap bitmap = Bitmap.createBitmap(bufWidth, bufHeight, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(bitmap);

			Rect srcRect = new Rect(0, 0, bufWidth, bufHeight);
			bitmapCanvas.drawBitmap(src.getBitmap(), srcRect, srcRect, paint);

			paint.setXfermode(blendModes[5]);
			this.setRgb(255, 255, 255);
			bitmapCanvas.drawRect(0, 0, src.getWidth(), src.getHeight(), paint);
			paint.setXfermode(null);
			ret = new Image(bitmap);
		}
		return ret;
	}
}
