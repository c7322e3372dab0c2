package ca.zalvorio.makeshiftlive.component.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * An horizontal line with one or many colors. In the case of many colors, each color will be divided by the size of the array.
 */
public class ColorsShape extends Shape {


  private float mStrokeWidth;
  private int[] mColors;


  public ColorsShape(float strokeWidth, int[] colors) {
    mStrokeWidth = strokeWidth;
    mColors = colors;


  }

  public float getStrokeWidth() {
    return mStrokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    mStrokeWidth = strokeWidth;
  }

  public int[] getColors() {
    return mColors;
  }

  public void setColors(int[] colors) {
    mColors = colors;
  }


  @Override
  public void draw(Canvas canvas, Paint paint) {
    // Each color gets an equal share of the width. With 4 colors, each gets 0.25. An empty array
    // draws nothing.
    float sharePerColor = 1f / mColors.length;
    paint.setStrokeWidth(mStrokeWidth);

    int i = 0;
    for (int color : mColors) {
      paint.setColor(color);
      // i++ between the start and end arguments makes segment i run from i*share to (i+1)*share of
      // the width.
      canvas.drawLine(sharePerColor * i++ * getWidth(), getHeight() / 2,
        sharePerColor * i * getWidth(), getHeight() / 2, paint);
    }
  }

}
