/*
 * Replaces a text range with the same text drawn over a rounded rectangle in the given color.
 * getSize reserves the text's measured width. draw fills that width across the full line height,
 * from top to bottom, and then draws the text on its baseline.
 */
package ca.zalvorio.makeshiftlive.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

/**
 * Span to add a rounded color background to text.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private int mColor;

    public RoundedBackgroundSpan(int color) {
        super();
        mColor = color;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int cornerRadius = MakeShiftLiveApp.getApp().getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
        float spanTextLength = measureText(paint, text, start, end);
        RectF roundedRect = new RectF(x, top, x + spanTextLength, bottom);
        // The shared paint's color is restored before the text is drawn, so the text keeps its own
        // color instead of mColor.
        int prevColor = paint.getColor();
        paint.setColor(mColor);
        canvas.drawRoundRect(roundedRect, cornerRadius, cornerRadius, paint);
        paint.setColor(prevColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(measureText(paint, text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
