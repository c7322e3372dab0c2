/*
 * One time slot in a Gantt row. It holds the owner's user id, which is -1 when there is no user,
 * the ordered bars drawn in the slot, and an optional current-time marker offset. DIFF_CALLBACK
 * lets a DiffUtil-based adapter match cells by user id. It counts a cell as changed when the
 * marker offset differs or when any bar differs, comparing bars pairwise in order.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import ca.zalvorio.makeshiftlive.data.generated.User;

import java.util.ArrayList;
import java.util.List;

public class GanttCell {
    public static DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback<GanttCell>() {
        @Override
        public boolean areItemsTheSame(@NonNull GanttCell oldItem, @NonNull GanttCell newItem) {
            // Identity is the user id alone, so cells of the same user, or any two user-less cells
            // at -1, count as the same item.
            return oldItem.userId == newItem.userId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull GanttCell oldItem, @NonNull GanttCell newItem) {
            // A marker moving from -1 to 0.75, or from 0.5 to 0.75, counts as changed content.
            if (oldItem.currentTimeOffset != newItem.currentTimeOffset) {
                return false;
            }
            List<GanttBar> oldBars = oldItem.ganttBars;
            List<GanttBar> newBars = newItem.ganttBars;
            if (oldBars.size() != newBars.size()) {
                return false;
            }
            // The comparison is by index, so the same bars in a different order count as a change.
            for (int i = 0; i < oldBars.size(); i++) {
                final GanttBar oldBar = oldBars.get(i);
                final GanttBar newBar = newBars.get(i);
                if (!oldBar.equals(newBar)) {
                    return false;
                }
            }
            return true;
        }
    };
    private final long userId;
    final List<GanttBar> ganttBars;
    /**
     * -1 means no marker. DummyRow sets it to a fraction of an hour.
     */
    private float currentTimeOffset = -1f;

    public GanttCell(User user) {
        if (user == null) {
            userId = -1;
        } else {
            userId = user.getId();
        }
        ganttBars = new ArrayList<>();
    }

    /**
     * Returns the live list, so callers can add bars to it directly.
     */
    public List<GanttBar> getGanttBars() {
        return ganttBars;
    }

    /**
     * Adds up the bar heights, for example bars of 10 and 12 give 22. A cell with no bars gives 0.
     */
    float getHeightOfBars() {
        float height = 0;
        for (GanttBar ganttBar : ganttBars) {
            height += ganttBar.getHeight();
        }
        return height;
    }

    public float getCurrentTimeOffset() {
        return currentTimeOffset;
    }

    public void setCurrentTimeOffset(float currentTimeOffset) {
        this.currentTimeOffset = currentTimeOffset;
    }
}
