/*
 * Returns the pixel width of text by laying out a throwaway TextView in medium sans-serif at the
 * given pixel size. Results are cached by text and size, so each pair is measured once.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import java.util.concurrent.ConcurrentHashMap

object GanttBarTextMeasurer {

    private val cache = ConcurrentHashMap<String, Int>()

    fun measure(text: String, context: Context, dimen: Float): Int {
        // Empty text returns 0 without creating a view or touching the cache.
        if (text.isEmpty()) return 0

        // For example, "Ann" at 36.0 gives the key "Ann 36.0".
        val key = "$text $dimen"
        return cache[key] ?: internalMeasure(text, context, dimen).also { cache[key] = it }
    }

    private fun internalMeasure(text: String, context: Context, dimen: Float): Int {
        val textView = TextView(context)
        textView.setPadding(0, 0, 0, 0)
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
        textView.setText(text, TextView.BufferType.SPANNABLE)
        // An UNSPECIFIED spec with size 0 lets the view take its full, unconstrained width.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(measureSpec, measureSpec)
        return textView.measuredWidth
    }

}
