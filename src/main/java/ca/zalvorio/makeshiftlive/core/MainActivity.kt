/*
 * Runs the app's main screen: a toolbar with a drawer toggle, a side menu fragment in the left
 * drawer, and a content frame that swaps among the employee, directory, approval, announcement and
 * settings fragments, with the chatbot shown through its own show call. The selected department id
 * and job site ids are shared state. They are restored from the saved bundle or preferences at
 * creation, changed by the department picker's result, and written back in onSaveInstanceState.
 * onCreate must build the binding, toolbar and drawer toggle before the side menu and fragments,
 * because initFragments calls into both. Event-bus subscriber methods react to profile, settings,
 * logout, auth-failure and version-lockout events, and a settings result can prompt for push
 * consent and post the answer.
 */
package ca.zalvorio.makeshiftlive.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.announcements.AnnouncementsFragment
import ca.zalvorio.makeshiftlive.approvals.ApprovalsFragment
import ca.zalvorio.makeshiftlive.authentication.LoginActivity
import ca.zalvorio.makeshiftlive.chatbot.fragment.ChatBotLiveFragment
import ca.zalvorio.makeshiftlive.core.slidemenu.SlideMenu
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract
import ca.zalvorio.makeshiftlive.data.generated.Department
import ca.zalvorio.makeshiftlive.data.generated.Settings
import ca.zalvorio.makeshiftlive.databinding.MainActivityBinding
import ca.zalvorio.makeshiftlive.departments.DepartmentPickerActivity
import ca.zalvorio.makeshiftlive.employees.EmployeesFragment
import ca.zalvorio.makeshiftlive.employees.all.EmployeesAllFragment
import ca.zalvorio.makeshiftlive.events.Events
import ca.zalvorio.makeshiftlive.firebase.FirebaseRegistrationWorker
import ca.zalvorio.makeshiftlive.settings.GetSettings
import ca.zalvorio.makeshiftlive.settings.PostSettings
import ca.zalvorio.makeshiftlive.settings.SettingsFragment
import ca.zalvorio.makeshiftlive.util.PreferencesUtil
import ca.zalvorio.makeshiftlive.util.Util
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint

/**
 * Implements the side menu's selection listener, so drawer taps arrive in onMenuItemSelected,
 * which maps each MainFragments value to one held fragment and its tag.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity(), SlideMenu.OnMenuItemSelectedListener {

    /**
     * The keys here pair saved-state writes in onSaveInstanceState with the reads in onCreate,
     * onRestoreInstanceState and retrieveCurrentFragmentTag. The fragment tags also identify
     * fragments in the fragment manager.
     */
    companion object {
        private const val TAG = "MainActivity"
        private const val JOBSITE_IDS_KEY = "job site ids key"
        private const val DEPARTMENT_ID_KEY = "department id key"
        private const val FRAGMENT_TAG_EMPLOYEE = "FRAGMENT_TAG_EMPLOYEE"
        private const val FRAGMENT_TAG_DIRECTORY = "FRAGMENT_TAG_DIRECTORY"
        private const val FRAGMENT_TAG_APPROVAL = "FRAGMENT_TAG_APPROVAL"
        private const val FRAGMENT_TAG_SETTINGS = "FRAGMENT_TAG_SETTINGS"
        private const val FRAGMENT_TAG_ANNOUNCEMENTS = "FRAGMENT_TAG_ANNOUNCEMENTS"
        private const val FRAGMENT_TAG_CHATBOT = "FRAGMENT_TAG_CHATBOT"
        private const val PARAM_CURRENT_FRAGMENT = "PARAM_CURRENT_FRAGMENT"
        /**
         * A default shared preferences flag that limits the Play services error dialog to one
         * showing, until the preferences are cleared.
         */
        const val PLAY_SERVICES_REQUESTED_KEY = "PLAY_SERVICES_REQUESTED_KEY"

        /**
         * Intent key used to indicate if the profile has already been requested during the app launch,
         * to avoid double requests.
         *
         * false if profile has not been requested yet, true if it has already.
         */
        const val INTENT_KEY_PROFILE_REQUESTED = "MainActivity.INTENT_KEY_PROFILE_REQUESTED"

        /**
         * Used both when starting DepartmentPickerActivity and when matching its result in
         * onActivityResult.
         */
        const val PICK_DEPARTMENT_REQUEST_CODE = 900
    }

    private lateinit var binding: MainActivityBinding

    lateinit var mEmployeeFragment: EmployeesFragment
    lateinit var mApprovalFragment: ApprovalsFragment
    /**
     * The job site filter sent to the picker and saved across recreation. An empty list means no
     * job sites were picked.
     */
    var jobSiteIds: List<Long> = emptyList()
    /**
     * Set by replaceContentWithFragment and restored from the saved bundle. The identity check
     * there compares against this field.
     */
    var mCurrentFragment: Fragment? = null
    private lateinit var mChatBotFragment: ChatBotLiveFragment
    private lateinit var mDrawerToggle: ActionBarDrawerToggle
    private var mCurrentFragmentTag: String? = null
    /**
     * Zero or below means no department is selected. retrieveSelectedDepartmentId treats such
     * values as unset.
     */
    private var mSelectedDepartmentId: Long = 0
    private lateinit var mDirectoryFragment: Fragment
    private lateinit var mSettingsFragment: Fragment
    private lateinit var mAnnouncementsFragment: AnnouncementsFragment
    /**
     * Holds the launching intent's extras, captured in initSpecificFragments and read later by
     * setupInitialState and setInitialView.
     */
    private var initialState: Bundle? = null
    lateinit var slideMenu: SlideMenu
    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_DEPARTMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            // A missing extra yields 0L, which the next check treats as no pick.
            val pickedDepartmentId = data?.getLongExtra("department picked id intent key", 0L)
            // A zero id skips this block. When data is null, the id is null, so the block still
            // runs and stores the unchanged current id.
            if (pickedDepartmentId == null || pickedDepartmentId != 0L) {
                pickedDepartmentId?.let { mSelectedDepartmentId = it }
                slideMenu.callUpdatePendingApprovals()
                PreferencesUtil.setLastViewedDepartmentId(mSelectedDepartmentId)
            }
            val pickedJobSiteIds = data?.getLongArrayExtra("job sites picked id intent key")
            // If the result carries no job site array, the filter is cleared to an empty list
            // rather than kept.
            jobSiteIds = if (pickedJobSiteIds != null) Util.getLongListFromArray(pickedJobSiteIds) else ArrayList()
            // Reloads employee data so the new department and job site filter take effect.
            mEmployeeFragment.downloadDataServerCall()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bundle is read before super.onCreate, so the values are set before fragments are
        // restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DEPARTMENT_ID_KEY)) {
                mSelectedDepartmentId = savedInstanceState.getLong(DEPARTMENT_ID_KEY)
            }
            if (savedInstanceState.containsKey(JOBSITE_IDS_KEY)) {
                val savedJobSiteIds = savedInstanceState.getLongArray(JOBSITE_IDS_KEY)
                this.jobSiteIds = if (savedJobSiteIds != null) Util.getLongListFromArray(savedJobSiteIds) else arrayListOf()
            }
        }
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()
        // The toggle links the toolbar's home button to the drawer and animates its icon as the
        // drawer opens and closes.
        mDrawerToggle = ActionBarDrawerToggle(
            this,  // host Activity
            binding.drawerLayout,  // DrawerLayout object
            R.string.drawer_open,  // "open drawer" description for accessibility
            R.string.drawer_close // "close drawer" description for accessibility
        )
        binding.drawerLayout.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()
        slideMenu = SlideMenu()
        // commitNow attaches the side menu synchronously, because initFragments calls
        // slideMenu.callUpdatePendingApprovals right after.
        supportFragmentManager.beginTransaction().replace(R.id.left_drawer, slideMenu).commitNow()
        initFragments(savedInstanceState)
        // Registering the permission contract here satisfies the rule that
        // registerForActivityResult is called before the activity is started. The callback ignores
        // whether permission was granted.
        requestPushPermissions()
        updateSettings()
        registerForPushes()
    }

    override fun onStart() {
        super.onStart()

        // The launcher may set this extra after it has already fetched the profile, to avoid
        // fetching it twice.
        val justLaunched: Boolean = intent.getBooleanExtra(INTENT_KEY_PROFILE_REQUESTED, false)
        if (!justLaunched) {
            // Its success event is handled by getProfileSuccess.
            GetProfile(eventBridge).execute()
        } else {
            // Reset flag to restore expected behavior for later launches
            intent.putExtra(INTENT_KEY_PROFILE_REQUESTED, false)
        }
    }

    private fun requestPushPermissions() = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _: Boolean ->

    }.launch(Manifest.permission.POST_NOTIFICATIONS)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.main_activity, menu)
        Util.tintMenu(menu)
        return true
    }

    /**
     * The drawer toggle gets first claim on the home button, so a handled tap returns early.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        if (item.itemId == R.id.action_pick_department) {
            // Passes the current selection so the picker can show it and allows job site picking.
            // The answer comes back through onActivityResult under PICK_DEPARTMENT_REQUEST_CODE.
            val intent = Intent(this, DepartmentPickerActivity::class.java).apply {
                putExtra("department id intent key", mSelectedDepartmentId)
                putExtra("job site ids intent key", Util.getLongArrayFromCollection(jobSiteIds))
                putExtra("allow pick job sites intent key", true)
            }
            startActivityForResult(intent, PICK_DEPARTMENT_REQUEST_CODE)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The fragment itself is stored only when both it and its tag are known. The tag,
        // department and job sites are written in every case.
        mCurrentFragment?.let { fragment ->
            mCurrentFragmentTag?.let {
                supportFragmentManager.putFragment(outState, it, fragment)
            }
        }
        outState.putString(PARAM_CURRENT_FRAGMENT, mCurrentFragmentTag)
        outState.putLong(DEPARTMENT_ID_KEY, mSelectedDepartmentId)
        outState.putLongArray(JOBSITE_IDS_KEY, Util.getLongArrayFromCollection(jobSiteIds))
    }

    /**
     * Runs after onStart and reapplies the saved department, job sites and current fragment,
     * overriding anything set during onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(DEPARTMENT_ID_KEY)) {
            mSelectedDepartmentId = savedInstanceState.getLong(DEPARTMENT_ID_KEY)
        }
        if (savedInstanceState.containsKey(JOBSITE_IDS_KEY)) {
            jobSiteIds = savedInstanceState.getLongArray(JOBSITE_IDS_KEY)?.let { Util.getLongListFromArray(it) }!!
        }
        // A null or blank tag leaves mCurrentFragment unchanged.
        savedInstanceState.getString(PARAM_CURRENT_FRAGMENT)?.let {
            if (!it.isNullOrBlank()) {
                mCurrentFragment = supportFragmentManager.getFragment(savedInstanceState, it)
            }
        }
    }

    /**
     * Push registration is attempted only when checkPlayServices reports Play services usable.
     * Otherwise it is skipped for this creation.
     */
    private fun registerForPushes() {
        if (checkPlayServices()) {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }
                val token = task.result
                // Hands the instance token to FirebaseRegistrationWorker. A failed task only logs
                // a warning.
                token?.let { FirebaseRegistrationWorker.startWorker(this, it.token) }
            }
        }
    }

    fun getDepartmentId(): Long = mSelectedDepartmentId

    /**
     * Returns true on SUCCESS and also for errors that the user cannot resolve. Returns false only
     * for resolvable errors. For example, an out-of-date Play services version shows the dialog
     * the first time, sets the preference flag, and returns false on this call and every later
     * one.
     */
    private fun checkPlayServices(): Boolean {
        val resultCode: Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                if (!sharedPreferences.getBoolean(PLAY_SERVICES_REQUESTED_KEY, false)) {
                    showPlayServicesError()
                    sharedPreferences.edit().putBoolean(PLAY_SERVICES_REQUESTED_KEY, true).apply()
                }
                return false
            }
        }
        return true
    }

    private fun showPlayServicesError() {
        // This view intent opens the store listing for Play services when the dialog's update
        // button is pressed.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.play_services_unavailable_title)
        builder.setMessage(R.string.play_services_unavailable_message)
        builder.setPositiveButton(R.string.play_services_unavailable_update, PlayServicesClickHandler(intent))
        builder.create().show()
    }

    /**
     * Launches the intent it was built with when the dialog button is clicked.
     */
    private inner class PlayServicesClickHandler(private val mIntent: Intent) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            startActivity(mIntent)
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbar)
        val ab: ActionBar? = supportActionBar
        ab?.let { Util.setupUpOnActionBar(it) }
        // Zero elevation removes the toolbar shadow.
        ab?.elevation = 0f
    }

    /**
     * Lets callers change the toolbar subtitle. Passing null clears it.
     */
    fun setSubtitle(subtitle: CharSequence?) {
        supportActionBar?.subtitle = subtitle
    }

    @Subscribe
    fun logout(event: Events.LogoutSuccess?) {
        // The conversation id is reset before leaving, so the next session starts with id 0.
        resetChatBotConversationId()
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    private fun resetChatBotConversationId() {
        val sessionManager = SessionManager(this)
        sessionManager.setConversationId(0)
    }

    /**
     * Treated exactly like a logout. logout does not read its event, so passing null is fine.
     */
    @Subscribe
    override fun onAuthFail(event: Events.OnAuthFail?) {
        logout(null)
    }

    /**
     * Takes a View so it matches the click-handler signature. The view itself is not read.
     */
    fun toggleDrawer(v: View?) {
        if (binding.drawerLayout.isDrawerVisible(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            binding.drawerLayout.openDrawer(Gravity.START)
        }
    }

    /**
     * The order matters. The department id comes first. The saved tag must be known before
     * findOrCreateFragment runs. initSpecificFragments fills initialState, which setupInitialState
     * and setInitialView then read.
     */
    @SuppressLint("CommitPrefEdits")
    private fun initFragments(savedInstanceState: Bundle?) {
        // Replaces any department id restored from the bundle with the last viewed one from
        // preferences, checked against the database.
        retrieveSelectedDepartmentId()
        retrieveCurrentFragmentTag(savedInstanceState)
        initSpecificFragments()
        setupInitialState(initialState)
        slideMenu.callUpdatePendingApprovals()
        setInitialView(savedInstanceState, initialState)
    }

    /**
     * Example: a stored id of 42 found in the department dao stays 42. A stored 0, or an id not in
     * the dao, becomes the first department's id. If there is no first department, the stored
     * value is kept.
     */
    private fun retrieveSelectedDepartmentId() {
        mSelectedDepartmentId = PreferencesUtil.getLastViewedDepartmentId()
        val existingDepartment = if (mSelectedDepartmentId > 0) {
            MakeShiftLiveApp.getApp().daoSession.departmentDao.load(mSelectedDepartmentId)
        } else {
            null
        }
        if (mSelectedDepartmentId <= 0 || existingDepartment == null) {
            val firstDepartment = LocationAbstract.getFirstDepartment()
            if (firstDepartment != null) {
                mSelectedDepartmentId = firstDepartment.id
            }
        }
    }
    /**
     * Without a saved bundle, the tag and fragment keep their defaults.
     */
    private fun retrieveCurrentFragmentTag(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mCurrentFragmentTag = savedInstanceState.getString(PARAM_CURRENT_FRAGMENT)
            if (!mCurrentFragmentTag.isNullOrBlank()) {
                mCurrentFragment = supportFragmentManager.getFragment(savedInstanceState, mCurrentFragmentTag ?: "")
            }
        }
    }

    /**
     * Employee and approval fragments receive the intent extras, so they can act on values
     * delivered with a notification launch.
     */
    private fun initSpecificFragments() {
        val fragmentManager = supportFragmentManager
        initialState = intent.extras
        mEmployeeFragment = findOrCreateFragment(FRAGMENT_TAG_EMPLOYEE, { EmployeesFragment.create(initialState) }, fragmentManager) as EmployeesFragment
        mDirectoryFragment = findOrCreateFragment(FRAGMENT_TAG_DIRECTORY, { EmployeesAllFragment.create() }, fragmentManager) as EmployeesAllFragment
        mApprovalFragment = findOrCreateFragment(FRAGMENT_TAG_APPROVAL, { ApprovalsFragment.create(initialState) }, fragmentManager) as ApprovalsFragment
        mAnnouncementsFragment = findOrCreateFragment(FRAGMENT_TAG_ANNOUNCEMENTS, { AnnouncementsFragment.create() }, fragmentManager) as AnnouncementsFragment
        mSettingsFragment = findOrCreateFragment(FRAGMENT_TAG_SETTINGS, { SettingsFragment.create() }, fragmentManager) as SettingsFragment
        mChatBotFragment = findOrCreateFragment(FRAGMENT_TAG_CHATBOT, { ChatBotLiveFragment.create() }, fragmentManager) as ChatBotLiveFragment
    }

    /**
     * Reuses a fragment already registered under the tag. A new one is created only when none
     * exists and the tag is not the restored current tag. In that case null can be returned.
     */
    private fun findOrCreateFragment(tag: String, createFragment: () -> Fragment, fragmentManager: FragmentManager): Fragment? {
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null && mCurrentFragmentTag != tag) {
            fragment = createFragment()
            fragmentManager.beginTransaction().add(R.id.main_activity_content_frame, fragment, tag)
        }
        return fragment
    }

    /**
     * Runs only on a fresh start. After recreation, the restored fragment stays in place.
     */
    private fun setInitialView(savedInstanceState: Bundle?, initialState: Bundle?) {
        var fragment: Fragment?
        var fragmentTag: String
        if (savedInstanceState == null) {
            // The default of -1 means the extra is absent. Any value of 0 or more, such as 2,
            // opens approvals instead of employees.
            if (initialState != null && initialState.getInt("FCM_APPROVALS_SELECTION", -1) >= 0) {
                fragment = mApprovalFragment
                fragmentTag = FRAGMENT_TAG_APPROVAL
            } else {
                fragment = mEmployeeFragment
                fragmentTag = FRAGMENT_TAG_EMPLOYEE
            }
            replaceContentWithFragment(fragment, fragmentTag)
        }
    }

    /**
     * A department id from the launch extras overrides the selection only when the dao finds that
     * department. The default of -1 covers a missing key.
     */
    private fun setupInitialState(state: Bundle?) {
        val existingDepartment: Department? = MakeShiftLiveApp.getApp().daoSession.departmentDao.load(
            state?.getLong("FCM_EMPLOYEES_DEPARTMENT", -1L))
        if (existingDepartment != null) {
            mSelectedDepartmentId = existingDepartment.id
        }
    }


    /**
     * The identity check skips the replace when the same fragment is selected again. The drawer
     * still closes whenever the layout is shown.
     */
    private fun replaceContentWithFragment(fragment: Fragment?, fragmentTag: String?) {
        if (fragment !== mCurrentFragment) {
            // A null fragment or tag leaves the previous value in place.
            if (fragment != null) mCurrentFragment = fragment
            if (fragmentTag != null) mCurrentFragmentTag = fragmentTag
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_activity_content_frame, fragment, fragmentTag).commit()
            }
        }
        if (binding.drawerLayout.isShown) {
            binding.drawerLayout.closeDrawer(binding.leftDrawer)
        }
    }

    /**
     * Each value maps to one held fragment and tag in onMenuItemSelected.
     */
    enum class MainFragments {
        EMPLOYEES, DIRECTORY, APPROVALS, ANNOUNCEMENTS, SETTINGS, CHATBOT
    }

    fun isDrawerOpen(): Boolean = binding.drawerLayout.isDrawerOpen(binding.leftDrawer)

    override fun onMenuItemSelected(fragments: MainFragments) {
        var fragment: Fragment? = null
        var fragmentTag: String? = null
        when (fragments) {
            MainFragments.APPROVALS -> {
                fragment = mApprovalFragment
                fragmentTag = FRAGMENT_TAG_APPROVAL
            }
            MainFragments.EMPLOYEES -> {
                fragment = mEmployeeFragment
                fragmentTag = FRAGMENT_TAG_EMPLOYEE
            }
            MainFragments.SETTINGS -> {
                fragment = mSettingsFragment
                fragmentTag = FRAGMENT_TAG_SETTINGS
            }
            MainFragments.DIRECTORY -> {
                fragment = mDirectoryFragment
                fragmentTag = FRAGMENT_TAG_DIRECTORY
            }
            MainFragments.ANNOUNCEMENTS -> {
                fragment = mAnnouncementsFragment
                fragmentTag = FRAGMENT_TAG_ANNOUNCEMENTS
            }
            MainFragments.CHATBOT -> {
                fragment = mChatBotFragment
                fragmentTag = FRAGMENT_TAG_CHATBOT
            }
        }
        // The chatbot is not placed in the content frame. A fresh instance is created and shown
        // through its own show call under the chatbot tag.
        if (fragment is ChatBotLiveFragment) {
            val chatbotFragment = ChatBotLiveFragment.create()
            chatbotFragment.show(supportFragmentManager, FRAGMENT_TAG_CHATBOT)
        } else {
            replaceContentWithFragment(fragment, fragmentTag)
        }
    }

    /**
     * Settings are fetched only when no settings rows exist locally. The result arrives in
     * getSettingsSuccess.
     */
    private fun updateSettings() {
        if (MakeShiftLiveApp.getApp().daoSession.settingsDao.count() <= 0) {
            GetSettings(eventBridge).execute()
        }
    }

    /**
     * Follows the GetProfile call made in onStart.
     */
    @Subscribe
    fun getProfileSuccess(event: Events.ProfileSuccess?) {
        mApprovalFragment.refreshTabsIfNeeded()
        presentTermsIfNecessary()
    }

    /**
     * The consent prompt appears only when settings exist but pushConsent has never been set. It
     * cannot be cancelled, so the user must choose yes or no.
     */
    @Subscribe
    fun getSettingsSuccess(event: Events.SettingsSuccess?) {
        val settings = Settings.getSettings()
        if (settings != null && settings.pushConsent == null) {
            val builder = AlertDialog.Builder(this)
            // The message wording depends on whether time and attendance is enabled.
            builder.setMessage(if (PreferencesUtil.isTimeAndAttendanceEnabled()) R.string.push_consent_message else R.string.push_consent_message_no_ta)
            builder.setPositiveButton(R.string.yes, PushConsentListener(true))
            builder.setNegativeButton(R.string.no, PushConsentListener(false))
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    /**
     * Builds a new Settings object that carries only the consent answer and, on decline, the
     * notification flags below. It then posts it with no event bridge.
     */
    private inner class PushConsentListener(var mConsented: Boolean) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val settings = Settings()

            // Declining turns off all five notification kinds along with the consent.
            if (!mConsented) {
                settings.approvals = false
                settings.regularPunches = false
                settings.exceptions = false
                settings.latePunches = false
                settings.missingClockOut = false
            }

            settings.pushConsent = mConsented
            PostSettings(null,settings).execute()
        }
    }

    /**
     * Syncing again after restoration matches the toggle icon to the drawer's restored open or
     * closed state.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the toggle's icon and sizing correct after rotation or other configuration
        // changes.
        mDrawerToggle.onConfigurationChanged(newConfig)
    }

    @Subscribe
    override fun onVersionLockout(event: Events.OnVersionLockout) {
        // The helper receives the response JSON carried by the event and shows the lockout dialog.
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson)
    }
}
