/*
 * Shows one announcement that it fetches using the id passed in the launching intent. onStart
 * reads the id, and getAnnouncement starts a GetAnnouncement request on the event bridge while the
 * progress bar runs. The outcome comes back as a Result to the Otto-subscribed
 * onGetAnnouncementResult. On success, update fills the views; on failure, the error is shown and
 * the screen closes. The loaded response is kept in a field that stops repeat fetches and supplies
 * the recipient list opened from the To view.
 */
package ca.zalvorio.makeshiftlive.announcements

import android.content.Intent
import android.os.Bundle
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.announcements.server.AnnouncementResponseNetwork
import ca.zalvorio.makeshiftlive.announcements.server.GetAnnouncement
import ca.zalvorio.makeshiftlive.core.BaseActivity
import ca.zalvorio.makeshiftlive.data.Failure
import ca.zalvorio.makeshiftlive.data.Result
import ca.zalvorio.makeshiftlive.data.Success
import ca.zalvorio.makeshiftlive.databinding.AnnouncementDetailActivityBinding
import ca.zalvorio.makeshiftlive.events.Events
import ca.zalvorio.makeshiftlive.util.DateUtil
import ca.zalvorio.makeshiftlive.util.MessageUtil
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper
import com.squareup.otto.Subscribe
import org.joda.time.DateTimeZone

class AnnouncementDetailActivity : BaseActivity() {
    private lateinit var binding: AnnouncementDetailActivityBinding
    /**
     * Null until a successful result reaches update; it gates both refetching and the To click.
     */
    private var announcementResponseNetwork: AnnouncementResponseNetwork? = null

    companion object {
        const val ANNOUNCEMENT_ID_INTENT_KEY = "announcement id intent key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(this.getString(R.string.announcement_detail_activity_title))
        setActionBar()

        binding = AnnouncementDetailActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.announcementDetailActivityViewTo.setOnClickListener {
            // Before the announcement has loaded, a click on the To view does nothing.
            announcementResponseNetwork?.also { announcement ->
                val intent = Intent(this, AnnouncementRecipientListActivity::class.java).apply {
                    // The recipients are copied into an ArrayList because putStringArrayListExtra
                    // takes that type.
                    putStringArrayListExtra(AnnouncementRecipientListActivity.ANNOUNCEMENT_RECIPIENT_LIST_INTENT_KEY, ArrayList(announcement.recipientList))
                }
                startActivity(intent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Read on every start, not only on creation; with no extras the screen closes instead of
        // fetching.
        val announcementId = intent.extras?.getLong(ANNOUNCEMENT_ID_INTENT_KEY)
        if (announcementId != null) {
            getAnnouncement(announcementId)
        } else {
            finish()
        }
    }

    private fun getAnnouncement(announcementId: Long) {
        // Once a result is stored, returning to this screen, for example from the recipient list,
        // does not fetch again.
        if (announcementResponseNetwork != null) return

        binding.announcementDetailActivityProgressBar.progressiveStart()
        GetAnnouncement(eventBridge, announcementId).execute()
    }

    private fun update(announcement: AnnouncementResponseNetwork) {
        this.announcementResponseNetwork = announcement

        val from = announcement.name
        // Recipients ["x", "y"] display as "x, y".
        val to = announcement.recipientList.joinToString(", ")
        // The time is formatted in the time zone whose ID comes with the announcement.
        val date = DateUtil.formatDateTime(announcement.timestamp, DateTimeZone.forID(announcement.timeZone))
        val body = announcement.body

        binding.announcementDetailActivityTextViewFrom.text = from
        binding.announcementDetailActivityTextViewTo.text = to
        binding.announcementDetailActivityTextViewTimestamp.text = date
        binding.announcementDetailActivityTextViewMessageBody.text = body
    }

    @Subscribe
    fun onGetAnnouncementResult(result: Result<AnnouncementResponseNetwork, String>) {
        // Stopped before branching so the bar ends on both success and failure.
        binding.announcementDetailActivityProgressBar.progressiveStop()

        when (result) {
            is Success -> {
                update(result.value)
            }
            is Failure -> {
                // The reason is shown with the generic message resource as well, then the screen
                // closes because there is nothing to display.
                MessageUtil.showError(result.reason, R.string.generic_error_message)
                finish()
            }
        }
    }

    @Subscribe
    override fun onAuthFail(onAuthFail: Events.OnAuthFail?) {
        finish()
    }

    @Subscribe
    override fun onVersionLockout(onVersionLockout: Events.OnVersionLockout?) {
        // responseJson is passed even when the event is null, in which case the value passed is
        // null.
        VersionLockoutHelper.showVersionLockoutDialog(this, onVersionLockout?.responseJson)
    }
}
