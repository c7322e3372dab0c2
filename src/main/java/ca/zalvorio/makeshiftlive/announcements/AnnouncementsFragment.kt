/*
 * Shows a paged list of announcements: page 1 is loaded on resume and on the refresh action, and
 * further pages load as the user scrolls. getAnnouncements starts a GetAnnouncements request with
 * eventBridge, and the result comes back through the Otto @Subscribe handler
 * onGetAnnouncementsCompletion. Refreshes and next-page loads have separate in-flight flags, so
 * isLoading stays true until neither is outstanding. If a refresh succeeds while a page load is
 * still pending, that page's result is dropped. The handler keeps the empty-state view, the top
 * progress bar and currentPageNumber in step with what the adapter holds.
 */
package ca.zalvorio.makeshiftlive.announcements

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.announcements.list.AnnouncementsAdapter
import ca.zalvorio.makeshiftlive.announcements.server.GetAnnouncements
import ca.zalvorio.makeshiftlive.component.PaginationScrollListener
import ca.zalvorio.makeshiftlive.core.BaseFragment
import ca.zalvorio.makeshiftlive.core.MainActivity
import ca.zalvorio.makeshiftlive.data.Failure
import ca.zalvorio.makeshiftlive.data.Success
import ca.zalvorio.makeshiftlive.databinding.AnnouncementsFragmentBinding
import ca.zalvorio.makeshiftlive.databinding.ListFragmentEmptyViewBinding
import ca.zalvorio.makeshiftlive.util.MessageUtil
import com.squareup.otto.Subscribe

class AnnouncementsFragment : BaseFragment() {
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through the !! because _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: AnnouncementsFragmentBinding? = null

    /**
     * Inflated with attach set to true, so the empty view becomes a child of the fragment's root
     * and is shown or hidden over the list.
     */
    private lateinit var emptyBinding: ListFragmentEmptyViewBinding

    // Flag to track if data is currently being fetched
    private var isLoading = false

    /**
     * A refresh and a next-page request can be outstanding at the same time, so each has its own
     * flag and isLoading is derived from both when a request completes.
     */
    private var isRefreshInFlight = false
    private var isPageLoadInFlight = false

    // Set when a refresh succeeds while a next-page request is in flight; that page's result is dropped.
    private var isPageLoadStale = false

    private val announcementsAdapter = AnnouncementsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AnnouncementsFragmentBinding.inflate(inflater, container, false)
        emptyBinding = ListFragmentEmptyViewBinding.inflate(inflater, binding.root, true)
        setupActionBar()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupAdapter()
        setupEmptyState()
    }

    /**
     * Set when a row is tapped and read by the next onResume to tell a return from the detail
     * screen apart from a fresh visit.
     */
    private var selectedAnnouncementId: Long? = null

    override fun onResume() {
        super.onResume()
        // Example: tap a row, which sets the id, then press back; onResume clears the id and keeps
        // the loaded pages and scroll position. Any other resume refreshes from page 1 and marks
        // this entry in the slide menu.
        if (selectedAnnouncementId != null) {
            // Returning from a detail screen: reset selectedAnnouncementId without reloading.
            selectedAnnouncementId = null
        } else {
            // Refresh data from network
            getAnnouncements(isRefresh = true)
            (activity as? MainActivity)?.slideMenu?.fragmentSelected(R.id.slide_menu_announcements)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.action_refresh) {
            getAnnouncements(isRefresh = true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun setupActionBar() {
        (activity as? MainActivity)?.run {
            title = getString(R.string.announcements_fragment_title)
            setSubtitle(null)
        }
    }

    /**
     * Incremented before each next-page request, reset to 1 on a successful refresh and
     * decremented when a page load fails, so it tracks the last page asked for.
     */
    private var currentPageNumber = 1

    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(activity)
        binding.announcementsFragmentRecyclerView.run {
            layoutManager = manager
            adapter = announcementsAdapter
            addItemDecoration(DividerItemDecoration(context, manager.orientation))
            addOnScrollListener(object : PaginationScrollListener(manager) {
                override fun loadMoreItems() {
                    // Incremented first so the request asks for the next page: 1 becomes 2 and
                    // page 2 is requested; if that request fails, the completion handler rolls it
                    // back to 1.
                    currentPageNumber++
                    getAnnouncements()
                }

                // Paging stops once the adapter holds at least the total count the server
                // reported.
                override fun isLastPage(): Boolean {
                    return announcementsAdapter.isLastPage()
                }

                override fun isLoading(): Boolean {
                    return this@AnnouncementsFragment.isLoading
                }
            })
        }
    }

    private fun setupAdapter() {
        announcementsAdapter.setOnClickListener(object : AnnouncementsAdapter.OnClickListener {
            override fun announcementClicked(announcementId: Long) {
                val intent = Intent(context, AnnouncementDetailActivity::class.java)
                intent.putExtra("announcement id intent key", announcementId)
                startActivity(intent)
                // Recorded so that when this fragment resumes after the detail screen, onResume
                // skips the refresh.
                selectedAnnouncementId = announcementId
            }
        })
    }

    private fun setupEmptyState() {
        emptyBinding.listFragmentEmptyTextview.text = getString(R.string.announcements_fragment_no_announcements_text)
    }

    private fun showEmptyStateProgressBar(isVisible: Boolean) {
        // The empty-state text and the spinner are never shown together.
        emptyBinding.listFragmentEmptyTextview.visibility = if (isVisible) View.GONE else View.VISIBLE
        emptyBinding.listFragmentProgressbar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getAnnouncements(
        isRefresh: Boolean = false,
    ) {
        // Set before the request so the scroll listener does not ask for another page while this
        // one is in flight. The completion handler clears it once no request is left in flight.
        isLoading = true
        if (isRefresh) {
            isRefreshInFlight = true
        } else {
            isPageLoadInFlight = true
            // A new page request starts out current; only a later successful refresh can mark it
            // stale.
            isPageLoadStale = false
        }

        // The empty container is shown only while there are no items. Page loads also switch it to
        // the spinner, while a refresh relies on the top progress bar started below.
        if (announcementsAdapter.isEmpty() ) {
            emptyBinding.empty.visibility = View.VISIBLE
            if (!isRefresh) {
                showEmptyStateProgressBar(true)
            }
        }
        if (isRefresh) {
            binding.announcementsFragmentProgressBar.progressiveStart()
        }

        // A refresh always asks for page 1, whatever currentPageNumber holds.
        GetAnnouncements(eventBridge, isRefresh, if (isRefresh) 1 else currentPageNumber).execute()
    }

    /**
     * Otto delivers each GetAnnouncements.Completion here, and isRefresh tells which kind of
     * request it answers.
     */
    @Subscribe fun onGetAnnouncementsCompletion(completion: GetAnnouncements.Completion) {
        val isRefresh = completion.isRefresh
        if (isRefresh) {
            isRefreshInFlight = false
        } else {
            isPageLoadInFlight = false
            // Example: page 3 is pending when a refresh succeeds and marks it stale. When page 3
            // arrives it is discarded so it is not appended after the new page 1, and isLoading
            // stays true only if another refresh is still pending.
            if (isPageLoadStale) {
                isPageLoadStale = false
                isLoading = isRefreshInFlight
                return
            }
        }
        // A successful refresh replaces the list with page 1. A successful page load appends. A
        // failure leaves the loaded items in place.
        when (val result = completion.result) {
            is Success -> {
                if (isRefresh) {
                    // Reset pagination if this is a refresh
                    announcementsAdapter.removeAllItems()
                    currentPageNumber = 1
                    // Any page load still outstanding was requested against the old list, so it is
                    // marked to be dropped when it returns.
                    isPageLoadStale = isPageLoadInFlight
                }
                announcementsAdapter.addPage(result.value)
                if (announcementsAdapter.isEmpty()) {
                    emptyBinding.empty.visibility = View.VISIBLE
                    showEmptyStateProgressBar(false)
                } else {
                    emptyBinding.empty.visibility = View.GONE
                    showEmptyStateProgressBar(false)
                    if (isRefresh) {
                        // After a refresh the newest items are at the top, so the list scrolls
                        // back there.
                        binding.announcementsFragmentRecyclerView.smoothScrollToPosition(0)
                    }
                }
            }
            is Failure -> {
                if (announcementsAdapter.isEmpty()) {
                    emptyBinding.empty.visibility = View.VISIBLE
                    showEmptyStateProgressBar(false)
                } else {
                    // Undoes the increment from loadMoreItems, so the next scroll to the end asks
                    // for the same page again.
                    if (!isRefresh) {
                        currentPageNumber--
                    }
                }
                MessageUtil.showError(result.reason, R.string.generic_error_message)
            }
        }
        if (isRefresh) {
            // Pairs with progressiveStart in getAnnouncements, which is called only for refreshes.
            binding.announcementsFragmentProgressBar.progressiveStop()
        }

        // Mark data as loaded
        isLoading = isRefreshInFlight || isPageLoadInFlight
    }

    companion object {
        /**
         * Factory that returns a new fragment with no arguments.
         */
        @JvmStatic fun create() = AnnouncementsFragment()
    }
}
