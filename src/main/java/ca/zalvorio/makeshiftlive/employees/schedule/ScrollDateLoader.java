/*
 * Keeps a sliding window of loaded days for a scrolled RecyclerView in which each day takes
 * cellsPerDay consecutive adapter positions, and moves that window one day at a time as the
 * visible items move past its edges. Subclasses supply the load, unload and prominent-date
 * callbacks, and onScrolled decides when each one fires. A position maps to a day as (days since
 * firstPossibleDate) * cellsPerDay. setCurrentPositions has to seed the window before scroll
 * events are handled, because onScrolled dereferences the loaded dates.
 */
package ca.zalvorio.makeshiftlive.employees.schedule;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public abstract class ScrollDateLoader extends RecyclerView.OnScrollListener {

    /**
     * Adapter position of the first cell of firstDateLoaded. mCurrentLastPosition below is the
     * position of the last cell of lastDateLoaded.
     */
    private int mCurrentFirstPosition;
    private int mCurrentLastPosition;
    private LinearLayoutManager layoutManager;
    private int cellsPerDay;
    private LocalDate firstPossibleDate;
    private LocalDate firstDateLoaded;
    private LocalDate lastDateLoaded;
    /**
     * Whichever loaded edge day the visible range currently sits closer to. It is only ever set to
     * firstDateLoaded or lastDateLoaded.
     */
    private LocalDate mostProminentDate;
    private boolean ignoreScrollEvents = false;

    abstract void loadDataForDate(LocalDate date);

    abstract void unloadDataBeforeDateInclusive(LocalDate date);

    abstract void unloadDataAfterDateInclusive(LocalDate date);

    abstract void changeMostProminentDate(LocalDate date);

    public ScrollDateLoader(LocalDate firstPossibleDate, int cellsPerDay, LinearLayoutManager lm) {
        layoutManager = lm;
        this.cellsPerDay = cellsPerDay;
        this.firstPossibleDate = firstPossibleDate;
    }

    public void setCurrentPositions(LocalDate firstLoaded, LocalDate lastLoaded) {
        firstDateLoaded = firstLoaded;
        lastDateLoaded = lastLoaded;
        mostProminentDate = firstLoaded;
        // With cellsPerDay 4, a first day 3 days after firstPossibleDate and a last day 5 days
        // after it give positions 12 and 5*4+4-1 = 23.
        mCurrentFirstPosition = Days.daysBetween(firstPossibleDate, firstLoaded).getDays() * cellsPerDay;
        mCurrentLastPosition = Days.daysBetween(firstPossibleDate, lastLoaded).getDays() * cellsPerDay + cellsPerDay - 1;
    }

    /**
     * Only the base date changes here, and the stored positions are not recomputed, so
     * setCurrentPositions has to follow to keep them consistent.
     */
    public void setFirstPossibleDate(LocalDate firstPossibleDate) {
        this.firstPossibleDate = firstPossibleDate;
    }

    public boolean overlapsDateRangeLoaded(LocalDate overlappingDate) {
        // Inclusive at both ends, so a date equal to either edge counts as overlapping.
        return !overlappingDate.isAfter(lastDateLoaded) && !overlappingDate.isBefore(firstDateLoaded);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // While ignoring, the positions and dates are frozen and nothing is loaded or unloaded.
        if (ignoreScrollEvents) return;

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With cellsPerDay 4 and a first position of 12, the first day is unloaded once the first
        // visible item passes 16. It is loaded once that item drops below 12. The last-edge
        // thresholds mirror this.
        boolean unloadFirstDateThreshold = firstVisibleItem > mCurrentFirstPosition + cellsPerDay;
        boolean loadFirstDateThreshold = firstVisibleItem < mCurrentFirstPosition;
        boolean loadLastDateThreshold = lastVisibleItem > mCurrentLastPosition;
        boolean unloadLastDateThreshold = lastVisibleItem < mCurrentLastPosition - cellsPerDay;

        //Loading and unloading is independent since unloading can occur when the user scrolls over
        //a day without loading any more days.
        if (unloadFirstDateThreshold) {
            // Each event moves an edge by at most one day, so a fast fling catches up over the
            // scroll events that follow.
            mCurrentFirstPosition += cellsPerDay;
            // The callback gets the old first date before the date advances. When loading, the
            // date moves first and the new date is passed.
            unloadDataBeforeDateInclusive(firstDateLoaded);
            firstDateLoaded = firstDateLoaded.plusDays(1);
        } else if (loadFirstDateThreshold) {
            mCurrentFirstPosition -= cellsPerDay;
            firstDateLoaded = firstDateLoaded.minusDays(1);
            loadDataForDate(firstDateLoaded);
        }

        if (loadLastDateThreshold) {
            mCurrentLastPosition += cellsPerDay;
            lastDateLoaded = lastDateLoaded.plusDays(1);
            loadDataForDate(lastDateLoaded);
        } else if (unloadLastDateThreshold) {
            mCurrentLastPosition -= cellsPerDay;
            unloadDataAfterDateInclusive(lastDateLoaded);
            lastDateLoaded = lastDateLoaded.minusDays(1);
        }

        // Runs only when more than one day is loaded. With a first position of 12 and a last of 15
        // at 4 cells per day, 16 < 15 fails.
        if (mCurrentFirstPosition + cellsPerDay < mCurrentLastPosition) {
            int firstPositionDiff = firstVisibleItem - mCurrentFirstPosition;
            int lastPositionDiff = mCurrentLastPosition - lastVisibleItem;
            // The edge that the visible range is closer to wins. Equal distances change nothing,
            // and the callback fires only when the date actually changes.
            if (firstPositionDiff < lastPositionDiff && !firstDateLoaded.equals(mostProminentDate)) {
                mostProminentDate = firstDateLoaded;
                changeMostProminentDate(mostProminentDate);
            } else if (lastPositionDiff < firstPositionDiff && !lastDateLoaded.equals(mostProminentDate)) {
                mostProminentDate = lastDateLoaded;
                changeMostProminentDate(mostProminentDate);
            }
        }
    }

    public void setIgnoreScrollEvents(boolean newIgnore) {
        ignoreScrollEvents = newIgnore;
    }
}
