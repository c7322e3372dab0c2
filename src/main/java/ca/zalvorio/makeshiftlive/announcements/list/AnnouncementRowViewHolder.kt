/*
 * Fills one announcement row: sender and recipients through format strings, the message body, and
 * a readable timestamp from DateUtil. A click anywhere on the row reports the announcement's id to
 * the listener passed in. setup runs on every rebind and replaces the texts and the click handler,
 * so a recycled holder never keeps a previous announcement.
 */
package ca.zalvorio.makeshiftlive.announcements.list

import androidx.recyclerview.widget.RecyclerView
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.data.generated.Announcement
import ca.zalvorio.makeshiftlive.databinding.AnnouncementRowBinding
import ca.zalvorio.makeshiftlive.util.DateUtil

class AnnouncementRowViewHolder(val view: AnnouncementRowBinding) : RecyclerView.ViewHolder(view.root) {

    fun setup(announcement: Announcement, onClickListener: AnnouncementsAdapter.OnClickListener) {
        with(view) {
            announcementRowTextViewFrom.text = root.resources.getString(R.string.announcements_fragment_sender, announcement.userName)
            announcementRowTextViewTo.text = root.resources.getString(R.string.announcements_fragment_recipient, announcement.recipients)
            announcementRowTextViewMessageBody.text = announcement.messageBody
            // get date
            val display = DateUtil.getReadableTime(announcement.timestamp, null)
            announcementRowTextViewTimestamp.text = display
            // click listener
            root.setOnClickListener { onClickListener.announcementClicked(announcement.id) }
        }
    }
}
