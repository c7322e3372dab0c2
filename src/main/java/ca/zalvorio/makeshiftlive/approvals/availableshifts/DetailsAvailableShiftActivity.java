/*
 * Shows one available shift from the local store and lets a manager assign users to it or delete
 * it. The screen renders the shift's details and three user lists (assigned, available,
 * requested), then refreshes them whenever details are re-downloaded or a push arrives. Assign and
 * delete requests run as background tasks, and their outcomes come back as Otto events handled by
 * the @Subscribe methods. Buttons waiting on a request are kept in a FIFO queue and popped by
 * whichever success, error or cancel handler runs next. Buttons are also grouped per user, so one
 * assignment can update every button for that user.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ca.zalvorio.library.bootstrap.typeface.FontHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.FatigueWarningDialogBuilder;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MessageView;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.data.generated.AssignedUser;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReply;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.databinding.AvailableShiftDetailActivityBinding;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class DetailsAvailableShiftActivity extends BaseActivity {

    /**
     * Root of the view hierarchy that holds the details container; the shift row's fields are
     * looked up through it with findViewById.
     */
    private View availableShiftDetailsRow;
    private AvailableShiftDetailActivityBinding binding;

    /**
     * Id of the shift being shown; 0 means there is no shift to show, and no download is started.
     */
    long mId;
    /**
     * Shift entity loaded from the local DAO; it is reloaded after each successful detail download
     * or shift-request push.
     */
    AvailableShift mAvailableShift;
    /**
     * Buttons currently showing a loading state, in the order their requests were sent. Success,
     * error and fatigue-cancel handlers each poll the head, so the code relies on results arriving
     * in request order.
     */
    Queue<MSLButton> mSpinningButtons = new LinkedList<>();
    /**
     * Assign buttons keyed by user id. A user can appear in more than one list, so one successful
     * assignment can disable all of that user's buttons.
     */
    Map<Long, HashSet<MSLButton>> mUserButtons = new HashMap<>();


    /**
     * Source sent with an assignment for a user who replied to the shift (an AvailableShiftReply
     * row).
     */
    public static final String SOURCE_OFFER = "offer";
    /**
     * Source sent with an assignment for any other row, i.e. a user listed as available.
     */
    public static final String SOURCE_AVAILABILITY = "availability";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the button collections on destroy so the views they hold are no longer referenced
        // from this activity.
        mSpinningButtons = null;
        mUserButtons = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a fresh download every time the activity becomes visible, including on return
        // from employee details, so the lists do not go stale.
        downloadShiftDetails();
    }

    private void downloadShiftDetails() {
        // Don't do a download if we don't have any shift
        if (mId != 0) {
            // The result arrives later as AvailableShiftDetailSuccess or
            // AvailableShiftDetailError, followed by AvailableShiftDetailComplete, which stops the
            // progress bar started below.
            new GetAvailableShiftDetails(getEventBridge(), mId).execute();

            binding.progressbar.showProgressBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the id under the same key the launching intent uses, so loadContent can read it
        // from either bundle.
        savedInstanceState.putLong("available shift id intent key", mAvailableShift.getId());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AvailableShiftDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getRootView returns the top of the hierarchy the container belongs to, so later lookups
        // through this field search the whole content tree.
        availableShiftDetailsRow = binding.availableShiftDetailActivityShiftDetailsContainer.getRootView();
        setContentView(binding.getRoot());

        setTitle(R.string.detail_available_shift_activity_title);
        setActionBar();

        // Renders from the local store at once; the download started in onStart then refreshes the
        // screen.
        presentContent(savedInstanceState);
    }

    private void presentContent(Bundle savedInstanceState) {
        // If the data loaded correctly, fill the screen
        if (loadContent(savedInstanceState)) {

            // false: data just loaded from the store needs no reset of cached lists.
            displayAllContent(false);
        }
    }

    /**
     * Fills every section in a fixed order: shift details first, then the assigned, available and
     * requested lists. The medium typeface is applied last, after the section titles have been
     * set. If the shift is null, the main container is hidden and nothing else is touched.
     */
    private void displayAllContent(boolean newData)
    {
        if (mAvailableShift == null) {
            binding.availableShiftDetailActivityMainContainer.setVisibility(View.GONE);
            return;
        }

        binding.availableShiftDetailActivityMainContainer.setVisibility(View.VISIBLE);

        displayShiftContent(newData);

        displayAssigned();

        displayAvailable();

        displayRequested();

        // android.R.id.content is the activity's content root, so the font helper can reach the
        // three title views by id beneath it.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        getApp().getFontHelper().setFont(viewGroup, FontHelper.getTypeface(FontHelper.TYPEFACE_MEDIUM),
                R.id.available_shift_detail_activity_shift_details_title,
                R.id.available_shift_detail_activity_available_title,
                R.id.available_shift_detail_activity_requested_title);
    }

    private void displayShiftContent(boolean newData) {
        // Set by the download, push and assign handlers. The reply and available-user lists are
        // reset so the list sections that follow read them again after the entity was reloaded or
        // changed.
        if (newData) {
            mAvailableShift.resetAvailableShiftReplies();
            mAvailableShift.resetAvailableUsers();
        }

        // Set content for views

        String positionName;
        // A missing position and a position with a null or empty name both hide the name view.
        positionName = mAvailableShift.getPosition() == null ? ""
                                                             : mAvailableShift.getPosition().getName();
        if (positionName == null || positionName.isEmpty()) {
            availableShiftDetailsRow.findViewById(R.id.available_shifts_row_name).setVisibility(View.GONE);
        } else {
            TextView itemShiftName = (TextView) availableShiftDetailsRow.findViewById(R.id.available_shifts_row_name);
            itemShiftName.setText(positionName);
            availableShiftDetailsRow.findViewById(R.id.available_shifts_row_name).setVisibility(View.VISIBLE);
        }

        // date
        TextView itemShiftDate = (TextView) availableShiftDetailsRow.findViewById(R.id.available_shifts_row_date);
        // Date shown in the entity's EEEE MMM d format, e.g. a weekday name followed by month and
        // day.
        itemShiftDate.setText(mAvailableShift.getDateEEEEMMMDFormat());

        // department
        TextView itemShiftDepartment = (TextView) availableShiftDetailsRow.findViewById(R.id.available_shifts_row_department);
        itemShiftDepartment.setText(mAvailableShift.getDepartment().getName());

        // jobsite
        if (mAvailableShift.getJobSite() != null) {
            TextView itemShiftJobsite = (TextView) availableShiftDetailsRow.findViewById(R.id.available_shifts_row_jobsite);
            itemShiftJobsite.setText(mAvailableShift.getJobSite().getName());
            availableShiftDetailsRow.findViewById(R.id.available_shifts_row_jobsite).setVisibility(View.VISIBLE);
        } else {
            availableShiftDetailsRow.findViewById(R.id.available_shifts_row_jobsite).setVisibility(View.GONE);
        }

        // # of requests
        String countText = getResources().getQuantityString(R.plurals.available_shifts_fragment_request_count,
                mAvailableShift.getRepliesCount(),
                mAvailableShift.getRepliesCount());
        TextView itemShiftRequestCount = (TextView) availableShiftDetailsRow.findViewById(R.id.available_shifts_row_request_count);
        itemShiftRequestCount.setText(countText);

        // times
        TextView itemShiftRequestTime = (TextView) availableShiftDetailsRow.findViewById(R.id.available_shifts_row_request_shift_time);
        itemShiftRequestTime.setText(mAvailableShift.getFormattedTimeRange());

        binding.availableShiftDetailActivityShiftDetailsText.setText(mAvailableShift.getDetails());
        // The delete listener is reset on each render; the same button is reused by the
        // requirements-met dialog.
        binding.availableShiftDetailActivityShiftDeleteShift.setOnClickListener(this::onClickDeleteShift);
        String details = mAvailableShift.getDetails();
        // Any non-empty details string shows the container; an empty string hides it.
        binding.availableShiftDetailActivityShiftDetailsContainer.setVisibility(!details.isEmpty() ? View.VISIBLE : View.GONE);

        String skills = mAvailableShift.getSkillNamesCommaSeparated();
        // Visibility depends only on null, so an empty skills string still shows the container.
        binding.availableShiftDetailActivitySkillsContainer.setVisibility(skills != null ? View.VISIBLE : View.GONE);
        binding.availableShiftDetailActivitySkillsText.setText(skills);
    }

    /**
     * Puts the pressed button in loading state and queues it. DeleteAvailableShift then reports
     * either AvailableShiftDeleteSuccess, which closes the screen, or GenericError, which pops the
     * queue and clears the spinner.
     */
    public void onClickDeleteShift(View v) {
        MSLButton b = (MSLButton) v;
        b.setLoading();
        mSpinningButtons.add(b);

        new DeleteAvailableShift(getEventBridge(), mAvailableShift.getId()).execute();

    }

    @Subscribe
    public void shiftDetailsSuccess(Events.AvailableShiftDetailSuccess detailSuccess) {
        // Re-reads the entity the download wrote to the local store, then redraws with true so the
        // cached lists are reset.
        mAvailableShift = loadAvailableShift(mId);
        displayAllContent(true);
    }

    @Subscribe
    public void shiftDetailsComplete(Events.AvailableShiftDetailComplete detailComplete) {
        // Runs after both success and error, so the progress bar started in downloadShiftDetails
        // always stops.
        binding.progressbar.progressiveStop();
    }

    @Subscribe
    public void shiftDeleteSuccess(Events.AvailableShiftDeleteSuccess deleteSuccess) {

        Toast.makeText(this, R.string.detail_available_shift_activity_shift_delete_shift_succeess, Toast.LENGTH_LONG).show();

        // RESULT_OK tells the caller that the shift was deleted.
        setResult(RESULT_OK);
        finish();

    }

    @Subscribe
    public void shiftRequestPush(Events.PNShiftRequest pnShiftRequest) {
        // Reloads on any shift-request push; if the shift is no longer stored locally, the screen
        // closes instead of drawing stale data.
        if ((mAvailableShift = loadAvailableShift(mId)) == null) {
            // shift no longer exists locally
            finish();
            return;
        }

        displayAllContent(true);
    }

    /**
     * Runs after PutAvailableShift succeeds. It pops the oldest spinning button, marks every
     * button of the assigned user as assigned and disabled, offers deletion once the requirement
     * is met, then downloads fresh details.
     */
    @Subscribe
    public void shiftAssignSuccess(Events.AvailableShiftAssignSuccess assignSuccess) {
        // Only the details section is redrawn here; the lists are rebuilt when the follow-up
        // download succeeds.
        displayShiftContent(true);
        // Get the next spinning button
        MSLButton b = mSpinningButtons.poll();
        if (b != null) {
            b.dismissLoading();
            b.setText(R.string.detail_available_shift_activity_shift_assigned_shift);
            b.setEnabled(false);
        }
        // Covers the same user's buttons in other lists, e.g. a user who is both available and has
        // requested the shift.
        HashSet<MSLButton> buttons = mUserButtons.get(assignSuccess.userId);
        Iterator it = buttons.iterator();
        while (it.hasNext()) {
            MSLButton button = (MSLButton) it.next();
            button.dismissLoading();
            button.setText(R.string.detail_available_shift_activity_shift_assigned_shift);
            button.setEnabled(false);
        }
        displayRequirementMetIfNecessary();


        downloadShiftDetails();
    }

    /**
     * Runs before the re-download, so the check assumes the assigned list does not yet hold the
     * user just assigned. With 3 required and 2 in the list, 3 - 1 == 2 and the dialog offers to
     * delete the shift.
     */
    private void displayRequirementMetIfNecessary() {
        Integer requirements = mAvailableShift.getRequiredEmployees();

        if (requirements != null &&
        requirements > 0 &&
        requirements - 1 == mAvailableShift.getAssignedUsers().size()) {
            // Show dialog to delete
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.detail_available_shift_activity_requirements_met);
            dialog.setMessage(getResources()
                    .getQuantityString(R.plurals.detail_available_shift_activity_requirements_met_message,
                            requirements,
                            requirements));
            dialog.setPositiveButton(R.string.detail_available_shift_activity_requirements_met_remove_confirm,
                    (dia, id) -> {
                        // Reuse the delete button so it shows the loading state
                        onClickDeleteShift(binding.availableShiftDetailActivityShiftDeleteShift);
                    });
            dialog.setNegativeButton(R.string.detail_available_shift_activity_requirements_met_remove_cancel, null);
            dialog.create().show();
        }
    }

    @Subscribe
    public void onShiftLoadError(Events.AvailableShiftDetailError error) {
        // A failed detail load closes the screen and shows the error, with the not-found message
        // as fallback text.
        finish();
        MessageUtil.showError(error.mError, R.string.detail_available_shift_activity_shift_not_found);
    }

    @Subscribe
    public void onError(Events.GenericError genericError) {
        MessageUtil.showError(genericError.mError, R.string.detail_available_shift_activity_update_failed);
        // Pops only the oldest waiting button, matching the one request that failed.
        MSLButton b = mSpinningButtons.poll();
        if (b != null) b.dismissLoading();
    }

    /**
     * PutAvailableShift reports a fatigue problem with the source, shift id and user id it sent,
     * so the user can confirm and resend the same assignment.
     */
    @Subscribe
    public void onFatigueError(PutAvailableShift.AvailableShiftFatigueErrorEvent fatigueError) {
        new FatigueWarningDialogBuilder(this,
                fatigueError.mError,
                new FatigueContinueClickListener(fatigueError.mSource, fatigueError.mAvailableShiftId, fatigueError.mUserId, getEventBridge()),
                new FatigueCancelClickListener()).show();
    }

    /**
     * Cancel gives up on the assignment, so it pops and clears the button that was still spinning
     * for that request.
     */
    private class FatigueCancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Get the next spinning button
            MSLButton b = mSpinningButtons.poll();
            if (b != null)
                b.dismissLoading();
        }
    }

    /**
     * Continue resends the assignment without popping the queue. The button keeps spinning until
     * the resent request's success or error handler pops it.
     */
    private class FatigueContinueClickListener implements DialogInterface.OnClickListener {
        private String mSource;
        private long mAvailableShiftId;
        private long mUserId;
        private EventBridge mEb;

        public FatigueContinueClickListener(String source, long availableShiftId, long userId, EventBridge eb) {
            mSource = source;
            mAvailableShiftId = availableShiftId;
            mUserId = userId;
            mEb = eb;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The first request in assignShift passes true; this resend passes false for the same
            // user, source and shift.
            new PutAvailableShift(mEb, mUserId, mSource, mAvailableShiftId, false).execute();
        }
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail authFail) {
        finish();
    }

    private void displayAssigned() {
        List<AssignedUser> assignedUsers = mAvailableShift.getAssignedUsers();
        int assignedCount = assignedUsers.size();

        // When no requirement is set, "-" is shown in place of the count.
        String requiredUsers = (mAvailableShift.getRequiredEmployees() != null) ? mAvailableShift.getRequiredEmployees().toString() : "-";

        // The divider string is formatted with the assigned count and the requirement, e.g. 2 and
        // "3".
        String shift = getString(R.string.detail_available_shift_activity_assigned_title_divider, assignedCount, requiredUsers);

        SpannableString spannableString = new SpannableString(shift);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.tint));
        // The tint color spans the whole divider, so only the count part stands out from the plain
        // title before it.
        spannableString.setSpan(foregroundSpan, 0, shift.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Joined as title, two spaces, tinted divider; TextUtils.concat keeps the span in the
        // result.
        binding.availableShiftDetailActivityAssignedTitle.setText(TextUtils.concat(
                getString(R.string.detail_available_shift_activity_assigned_title), "  ",
                spannableString));

        if (assignedUsers.size() <= 0) {
            displayEmpty(binding.availableShiftDetailActivityAssignedRowContainer,
                    R.string.detail_available_shift_activity_no_available_assigned);
        } else {
            // true hides the assign buttons, because these users are already on the shift.
            setupAssignableViews(assignedUsers,
                    binding.availableShiftDetailActivityAssignedRowContainer,
                    true);
        }
    }

    private void displayAvailable() {
        if (mAvailableShift.getAvailableUsers().size() <= 0) {
            displayEmpty(binding.availableShiftDetailActivityAvailableRowContainer,
                    R.string.detail_available_shift_activity_no_available_available);
        } else {
            setupAssignableViews(mAvailableShift.getAvailableUsers(),
                    binding.availableShiftDetailActivityAvailableRowContainer,
                    false);
        }
    }

    private void displayRequested() {
        if (mAvailableShift.getRepliesCount() <= 0) {
            displayEmpty(binding.availableShiftDetailActivityRequestedRowContainer,
                    R.string.detail_available_shift_activity_no_available_request);
        } else {
            // Sort by timecreated asc
            List<AvailableShiftReply> replies = mAvailableShift.getAvailableShiftReplies();
            // Sorts the entity's reply list in place, oldest createdAt first, so the earliest
            // requesters are listed at the top.
            Collections.sort(replies, new RepliesComparator());

            setupAssignableViews(replies,
                    binding.availableShiftDetailActivityRequestedRowContainer,
                    false);
        }
    }

    /**
     * Orders replies by createdAt ascending, using the natural compareTo of the creation
     * timestamps.
     */
    private class RepliesComparator implements Comparator<AvailableShiftReply> {

        @Override
        public int compare(AvailableShiftReply reply1, AvailableShiftReply reply2) {
            return reply1.getCreatedAt()
                    .compareTo(reply2.getCreatedAt());
        }
    }

    /**
     * Replaces all rows in the container with a single row holding the given message resource.
     */
    private void displayEmpty(LinearLayout container, int message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The container is passed only so the row gets matching layout params; with attachToRoot
        // false, the row is added by hand below.
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.available_shift_detail_actvity_empty_row,
                container,
                false);

        TextView textView = (TextView) row.findViewById(R.id.available_shift_detail_activity_empty_textview);
        textView.setText(message);

        container.removeAllViews();
        container.addView(row);
    }

    /**
     * Rebuilds the container with one row per assignable. Each row shows name, hours and wage,
     * opens the employee on tap, and has an assign button. That button is hidden when isAssigned
     * is true; otherwise it sends an assignment tagged with the row's source. Buttons are recorded
     * per user in every case.
     */
    private void setupAssignableViews(List<? extends AvailableShiftAssignable> assignables,
            ViewGroup container, boolean isAssigned) {

        View.OnClickListener assignShiftListener;

        // Clears rows from the previous render, so each call fully redraws its section.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (AvailableShiftAssignable assignable : assignables) {
            View row = inflater.inflate(R.layout.available_requested_row,
                    container,
                    false);

            TextView name = (TextView) row.findViewById(R.id.available_requested_row_name);
            TextView wage = (TextView) row.findViewById(R.id.available_requested_row_wage);
            TextView hours = (TextView) row.findViewById(R.id.available_requested_row_hours);
            MSLButton button = (MSLButton) row.findViewById(R.id.available_requested_row_assign_shift);

            row.setOnClickListener(new RowClickListener(assignable.getUserId()));

            // The user's general wage is the default; a position-specific wage replaces it below
            // when one exists.
            String displayWage = assignable.getUser()
                    .getWageOrNoWage();

            // Setup view for the message
            MessageView messageView = (MessageView) row.findViewById(R.id.available_requested_row_message);
            // A WeakReference lets the message view point back to this activity without holding it
            // strongly.
            messageView.setup(new WeakReference<>(this), assignable.getUser()
                    .getId());

            Long positionId = mAvailableShift.getPositionId();
            if (positionId != null) {
                // Only used when the shift has a position and the user has a detail for that same
                // position id.
                PositionUserDetail positionUserDetail =
                        assignable.getUser()
                                .getMatchingPositionUserDetail(positionId);

                if (positionUserDetail != null) {
                    displayWage = positionUserDetail.getWageOrNoWage();
                }
            }

            name.setText(assignable.getUser()
                    .getName());
            hours.setText(getResources().getString(R.string.detail_available_shift_activity_hours_assigned, assignable.getHoursWorked()));
            wage.setText(displayWage);

            // hide the assign button for users who are already assigned
            if (isAssigned) {
                button.setVisibility(View.GONE);
            } else {
                // Replies are offers from the user; every other assignable in these lists counts
                // as availability.
                String source = assignable instanceof AvailableShiftReply ? SOURCE_OFFER : SOURCE_AVAILABILITY;

                assignShiftListener = new AssignShiftListener(getEventBridge(),
                        assignable.getUserId(),
                        mAvailableShift.getId(),
                        source);
                button.setOnClickListener(assignShiftListener);
            }

            // Track the buttons per user so all of them can be updated once that user is assigned
            addToUserButtons(assignable.getUserId(), button);

            container.addView(row);
        }
    }

    /**
     * Opens the employee details screen for the row's user, passing the id under the key that
     * screen reads.
     */
    private class RowClickListener implements View.OnClickListener {
        private long mUserId;

        public RowClickListener(long userId) {
            mUserId = userId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DetailsAvailableShiftActivity.this, EmployeeDetailsActivity.class);
            intent.putExtra("user id intent key", mUserId);
            startActivity(intent);
        }
    }

    /**
     * Holds the user, shift and source for one row's assign button. A click either assigns at once
     * or first asks for confirmation.
     */
    private class AssignShiftListener implements View.OnClickListener {
        long mUserId, mShiftId;
        String mSource;
        EventBridge mEb;

        public AssignShiftListener(EventBridge eb,
                long userId,
                long shiftId,
                String source) {
            mUserId = userId;
            mShiftId = shiftId;
            mSource = source;
            mEb = eb;

        }

        @Override
        public void onClick(View v) {
            // Do we care about the requirements?
            Integer requiredEmployees = mAvailableShift.getRequiredEmployees();

            // Confirmation is asked only when a positive requirement exists and is already
            // reached. With 2 required and 2 assigned, 2 >= 2 shows the dialog; with 1 assigned,
            // the assignment is sent directly.
            if (requiredEmployees != null &&
            requiredEmployees > 0 &&
            mAvailableShift.getAssignedUsers().size() >= requiredEmployees) {
                // Ask for confirmation before exceeding the requirement
                AlertDialog.Builder dialog = new AlertDialog.Builder(DetailsAvailableShiftActivity.this);
                dialog.setTitle(R.string.detail_available_shift_activity_requirements_met);
                dialog.setMessage(getResources()
                        .getQuantityString(R.plurals.detail_available_shift_activity_requirements_exceeded_message,
                                requiredEmployees,
                                requiredEmployees));
                dialog.setPositiveButton(R.string.detail_available_shift_activity_shift_assign_shift, (dia, id) -> assignShift(v));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.create().show();

            } else {
                // Else, do the assign shift
                assignShift(v);
            }


        }

        /**
         * Queues the button before the request goes out, so the assign success, error or fatigue
         * handlers find it at the head of the queue.
         */
        private void assignShift(View v) {
            MSLButton b = (MSLButton) v;
            mSpinningButtons.add(b);
            b.setLoading();

            new PutAvailableShift(mEb,
                    mUserId,
                    mSource,
                    mShiftId,
                    true).execute();
        }
    }

    /**
     * Reads the shift id and loads the shift, returning false after finishing the activity when
     * either is missing. Extras from the launching intent win over the saved state; this assumes
     * at least one of the two bundles is present.
     */
    private boolean loadContent(Bundle savedInstanceState) {

        // Determine whether this instance of activity has come from the previous one
        // or whether it is created anew
        Bundle extras = getIntent().getExtras();
        Bundle loader = extras != null ? extras : savedInstanceState;

        // getLong returns 0 when the key is absent, which the check below treats as no shift.
        mId = loader.getLong("available shift id intent key");

        // If there's no Id then close the activity
        if (mId == 0) {
            finish();
            // The toast uses the application context because the activity is already finishing.
            Toast.makeText(getApp(), getString(R.string.detail_available_shift_activity_shift_not_found), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        mAvailableShift = loadAvailableShift(mId);
        if (mAvailableShift == null) {
            // If shift was not found, refuse rendering and close the activity
            finish();
            Toast.makeText(getApp(), getString(R.string.detail_available_shift_activity_shift_not_found), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Loads only from the local DAO session; it returns null when the id is not stored, which
     * callers treat as shift not found.
     */
    private AvailableShift loadAvailableShift(long id) {
        return getApp().getDAOSession()
                .getAvailableShiftDao()
                .load(id);
    }

    /**
     * Creates a set the first time a user id is seen. Being a set, the same button added twice is
     * kept only once.
     */
    private void addToUserButtons(long userId, MSLButton button) {
        HashSet<MSLButton> buttons = mUserButtons.get(userId);
        if (buttons == null) {
            buttons = new HashSet<>();
        }
        buttons.add(button);
        mUserButtons.put(userId, buttons);
    }

    /**
     * Shows the version lockout dialog built from the JSON carried by the event.
     */
    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }
}
