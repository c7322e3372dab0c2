/*
 * Lists the recipients of an announcement, one per row, from a string list passed in the launching
 * intent. onCreate sets up the RecyclerView with a linear layout, dividers and the adapter.
 * onStart then hands the intent's list to the adapter, or closes the screen when the list is
 * absent. The adapter holds the current list and binds each entry's text into a row holder. Auth
 * failures close the screen, and version lockouts show the lockout dialog.
 */
package ca.zalvorio.makeshiftlive.announcements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.core.BaseActivity
import ca.zalvorio.makeshiftlive.databinding.AnnouncementRecipientListActivityBinding
import ca.zalvorio.makeshiftlive.databinding.AnnouncementRecipientListRowBinding
import ca.zalvorio.makeshiftlive.events.Events
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper
import com.squareup.otto.Subscribe

class AnnouncementRecipientListActivity : BaseActivity() {
    private lateinit var binding: AnnouncementRecipientListActivityBinding
    /**
     * Created with the activity so onStart can fill it after setupRecyclerView has attached it.
     */
    private val recipientListAdapter = RecipientListAdapter()

    companion object {
        const val ANNOUNCEMENT_RECIPIENT_LIST_INTENT_KEY = "announcement recipient list intent key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AnnouncementRecipientListActivityBinding.inflate(layoutInflater)
        val view = binding.root

        setTitle(this.getString(R.string.announcement_recipient_list_activity_title))
        setActionBar()

        setupRecyclerView()

        // The view hierarchy is set only after the recycler is configured.
        setContentView(view)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the adapter gets the intent's list again each time the screen
        // becomes visible.
        val recipientListExtra = intent.extras?.getStringArrayList(ANNOUNCEMENT_RECIPIENT_LIST_INTENT_KEY)
        if (recipientListExtra != null) {
            // toList copies the extra into a read-only list before it replaces the adapter's data.
            recipientListAdapter.setRecipientList(recipientListExtra.toList())
        } else {
            finish()
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        binding.announcementRecipientListActivityRecyclerView.layoutManager = layoutManager
        binding.announcementRecipientListActivityRecyclerView.adapter = recipientListAdapter
        // The divider follows the layout manager's orientation, vertical by default, so lines fall
        // between rows.
        binding.announcementRecipientListActivityRecyclerView.addItemDecoration(
                DividerItemDecoration(this, layoutManager.orientation)
        )
    }

    @Subscribe
    override fun onAuthFail(onAuthFail: Events.OnAuthFail?) {
        finish()
    }

    @Subscribe
    override fun onVersionLockout(onVersionLockout: Events.OnVersionLockout?) {
        VersionLockoutHelper.showVersionLockoutDialog(this, onVersionLockout?.responseJson)
    }

    private class RecipientListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var recipientList: List<String> = listOf()

        /**
         * Replaces the whole list and redraws every row; an empty list shows no rows.
         */
        fun setRecipientList(recipientList: List<String>) {
            this.recipientList = recipientList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = AnnouncementRecipientListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AnnouncementRecipientListRowViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return recipientList.size
        }

        /**
         * onCreateViewHolder only creates row holders, so the cast always matches and the row
         * shows the recipient at that position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? AnnouncementRecipientListRowViewHolder)?.setup(recipientList[position])
        }
    }

    private class AnnouncementRecipientListRowViewHolder(val binding: AnnouncementRecipientListRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setup(recipient: String) {
            binding.announcementRecipientListRowTextViewRecipient.text = recipient
        }
    }
}
