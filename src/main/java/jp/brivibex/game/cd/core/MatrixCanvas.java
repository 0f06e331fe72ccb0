/*
 * Keeps its own Matrix, copied from a MatrixHolder in setup and replaced whole by setMatrix, and
 * pushes that matrix onto the wrapped canvas just before each clip or draw call. Calls for colour,
 * font, blend mode, cache mode and orientation go straight through without the matrix. So do the
 * size, clip-bounds and text queries, save, restore and clipToCanvas. setup can later rebind the
 * same wrapper to another canvas and holder.
 */
package jp.brivibex.game.cd.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.graphics.TextRenderer;

// Wraps another Graphics and applies its own matrix before each drawing call.
public class MatrixCanvas extends Graphics {
    private Graphics canvas;
    /**
     * Android's Matrix.set copies values, so later changes to holder.matrix or to a matrix passed
     * to setMatrix do not reach this copy.
     */
    private Matrix matrix2;

    public MatrixCanvas(Graphics graphics, MatrixHolder holder) {
        matrix2 = new Matrix();
        setup(graphics, holder);
    }

    /**
     * Returns the wrapped canvas itself; ImageHolder uses it to reach the canvas beneath the
     * wrapper.
     */
    public Graphics resetPaint() {
        return canvas;
    }

    @Override
    public void setColor(int color) {
        canvas.setColor(color);
    }

    @Override
    public void setRgb(int r, int g, int b) {
        canvas.setRgb(r, g, b);
    }

    @Override
    public void clipRect(int x, int y, int w, int h) {
        // The matrix is set before the clip, so the clip rectangle gets the same transform as the
        // draws that follow.
        canvas.setMatrix(matrix2);
        canvas.clipRect(x, y, w, h);
    }

    @Override
    public void drawArc(int a, int b, int c, int d, int e, int f) {
        canvas.setMatrix(matrix2);
        canvas.drawArc(a, b, c, d, e, f);
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Only stores the matrix; the wrapped canvas receives it on the next clip or draw call.
        matrix2.set(matrix);
    }

    @Override
    public void drawText(String s, float x, float y) {
        canvas.setMatrix(matrix2);
        canvas.drawText(s, x, y);
    }

    @Override
    public void setFont(TextRenderer ts) {
        canvas.setFont(ts);
    }

    public void setup(Graphics g, MatrixHolder holder) {
        canvas = g;
        // matrix2 is reused, so rebinding through setup needs no new Matrix.
        matrix2.set(holder.matrix);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        canvas.setMatrix(matrix2);
        canvas.drawImage(image, x, y);
    }

    @Override
    public void drawImageRotated(Image image, int x, int y, int angle) {
        canvas.setMatrix(matrix2);
        canvas.drawImageRotated(image, x, y, angle);
    }

    @Override
    public void drawImageRegion(Image image, int x, int y, int w, int h, int dx, int dy) {
        canvas.setMatrix(matrix2);
        canvas.drawImageRegion(image, x, y, w, h, dx, dy);
    }

    @Override
    public void drawImageRegionScaled(Image image, int x, int y, int w, int h, int dx, int dy, int dw, int dh) {
        canvas.setMatrix(matrix2);
        canvas.drawImageRegionScaled(image, x, y, w, h, dx, dy, dw, dh);
    }

    @Override
    public void drawImageWithMatrix(Image image, Matrix matrix) {
        canvas.setMatrix(matrix2);
        // matrix2 is applied to the canvas first, and the per-image matrix is passed on unchanged;
        // how the two combine is left to the wrapped canvas.
        canvas.drawImageWithMatrix(image, matrix);
    }

    @Override
    public void setCashMode(boolean flag) {
        canvas.setCashMode(flag);
    }

    @Override
    public int getCanvasWidth() {
        return canvas.getCanvasWidth();
    }

    @Override
    public void setBlendMode(int n) {
        canvas.setBlendMode(n);
    }

    @Override
    public void setColorWithAlpha(int a, int b, int c, int d) {
        // Arguments pass on in the same order; FadeEffect calls this with red, green, blue, alpha.
        canvas.setColorWithAlpha(a, b, c, d);
    }

    @Override
    public void drawStrokeArc(int a, int b, int c, int d, int e, int f) {
        canvas.setMatrix(matrix2);
        canvas.drawStrokeArc(a, b, c, d, e, f);
    }

    @Override
    public void drawImageScaled(Image image, int x, int y, int w, int h, int dw, int dh) {
        canvas.setMatrix(matrix2);
        canvas.drawImageScaled(image, x, y, w, h, dw, dh);
    }

    @Override
    public int getCanvasHeight() {
        return canvas.getCanvasHeight();
    }

    @Override
    public void setOrientation(int n) {
        canvas.setOrientation(n);
    }

    @Override
    public void fillRect(int x, int y, int w, int h) {
        canvas.setMatrix(matrix2);
        canvas.fillRect(x, y, w, h);
    }

    @Override
    public void clipToCanvas() {
        // Unlike clipRect, this does not push the matrix first.
        canvas.clipToCanvas();
    }

    @Override
    public void strokeRect(int x, int y, int w, int h) {
        canvas.setMatrix(matrix2);
        canvas.strokeRect(x, y, w, h);
    }

    @Override
    public Matrix getMatrix() {
        // Returns a fresh copy, so editing the result changes nothing here until it is passed back
        // to setMatrix.
        return new Matrix(matrix2);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.setMatrix(matrix2);
        canvas.drawLine(x1, y1, x2, y2);
    }

    @Override
    public int getTextSize() {
        return canvas.getTextSize();
    }

    @Override
    public int getOrientation() {
        return canvas.getOrientation();
    }

    @Override
    public Rect getClipBounds() {
        return canvas.getClipBounds();
    }

    @Override
    public boolean isCashMode() {
        return canvas.isCashMode();
    }

    @Override
    public float measureText(String text) {
        return canvas.measureText(text);
    }

    @Override
    public void save() {
        // save and restore reach only the wrapped canvas; matrix2 is not saved, so restore does
        // not undo a setMatrix on this wrapper.
        canvas.save();
    }

    @Override
    public void restore() {
        canvas.restore();
    }
}
