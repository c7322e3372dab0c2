/*
 * Fills the canvas with four triangles that meet at its centre, one on each edge (top, left,
 * right, bottom), each with its own Paint. The setters colour the triangles singly, in pairs or
 * all at once. Every draw rebuilds the paths from the canvas size, so no geometry is cached. Alpha
 * and colour filter requests are ignored, and the drawable always reports itself opaque.
 */
package ca.zalvorio.makeshiftlive.component;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawableTriangles extends Drawable {

    private Paint topPaint;
    private Paint leftPaint;
    private Paint rightPaint;
    private Paint bottomPaint;

    /**
     * Each Paint keeps its default settings until a setter assigns a colour.
     */
    public DrawableTriangles() {
        topPaint = new Paint();
        leftPaint = new Paint();
        rightPaint = new Paint();
        bottomPaint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        Path topPath = new Path();
        // Size comes from the canvas, not getBounds(), so the triangles cover the whole canvas.
        // Integer division puts the apex at (50, 50) on a 101x101 canvas.
        topPath.setLastPoint(canvas.getWidth() / 2, canvas.getHeight() / 2);
        topPath.lineTo(0, 0);
        topPath.lineTo(canvas.getWidth(), 0);
        topPath.close();
        // Drawn in the order top, left, right, bottom; each later triangle paints over the
        // diagonal edge it shares with an earlier one.
        canvas.drawPath(topPath, topPaint);

        Path leftPath = new Path();
        leftPath.setLastPoint(canvas.getWidth() / 2, canvas.getHeight() / 2);
        leftPath.lineTo(0, 0);
        leftPath.lineTo(0, canvas.getHeight());
        leftPath.close();
        canvas.drawPath(leftPath, leftPaint);

        Path rightPath = new Path();
        rightPath.setLastPoint(canvas.getWidth() / 2, canvas.getHeight() / 2);
        rightPath.lineTo(canvas.getWidth(), 0);
        rightPath.lineTo(canvas.getWidth(), canvas.getHeight());
        rightPath.close();
        canvas.drawPath(rightPath, rightPaint);

        Path bottomPath = new Path();
        bottomPath.setLastPoint(canvas.getWidth() / 2, canvas.getHeight() / 2);
        bottomPath.lineTo(0, canvas.getHeight());
        bottomPath.lineTo(canvas.getWidth(), canvas.getHeight());
        bottomPath.close();
        canvas.drawPath(bottomPath, bottomPaint);
    }

    public void setFullColor(int color) {
        topPaint.setColor(color);
        leftPaint.setColor(color);
        rightPaint.setColor(color);
        bottomPaint.setColor(color);
    }

    /**
     * Together, the top and left triangles fill the half above the diagonal that runs from the
     * bottom-left corner to the top-right corner; setBottomRightColor colours the other half.
     */
    public void setTopLeftColor(int color) {
        topPaint.setColor(color);
        leftPaint.setColor(color);
    }

    public void setBottomRightColor(int color) {
        rightPaint.setColor(color);
        bottomPaint.setColor(color);
    }

    public void setTopColor(int color) {
        topPaint.setColor(color);
    }

    public void setLeftColor(int color) {
        leftPaint.setColor(color);
    }

    public void setRightColor(int color) {
        rightPaint.setColor(color);
    }

    public void setBottomColor(int color) {
        bottomPaint.setColor(color);
    }

    @Override

    public void setAlpha(int alpha) {

    }

    @Override

    public void setColorFilter(ColorFilter cf) {

    }

    @Override

    public int getOpacity() {

        return PixelFormat.OPAQUE;

    }
}
