/*
 * Binds one horizontal row of GanttCell items. Each cell's view type is its number of GanttBars,
 * so onCreateViewHolder inflates exactly that many bar layouts and the holder caches each bar's
 * line and texts by index. setup then places every line, text and the current-time marker using
 * fractions of the cell width. It also widens the divider on cells that begin a day.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttBar;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttCell;

import java.util.LinkedList;
import java.util.List;

public class EmployeeScheduleAdapter extends ListAdapter<GanttCell, RecyclerView.ViewHolder> {

    private static final String TAG = "EmployeeScheduleAdapter";
    /**
     * Negative margin applied in setupText on the side opposite a text's anchor, so that side does
     * not limit the space the text gets.
     */
    private static final int MARGIN_SAFETY = -200;

    public EmployeeScheduleAdapter() {
        super(GanttCell.DIFF_CALLBACK);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout cell = (FrameLayout) inflater.inflate(R.layout.gantt_cell, parent, false);

        LinearLayout contentBase = cell.findViewById(R.id.content);
        // A cell with no bars drops its content container entirely, and its holder caches no bar
        // views.
        if(viewType == 0){
            cell.removeView(contentBase);
        }else {
            // Bars are appended in order, so child i of contentBase belongs to bar i.
            for (int i = 0; i < viewType; i++) {
                LayoutInflater.from(parent.getContext()).inflate(R.layout.gantt_bar, contentBase);
            }
        }

        return new TimePeriodViewHolder(cell, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TimePeriodViewHolder) holder).setup(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Using the bar count as view type means a holder is only reused for cells with the same
        // count, which setup relies on when it indexes its cached lists by bar index.
        return getItem(position).getGanttBars().size();
    }

    private static class TimePeriodViewHolder extends RecyclerView.ViewHolder{

        private View verticalDivider;
        private View timeLine;
        private List<View> lines = new LinkedList<>();
        private List<TextView> startTexts = new LinkedList<>();
        private List<TextView> endTexts = new LinkedList<>();

        private TimePeriodViewHolder(FrameLayout cell, int viewType) {
            super(cell);

            timeLine = cell.findViewById(R.id.time_line);
            verticalDivider = cell.findViewById(R.id.vertical_divider);

            if(viewType > 0) {
                LinearLayout contentBase = cell.findViewById(R.id.content);
                for (int i = 0; i < viewType; i++) {
                    // Reads the children back in inflation order to pair them with bar indexes.
                    FrameLayout bar = (FrameLayout) contentBase.getChildAt(i);
                    lines.add(bar.findViewById(R.id.line));
                    startTexts.add((TextView) bar.findViewById(R.id.text_start));
                    endTexts.add((TextView) bar.findViewById(R.id.text_end));
                }
            }
        }

        private void setup(int position, GanttCell cell){
            Resources resources = timeLine.getResources();
            // Cell width in pixels. Every bar fraction below is multiplied by it.
            float width = resources.getDimension(R.dimen.gantt_cell_width);
            List<GanttBar> ganttBars = cell.getGanttBars();
            for(int i = 0 ; i < ganttBars.size(); i++){
                GanttBar bar = ganttBars.get(i);
                setupText(startTexts.get(i), bar, width, bar.getStartCharSequence(), true, bar.getBarListener());
                setupText(endTexts.get(i), bar, width, bar.getEndCharSequence(), false, bar.getBarListener());
                setupLine(lines.get(i), bar, width, bar.getHeight());
                // The line takes the same bar listener that non-link texts get.
                lines.get(i).setOnClickListener(bar.getBarListener());
            }
            setupTimeLine(cell.getCurrentTimeOffset(), width);
            // Position 0 and every CELLS_PER_DAY-th position after it start a new day and get the
            // wider day divider.
            verticalDivider.getLayoutParams().width = (int) (position % EmployeesChartFragment.CELLS_PER_DAY == 0 ?
                    resources.getDimension(R.dimen.gantt_main_day_divider_width)
                    : resources.getDimension(R.dimen.gantt_main_divider_width));
        }

        private void setupTimeLine(float currentOffset, float width) {
            // The offset is a fraction of the cell. Values such as -1 or 1.5 hide the marker, and
            // so does NaN, since both comparisons fail.
            if(!(currentOffset >= 0 && currentOffset <= 1)){
                timeLine.setVisibility(View.GONE);
            }else{
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) timeLine.getLayoutParams();
                // An offset of 0.25 on a 100 px cell puts the marker 25 px from the start.
                params.setMargins(Math.round(currentOffset * width), 0, 0, 0);
                timeLine.setLayoutParams(params);
                timeLine.setVisibility(View.VISIBLE);
            }
        }

        private void setupText(TextView text, GanttBar bar, float width, CharSequence content, boolean start,
                               View.OnClickListener listener){
            // Null or empty content hides the text view.
            if (content == null || content.toString().isEmpty()) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(content);
                // Clickable spans need LinkMovementMethod to receive taps, and the bar listener is
                // removed so it does not compete. The else branch clears both settings left from a
                // previous binding of this recycled view.
                if(containsClickableSpans(content)) {
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                    text.setOnClickListener(null);
                }
                else{
                    text.setMovementMethod(null);
                    text.setOnClickListener(listener);
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
                if (start) {
                    // A start text sits textStart * width from the start edge, so 0.3 on a 100 px
                    // cell gives 30 px.
                    params.setMargins(Math.round(bar.getTextStart() * width), 0, MARGIN_SAFETY, 0);
                } else {
                    // An end text keeps (1 - textEnd) * width from the end edge, so textEnd 0.8 on
                    // a 100 px cell gives 20 px.
                    params.setMargins(MARGIN_SAFETY, 0, Math.round((1 - bar.getTextEnd()) * width), 0);
                }
                text.setLayoutParams(params);
            }
        }

        private void setupLine(View line, GanttBar bar, float width, float height){
            line.setBackgroundResource(bar.getColor());
            // The width is the bar's span of the cell, truncated. Start 0.25 and end 0.75 on a 100
            // px cell give 50 px. Fresh params are built each time, so no margins carry over from
            // a previous binding.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((bar.getEnd() - bar.getStart()) * width), (int) (height));

            params.gravity = Gravity.START;
            // A bar starting at 0 stays at START with no margin, and so does a full 0-to-1 bar.
            // Other bars not reaching 1 get a start margin. A bar ending at 1 but starting later
            // is pinned to END instead of using a margin.
            if(bar.getStart() == 0 || bar.getEnd() != 1) {
                if (bar.getStart() != 0)
                    params.setMargins((int) (width * bar.getStart()), 0, 0, 0);
            }else{
                params.gravity = Gravity.END;
            }

            line.setLayoutParams(params);
        }

        private boolean containsClickableSpans(CharSequence content){
            // Only Spanned content can carry spans. A plain String returns false.
            return content instanceof Spanned && ((Spanned) content).getSpans(0, content.length(),ClickableSpan.class).length > 0;
        }
    }
}
