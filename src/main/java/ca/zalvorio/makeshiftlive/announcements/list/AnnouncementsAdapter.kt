/*
 * Keeps the announcements gathered across pages and flattens them into rows grouped under month
 * headers, newest month first, with a loading row at the end while more remain. addPage appends a
 * page, records the server's total, rebuilds the rows and notifies the RecyclerView.
 * removeAllItems clears only the raw list, so the rows on screen show the old data until the next
 * addPage rebuilds them. Creating and binding each row is left to AnnouncementsListItem.
 */
package ca.zalvorio.makeshiftlive.announcements.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.zalvorio.makeshiftlive.data.Page
import ca.zalvorio.makeshiftlive.data.generated.Announcement
import ca.zalvorio.makeshiftlive.util.DateFormatter
import ca.zalvorio.makeshiftlive.util.DateUtil
import org.joda.time.DateTime
import java.util.Date

class AnnouncementsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the latest page. It stays 0 before any page arrives, so isLastPage is true on an
     * empty adapter.
     */
    private var totalCount = 0

    private val announcements = ArrayList<Announcement>()

    /**
     * The flattened rows the RecyclerView reads; replaced as a whole by updateDataSet.
     */
    private var items = listOf<AnnouncementsListItem>()
    private var onClickListener: OnClickListener? = null

    fun isEmpty() =
        announcements.isEmpty()

    /**
     * Example: 40 loaded of 55 gives false and a loading row is added; 55 of 55 gives true.
     */
    fun isLastPage() =
        announcements.size >= totalCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AnnouncementsListItem.createViewHolder(parent, viewType)

    override fun getItemCount() =
        items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        items[position].bind(holder)

    override fun getItemViewType(position: Int) =
        items[position].viewType

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun addPage(page: Page<Announcement>) {
        announcements.addAll(page.items)
        totalCount = page.totalCount
        updateDataSet()
        notifyDataSetChanged()
    }

    fun removeAllItems() {
        announcements.clear()
    }

    private fun updateDataSet() {
        val newItems = ArrayList<AnnouncementsListItem>()

        // Keyed by the first day of each announcement's month in milliseconds. Within a month the
        // announcements keep their order in the raw list, but HashMap order is arbitrary, so the
        // keys are sorted below.
        val listedMonths = HashMap<Long, ArrayList<Announcement>>()
        announcements.forEach { announcement ->
            val monthInMilis = DateUtil.getFirstDayOfMonthInMilis(DateTime(announcement.timestamp))
            val list = listedMonths.getOrPut(monthInMilis) {
                ArrayList()
            }
            list.add(announcement)
        }

        // Descending keys put the newest month first, and each header's text is formatted in UTC.
        listedMonths.toSortedMap (compareByDescending { it }).forEach { (milli, list) ->
            val formatted = DateFormatter.getUTCFormattedDate(Date(milli), DateFormatter.Format.MONTH_YEAR)
            newItems.add(AnnouncementsListItem.SectionHeader(formatted))
            list.forEach { announcement ->
                val listener = object : OnClickListener {
                    override fun announcementClicked(announcementId: Long) {
                        onClickListener?.announcementClicked(announcementId)
                    }
                }
                newItems.add(AnnouncementsListItem.AnnouncementRow(announcement, listener))
            }
        }

        if (!isLastPage()) {
            newItems.add(AnnouncementsListItem.LoadingRow)
        }
        items = newItems
    }

    interface OnClickListener {
        fun announcementClicked(announcementId: Long)
    }
}
