/*
 * A value object for one bar drawn inside a GanttCell. It holds horizontal start and end, height,
 * colour, optional start and end labels with their text positions, and a click listener. The
 * fields are package-private, so gantt code sets them directly. GanttCell's diff callback relies
 * on equals to decide whether a cell's bars changed.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt;

import android.text.TextUtils;
import android.view.View;

import java.util.Objects;

public class GanttBar {
    /**
     * fullWidthWithColor sets these to 0 and 1 to span the whole cell.
     */
    float start;
    float end;
    float height;
    int color;

    CharSequence startCharSequence;
    float textStart;

    CharSequence endCharSequence;
    float textEnd;

    View.OnClickListener barListener;

    /**
     * Returns this so calls can be chained. Height, labels and listener are left untouched.
     */
    public GanttBar fullWidthWithColor(int color) {
        this.start = 0f;
        this.end = 1f;
        this.color = color;
        return this;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public View.OnClickListener getBarListener() {
        return barListener;
    }

    public float getTextStart() {
        return textStart;
    }

    public CharSequence getStartCharSequence() {
        return startCharSequence;
    }

    public float getTextEnd() {
        return textEnd;
    }

    public CharSequence getEndCharSequence() {
        return endCharSequence;
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. TextUtils.equals
     * compares label text and accepts nulls. barListener is not compared, so bars that differ only
     * in their listener count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GanttBar bar = (GanttBar) o;
        return Float.compare(bar.height, height) == 0 &&
                Float.compare(bar.start, start) == 0 &&
                Float.compare(bar.end, end) == 0 &&
                color == bar.color &&
                Float.compare(bar.textStart, textStart) == 0 &&
                Float.compare(bar.textEnd, textEnd) == 0 &&
                TextUtils.equals(startCharSequence, bar.startCharSequence) &&
                TextUtils.equals(endCharSequence, bar.endCharSequence);
    }

    @Override
    public int hashCode() {
        // Combines positions, colour, text offsets and labels through Objects.hash.
        return Objects.hash(start, end, color, textStart, startCharSequence, textEnd, endCharSequence);
    }
}
