package ca.zalvorio.makeshiftlive.employees.schedule.dataloading

import android.os.AsyncTask
import ca.zalvorio.makeshiftlive.data.generated.User
import ca.zalvorio.makeshiftlive.employees.day.server.GetDepartmentTimeSheets
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttRow
import ca.zalvorio.makeshiftlive.events.EventBridge
import ca.zalvorio.makeshiftlive.util.AsyncDataLoader
import org.joda.time.LocalDate
import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.Executor

/**
 * This class manages the loading and caching of the Gantt Chart data for any date.
 * The loading is a two part process: a network load of the TimeSheets, followed by a local load
 * of the Gantt rows. To handle this chaining, `onComplete` of the [GetDepartmentTimeSheets] call
 * starts the [AbstractGanttDataLoader] stage.
 *
 * The process:
 * First, check if its data has been fetched before - or if a network load is forced.
 * If not, run the `GetDepartmentTimeSheets` class - so that's a network load
 * Once that onComplete runs: go to the `AbstractGanttDataLoader` stage.
 */
open class DateLoadingManager {

      private val TAG = "DateLoadingManager"

      // region class constants
      /**
       * [EventBridge] is used for network loads
       */
      var eventBridge: EventBridge

      /**
       * The department this DateLoadingManager is loading Gantt Charts for.
       */
      var departmentId: Long

      /**
       * We put all the localDates that we successfully loaded from the network into this set.
       */
      private val datesNetworkFetched = HashSet<LocalDate>()

      /**
       * A reference to the [EmployeesChartFragment] running these data loads
       */
      var fragmentWeakReference: WeakReference<EmployeesChartFragment>

      /**
       * The dates currently displayed. When a date gets unloaded, it is removed from this set so
       * we don't try to (re)load the data for it.
       */
      private val currentDatesDisplayed = HashSet<LocalDate>()

      // endregion class constants

      // region Threading and Queuing
      /**
       * The executor the local loaders run on.
       */
      private val EXECUTOR: Executor = AsyncTask.THREAD_POOL_EXECUTOR


      /**
       * Queued network loads. They run one at a time in the order they were added; loads for
       * dates that are no longer displayed are skipped.
       */
      private val networkQueue = LinkedList<GetDepartmentTimeSheets>()

      /**
       * Queued local loads. They run one at a time in the order they were added; loads for
       * dates that are no longer displayed are skipped.
       */
      private val loaderQueue = LinkedList<AbstractGanttDataLoader>()

      /**
       * Records the active Network Call. There should only be one at a time so multiple calls don't
       * overlap
       */
      private var activeNetwork: GetDepartmentTimeSheets? = null

      /**
       * Records the active Local Data Load. There should only be one at a time, so that way there
       * is only one set of [GanttRow]s being altered at a time.
       */
      private var activeLoader: AbstractGanttDataLoader? = null

      // endregion Threading and Queuing

      // region Constructors
      constructor(
            eventBridge: EventBridge,
            fragmentWeakReference: WeakReference<EmployeesChartFragment>,
            departmentId: Long,
            jobSiteIds: List<Long>
      ) {
            this.eventBridge = eventBridge
            this.fragmentWeakReference = fragmentWeakReference
            this.departmentId = departmentId

            this.jobSiteIds = jobSiteIds
      }

      constructor(
            eventBridge: EventBridge,
            fragmentWeakReference: WeakReference<EmployeesChartFragment>,
            departmentId: Long
      ) {
            this.eventBridge = eventBridge
            this.fragmentWeakReference = fragmentWeakReference
            this.departmentId = departmentId

            this.jobSiteIds = emptyList()
      }
      // endregion Constructors

      //region Data Loading
      /**
       * All requests to [DateLoadingManager] to load the data for a date originate through
       * [loadDataForLocalDate].
       *
       * If the data need to be fetched from the network, [loadFromNetwork] gets called.
       * It chains through [networkLoadComplete] to [loadFromDatabase]
       * If no network load is needed, [loadFromDatabase] gets called directly.
       */

      /**
       * The jobsites this DateLoadingManager should filter for.
       */
      var jobSiteIds: List<Long>

      fun loadDataForLocalDate(date: LocalDate, keepOldData: Boolean, forceNetwork: Boolean = false) {
            
            // > If we're not keeping old data, then we're getting a fresh load from the database.
            //  Start tracking new days when you're doing a reload
            if (!keepOldData) {
                  // Clearing the displayed dates also makes any queued loads for other dates be
                  // skipped when they reach the head of their queue.
                  currentDatesDisplayed.clear()
            }

            // > Add the new Date
            currentDatesDisplayed.add(date)

            // The bar is shown before queueing; the queue processors hide it again if nothing ends
            // up active.
            showProgressBar()

            // A date is fetched from the network at most once unless forceNetwork is set; after
            // that only the local load runs.
            if (datesNetworkFetched.contains(date) && ! forceNetwork) {
                  loadFromDatabase(date, keepOldData)
            } else {
                  // The same date is passed as both ends of the range, because loadFromNetwork
                  // only takes a range.
                  loadFromNetwork(date, date, keepOldData)
            }
      }

      fun unloadDataForLocalDate(date: LocalDate) {
            // remove returns false for a date that was not displayed, so nothing reloads in that
            // case.
            if (currentDatesDisplayed.remove(date)) {
                  // > If there's only one date left, we should reload again
                  if (currentDatesDisplayed.size == 1) {
                        showProgressBar()
                        // With one date left, it is reloaded without old data so the rows hold
                        // only that date. If no dates remain, nothing is reloaded.
                        loadFromDatabase(currentDatesDisplayed.first(), false)
                  }
            }
      }

      fun reloadDataForDate(date: LocalDate) {
            showProgressBar()
            // The date is added first so processLoaderQueue does not skip this loader. This path
            // never goes to the network.
            currentDatesDisplayed.add(date)

            val loader = EmployeesDataReloader(fragmentWeakReference, getGanttRowData(date))
            // dateLoadingManager is lateinit and onDataLoaded reads it, so it is set before the
            // loader is queued.
            loader.dateLoadingManager = this

            this.addToLoaderQueue(loader)
      }

      /**
       * This [loadFromDatabase] method queues up the [AbstractGanttDataLoader] - which gets
       * processed one-at-a-time.
       */
      private fun loadFromDatabase(date: LocalDate, keepOldData: Boolean) {
            val loader = EmployeesDataLoader(fragmentWeakReference, getGanttRowData(date), jobSiteIds, keepOldData)
            loader.dateLoadingManager = this

            addToLoaderQueue(loader)
      }

      /**
       * ⚠ WARNING ⚠
       *
       * This [loadFromNetwork] method only works with a range of dates. So if only 1 date is to be
       * loaded, then both [startDate] and [endDate] should be the same value.
       */
      private fun loadFromNetwork(startDate: LocalDate, endDate: LocalDate,  keepOldData: Boolean) {
            val loader = object : GetDepartmentTimeSheets(eventBridge, departmentId, startDate, endDate, keepOldData) {
                  override fun onComplete() {
                        super.onComplete()
                        // This runs before hideProgressBarIfInactive, so a local load it starts
                        // keeps the progress bar visible.
                        networkLoadComplete(startDate, endDate, keepOldData)
                        hideProgressBarIfInactive()
                  }
            }

            addToNetworkQueue(loader)
      }

      /**
       * [networkLoadComplete] is used in the `onComplete` portion of the [GetDepartmentTimeSheets]
       * call when that operation is complete.
       *
       * It does two things: First, it adds the start date to [datesNetworkFetched]
       * and then, if that date is still displayed, it starts a local load.
       */
      internal fun networkLoadComplete(startDate: LocalDate, endDate: LocalDate, keepOldData: Boolean) {
            /*
             * Add the current date to list of already fetched dates
             */
            datesNetworkFetched.add(startDate)
            // The network slot is freed and the next queued call started before this date's local
            // load is queued.
            doneNetwork()

            /*
             * Load from the database
             */
            if (currentDatesDisplayed.contains(startDate)) {
                  // The date is still marked as fetched above even when it is no longer shown, so
                  // a later request for it goes straight to the database.
                  loadFromDatabase(startDate, keepOldData)
            }
      }

      //endregion Data Loading

      //region Queue Processing

      /*** <h1> Processing Queued Loads </h1>
       * [addToLoaderQueue], [processLoaderQueue] and [doneLoader] contain the logic for any local
       * database operations.
       */

      private fun addToLoaderQueue(loader: AbstractGanttDataLoader) {
            // Adding at the front and taking from the back with pollLast makes this queue
            // first-in, first-out, so local loads run in the order they were requested.
            loaderQueue.addFirst(loader)
            processLoaderQueue()
      }

      /**
       * [processLoaderQueue] is the main processor for the loader queue. It gets run in two scenarios:
       * `1` When a new loader is added.
       * `2` When the current loader gets completed. This is handled in [AbstractGanttDataLoader.onDataLoaded]
       */
      private fun processLoaderQueue() {
            // A loader that has already finished still counts as active until it is cleared here
            // or in doneLoader.
            if (activeLoader?.status == AsyncTask.Status.FINISHED) {
                  activeLoader = null
            }

            if (activeLoader == null) {
                  /*
                   * Skip queued loaders whose date is no longer in the list of currently
                   * shown dates
                   */
                  var loader = loaderQueue.pollLast()
                  // Loaders for dates no longer displayed are dropped for good, not re-queued. A
                  // later load for that date has to queue a new loader.
                  while (loader != null && ! currentDatesDisplayed.contains(loader.ganttRowData.date)) {
                        loader = loaderQueue.pollLast()
                  }

                  if (loader != null) {
                        // The snapshot of current rows is taken when the loader starts, not when
                        // it was queued, so it includes the rows produced by the loader that ran
                        // just before it.
                        loader.ganttRowData.mOldGanttRowMap = getCurrentRows()

                        loader.executeOnExecutor(EXECUTOR)
                        activeLoader = loader
                  }
            }

            /*
             * When the current load/loader finishes, we call this method
             * If there was another loader in the queue, then it will start up here
             * If not, the activeLoader will be null, and the progress bar will be hidden
             */
            hideProgressBarIfInactive()
      }

      /**
       * Called at the end of [AbstractGanttDataLoader.onDataLoaded]. It clears the active loader
       * and starts processing the queue again.
       */
      private fun doneLoader() {
            activeLoader = null
            processLoaderQueue()
      }
      private fun addToNetworkQueue(loader: GetDepartmentTimeSheets) {
            // Adding at the front and taking from the back keeps network calls first-in,
            // first-out.
            networkQueue.addFirst(loader)
            processNetworkQueue()
      }

      /**
       * Pretty simple method when you compare it to its sibling: [processLoaderQueue]. If no network
       * call is active, it starts the oldest queued call whose start date is still displayed.
       */
      private fun processNetworkQueue() {
            if (activeNetwork == null) {
                  var sheets = networkQueue.pollLast()
                  // Calls are matched on their start date only, which is the only date
                  // networkLoadComplete records.
                  while (sheets != null && ! currentDatesDisplayed.contains(sheets.getStartDate())) {
                        sheets = networkQueue.pollLast()
                  }

                  if (sheets != null) {
                        sheets.execute()
                        activeNetwork = sheets
                  }
            }

            hideProgressBarIfInactive()
      }

      /**
       * This method gets called in [networkLoadComplete]; it clears the active network call and
       * starts the next queued one.
       */
      private fun doneNetwork() {
            activeNetwork = null
            processNetworkQueue()
      }

      private fun getGanttRowData(date: LocalDate): GanttRowData? {
            // This returns null once the fragment has been collected.
            return fragmentWeakReference.get()?.createGanttRowData(date)
      }

      private fun getCurrentRows(): TreeMap<User, GanttRow>? {
            return fragmentWeakReference.get()?.getCurrentRowMap()
      }

      fun getDatesNetworkFetched(): ArrayList<String> {
            val arrayList = ArrayList<String>()

            // Dates are stored in LocalDate's ISO string form so that setDatesNetworkFetched can
            // parse them back with LocalDate(String).
            for(date in datesNetworkFetched) {
                  arrayList.add(date.toString())
            }

            return arrayList
      }

      fun setDatesNetworkFetched(stringDatesFetched: List<String>?) {
            // A null list leaves no dates marked as fetched, so every date will be fetched from
            // the network again.
            datesNetworkFetched.clear()

            if (stringDatesFetched != null) {
                  for(date in stringDatesFetched) {
                        datesNetworkFetched.add(LocalDate(date))
                  }
            }
      }

      //endregion Queue Processing

      //region ProgressBar Handling

      /**
       * Subclasses override [showProgressBar] and [hideProgressBar] to show the loading state.
       */
      open fun showProgressBar() {
      }

      /*
       * Hides the progress bar once neither a loader nor a network call is active.
       */
      internal fun hideProgressBarIfInactive() {
            // The bar stays visible while either a local load or a network call is active.
            if (activeLoader != null || activeNetwork != null) {
                  return
            }

            hideProgressBar()
      }

      open fun hideProgressBar() {
      }

      //endregion ProgressBar Handling

      abstract class AbstractGanttDataLoader(
            val fragmentWeakReference: WeakReference<EmployeesChartFragment>,
            val ganttRowData: GanttRowData
      ) : AsyncDataLoader(fragmentWeakReference) {

            lateinit var dateLoadingManager: DateLoadingManager

            var rowMap = TreeMap<User, GanttRow>()

            override fun onDataLoaded() {
                  // > Only show the rows if their date is still displayed
                  if (dateLoadingManager.currentDatesDisplayed.contains(ganttRowData.date)) {
                        // If the fragment is gone, the loaded rows are dropped.
                        fragmentWeakReference.get()?.dataChanged(rowMap)
                  }
                  // This must run even when the rows were not shown, or activeLoader stays set and
                  // no queued loader ever starts.
                  dateLoadingManager.doneLoader()
            }
      }
}
