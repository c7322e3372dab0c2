/*
 * A ListView of collapsible rows: each tap toggles the row through the row's own click handling.
 * When the row ends up open, the list collapses the other row that was open, records the new one
 * and scrolls so the expanded row fits. The open row is held in mOpenView and reported to the
 * optional OpenedRowData listener on every change, with null once a tap closes a row.
 */
package ca.zalvorio.makeshiftlive.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Custom {@link ListView} to handle collapsible cells. Only one can be open at a time, for now.
 */
public class MSLCollapsibleListView extends ListView implements AdapterView.OnItemClickListener {

  /**
   * Receives the data id of the row now open, or null when a tap closed the row.
   */
  public interface OpenedRowData {
    void setOpenedDataId(Object dataId);
  }

  private MSLCollapsibleListLayout mOpenView;
  private OpenedRowData mOpenedRowData;

  public MSLCollapsibleListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
    MSLCollapsibleListLayout row = (MSLCollapsibleListLayout) view;
    row.onClick(row);
    if (row.isOpen()) {
      scrollToShowRow(row);
      collapseOpenedView(row);
    } else {
      setOpenedViewAndData(null);
    }
  }

  /**
   * Collapses a row that's been opened.
   * Only one can be open at a time for now.
   * @param clickedRow The row that was just clicked
   */
  private void collapseOpenedView(MSLCollapsibleListLayout clickedRow) {
    int openedHeight = 0;
    // Defaults to getCount(), which is past every row position, so a row with nothing collapsed
    // above it gets no height subtracted in scrollToFitRow.
    int openedPosition = getCount();
    if (mOpenView != null && mOpenView.isOpen()) {
      if (clickedRow != mOpenView) {
        // Height is read before toggle() so it is the expanded size the list is about to lose.
        openedHeight = mOpenView.getChildView().getHeight();
        openedPosition = mOpenView.getPosition();
        mOpenView.toggle();
        mOpenView.toggleBackground(false);
      }
    }
    scrollToFitRow(clickedRow, openedPosition, openedHeight);
    setOpenedViewAndData(clickedRow);
  }

  public void setOpenedViewAndData(MSLCollapsibleListLayout rowOpened) {
    mOpenView = rowOpened;
    if (mOpenedRowData != null) {
      Object dataId = rowOpened == null ? null : rowOpened.getOpenedDataId();
      mOpenedRowData.setOpenedDataId(dataId);
    }
  }

  private void scrollToFitRow(final MSLCollapsibleListLayout row, int openedPosition, int openedHeight) {
    final int position = row.getPosition();
    // Only a row collapsed above this one shifts it up
    int heightAbove = openedPosition < position ? openedHeight : 0;

    if (row.getBottom() + row.targetHeight() - heightAbove > getHeight()) {
      // Offset at which the row's height plus targetHeight ends at the list's bottom, e.g. list
      // height 1000, row height 100 and target 300 give 600; clamped at 0 when the row outgrows
      // the list.
      int top = Math.max(0, getHeight() - row.targetHeight() - row.getHeight());
      row.postDelayed(new Runnable() {
        @Override
        public void run() {
          smoothScrollToPositionFromTop(position, top, 300);
        }
      }, 300);
    }

    // mOpenView is still the row just collapsed, because collapseOpenedView records the new row
    // only after this method returns.
    if (mOpenView != null && openedHeight > mOpenView.getBottom() - getTop()) {
      int top = Math.max(0, openedHeight);
      row.post(new Runnable() {
        @Override
        public void run() {
          smoothScrollToPositionFromTop(position, top, 300);
        }
      });
    }
  }

  private void scrollToShowRow(final MSLCollapsibleListLayout row) {
    if (row.getTop() < 0) {
      row.post(new Runnable() {
        @Override
        public void run() {
          smoothScrollToPositionFromTop(row.getPosition(), 0, 300);
        }
      });
    }
  }

  public void setOpenRowData(OpenedRowData rowData) {
    mOpenedRowData = rowData;
  }
}
