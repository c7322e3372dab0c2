/*
 * Models the three kinds of rows the adapter shows and maps each one to a view-type code, a view
 * holder and a bind step. The adapter asks each item for its viewType, createViewHolder inflates
 * the layout for that code, and bind casts the holder back to the class built for the same code.
 * Because the when blocks cover the sealed subclasses, adding a row kind means updating viewType,
 * bind and createViewHolder together.
 */
package ca.zalvorio.makeshiftlive.announcements.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.data.generated.Announcement
import ca.zalvorio.makeshiftlive.databinding.AnnouncementRowBinding
import ca.zalvorio.makeshiftlive.databinding.SectionHeaderBinding

sealed class AnnouncementsListItem {

    object LoadingRow : AnnouncementsListItem()
    class AnnouncementRow(
        val announcement: Announcement,
        val onClickListener: AnnouncementsAdapter.OnClickListener
    ) : AnnouncementsListItem()
    class SectionHeader(val title: String) : AnnouncementsListItem()

    /**
     * The codes are private to the companion and only ever passed back into createViewHolder.
     */
    val viewType: Int
        get() {
            return when (this) {
                is LoadingRow -> LOADING_ROW
                is AnnouncementRow -> ANNOUNCEMENT_ROW
                is SectionHeader -> SECTION_HEADER
            }
        }

    /**
     * The casts hold because RecyclerView pairs a position with a holder created from the same
     * viewType. LoadingRow has nothing to bind.
     */
    fun bind(viewHolder: RecyclerView.ViewHolder) {
        when (this) {
            is LoadingRow -> {
            }
            is AnnouncementRow -> {
                (viewHolder as AnnouncementRowViewHolder).setup(this.announcement, onClickListener)
            }
            is SectionHeader -> {
                (viewHolder as SectionHeaderViewHolder).setup(title)
            }
        }
    }

    companion object {

        private const val LOADING_ROW = 0
        private const val ANNOUNCEMENT_ROW = 1
        private const val SECTION_HEADER = 2

        fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                LOADING_ROW -> {
                    val view = inflater.inflate(R.layout.loading_row, parent, false)
                    LoadingRowViewHolder(view)
                }
                ANNOUNCEMENT_ROW -> {
                    val binding = AnnouncementRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    AnnouncementRowViewHolder(binding)
                }
                SECTION_HEADER -> {
                    val binding = SectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    SectionHeaderViewHolder(binding)
                }
                else -> throw IllegalStateException("Unknown view type")
            }
        }
    }
}
