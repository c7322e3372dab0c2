/*
 * Keeps one schedule row's name and positions as immutable values, with a DiffUtil callback for
 * list diffing.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * The name column entry of a schedule row: the user's name and positions, keyed by the user id.
 */
public class SideHeader {

    public static DiffUtil.ItemCallback<SideHeader> DIFF_CALLBACK = new DiffUtil.ItemCallback<SideHeader>() {

        @Override
        public boolean areItemsTheSame(SideHeader oldItem, SideHeader newItem) {
            // Identity is the user id alone, so a renamed user is the same item and is reported as
            // changed, not removed and inserted.
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(SideHeader oldItem, SideHeader newItem) {
            // Objects.equals treats two null names or positions as equal and never throws on null.
            return Objects.equals(oldItem.name, newItem.name)
                    && Objects.equals(oldItem.position, newItem.position);
        }
    };

    private final long id;
    private final String name;
    private final String position;

    public SideHeader(long id, String name, String position) {
        this.id = id;
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }
}
