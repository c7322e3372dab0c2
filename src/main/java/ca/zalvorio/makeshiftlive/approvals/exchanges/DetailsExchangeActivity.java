/*
 * Shows one exchange, a posted shift plus the shift or user offered for it, and lets the viewer
 * approve or decline it. onCreate reads the exchange id from the intent extras or the saved state,
 * loads the row from the local DAO and fills a post card and an offer card. onStart requests fresh
 * details, and the ExchangeDetailsSuccess subscriber reloads and redraws. Approve and decline go
 * through a confirmation dialog that runs PutExchange or DeleteExchange. Event-bus subscribers
 * finish the screen on success, restore the buttons on error, and offer a fatigue dialog that can
 * resubmit the approval.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ca.zalvorio.library.bootstrap.typeface.FontHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.exchanges.calendar.ExchangeCalendarActivity;
import ca.zalvorio.makeshiftlive.component.FatigueWarningDialogBuilder;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MessageView;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Exchange;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.ExchangeDetailActivityBinding;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class DetailsExchangeActivity extends BaseActivity {


    /**
     * Row loaded from the DAO for mId; every display method reads from it, so it must be set
     * before they run.
     */
    Exchange mExchange;
    /**
     * Exchange id from the intent or saved state; it stays 0 when no id was supplied.
     */
    long mId;
    private View postContainer;
    private View offerContainer;
    private ExchangeDetailActivityBinding binding;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that loadContent reads, so a recreated activity without intent extras
        // can find the exchange again.
        outState.putLong("exchange id intent key", mExchange.getId());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skips the refresh when no id was found; a successful fetch reaches shiftDetailsSuccess,
        // which redraws from the DAO.
        if (mId > 0) {
            new GetExchangeDetails(getEventBridge(), mId).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExchangeDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        postContainer = binding.exchangeDetailActivityPostContainer.getRoot();
        offerContainer = binding.exchangeDetailActivityOfferContainer.getRoot();
        setActionBar();
        attachViews();
        // Runs last because displayAllContent writes into postContainer and offerContainer, which
        // are set from the binding above.
        presentContent(savedInstanceState);
    }

    private void attachViews() {
        binding.exchangeDetailActivityApproveButton.setOnClickListener(this::onApproveExchange);
        binding.exchangeDetailActivityDeclineButton.setOnClickListener(this::onDeclineExchange);
    }

    private void presentContent(Bundle savedInstanceState) {
        boolean successfulLoad = loadContent(savedInstanceState);

        if (successfulLoad) {
            displayAllContent();
        }
    }

    /**
     * An exchange with no accepted shift is a drop, which changes both the title and the offer
     * card's heading.
     */
    private void displayAllContent() {
        if (isDropExchange()) {
            setTitle(R.string.exchange_detail_activity_title_drop);
        } else {
            setTitle(R.string.exchange_detail_activity_title_exchange);
        }

        ScheduledShift sendingShift  = mExchange.getScheduledShift();
        ScheduledShift receivingShift = mExchange.getAcceptedShift();

        User sendingUser = sendingShift.getUser();
        User receivingUser = mExchange.getAcceptedUser();

        int cardOfferTitleResource = isDropExchange()? R.string.exchange_detail_activity_card_offer: R.string.exchange_detail_activity_card_offer_shift;
        // The post card uses the posted shift and its user; the offer card passes the accepted
        // shift first and the posted shift second, so in each card the first shift is that card's
        // own shift for the wage text.
        displayContentForCard(postContainer, sendingShift, sendingUser, R.string.exchange_detail_activity_card_post, true, receivingShift);
        displayContentForCard(offerContainer, receivingShift, receivingUser, cardOfferTitleResource, false, sendingShift);
    }

    /**
     * Fills one card's views. For the offer card of a drop, sendingShift is null, so the shift
     * section is hidden and only the user, wage and actions are shown.
     */
    private void displayContentForCard(View cardView, ScheduledShift sendingShift, User sendingUser, int cardTitleResource, boolean isPost, ScheduledShift receivingShift) {
        int noteTitleResource = isDropExchange()?R.string.exchange_detail_activity_card_drop_notes:R.string.exchange_detail_activity_card_exchange_notes;

        if(sendingShift != null) {
            cardView.findViewById(R.id.exchange_detail_activity_shift_container).setVisibility(View.VISIBLE);

            ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_date))
                    .setText(sendingShift.getDateEEEEMMMDFormat());

            ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_hour))
                    .setText(sendingShift.getFormattedTimeRange());

            ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_location)).setText(sendingShift.getDepartment().getLocation().getName());
            ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_department)).setText(sendingShift.getDepartment().getName());

            JobSite sendingJobsite = sendingShift.getJobSite();

            TextView jobSiteTextView = cardView.findViewById(R.id.exchange_detail_activity_post_jobsite);

            if( sendingJobsite != null){
                jobSiteTextView.setText(sendingJobsite.getName());
                jobSiteTextView.setVisibility(View.VISIBLE);
            } else {
                jobSiteTextView.setVisibility(View.GONE);
            }

            TextView positionTextView = cardView.findViewById(R.id.exchange_detail_activity_post_position);

            if (sendingShift.getPosition() != null) {
                positionTextView.setText(sendingShift.getPosition().getName());
                positionTextView.setVisibility(View.VISIBLE);
            } else {
                positionTextView.setVisibility(View.GONE);
            }

        } else {
            cardView.findViewById(R.id.exchange_detail_activity_shift_container).setVisibility(View.GONE);
        }

        ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_title)).setText(cardTitleResource);

        ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_user_name)).setText(sendingUser.getName());
        ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_user_wage)).setText(getWageText(sendingShift, sendingUser, receivingShift));

        // Notes appear only on the post card and only when they are non-empty; the offer card
        // always hides its notes container.
        if (isPost && mExchange.getNotes() != null && mExchange.getNotes().length() > 0) {
            cardView.findViewById(R.id.exchange_detail_activity_card_notes_container).setVisibility(View.VISIBLE);

            ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_notes_title))
                    .setText(noteTitleResource);

            ((TextView) cardView.findViewById(R.id.exchange_detail_activity_post_notes))
                    .setText(mExchange.getNotes());
        } else {
            cardView.findViewById(R.id.exchange_detail_activity_card_notes_container).setVisibility(View.GONE);
        }

        // The post card's schedule, profile and message actions target the exchange's own user;
        // the offer card's actions target the accepted user.
        if (isPost) {
            cardView.findViewById(R.id.exchange_detail_activity_view_schedule)
                    .setOnClickListener(new CalendarViewClick(mExchange.getUserId(), sendingShift, receivingShift));
            cardView.findViewById(R.id.exchange_detail_activity_view_profile)
                    .setOnClickListener(new ViewProfileClickListener(mExchange.getUserId()));

            MessageView details = cardView.findViewById(R.id.employee_details_fragment_message);
            details.setup(new WeakReference<>(this), mExchange.getUserId());
        } else {
            cardView.findViewById(R.id.exchange_detail_activity_view_schedule)
                    .setOnClickListener(new CalendarViewClick(mExchange.getAcceptedUserId(), sendingShift, receivingShift));
            cardView.findViewById(R.id.exchange_detail_activity_view_profile)
                    .setOnClickListener(new ViewProfileClickListener(mExchange.getAcceptedUserId()));

            MessageView details = cardView.findViewById(R.id.employee_details_fragment_message);
            details.setup(new WeakReference<>(this), mExchange.getAcceptedUserId());

        }

        getApp().getFontHelper().setFont(cardView, FontHelper.getTypeface(FontHelper.TYPEFACE_MEDIUM),
                R.id.exchange_detail_activity_post_date,
                R.id.exchange_detail_activity_post_user_name,
                R.id.exchange_detail_activity_post_notes_title);
    }

    /**
     * Builds the wage line in two steps. A fallback comes from the employee's global wage, or
     * no_wage when that is null. Each shift then supplies a position, and when one shift is null
     * both positions come from the other. Example: a drop has potentialShift null and shiftToDrop
     * in position 5, so both positions are 5; if the employee has a wage for 5, the
     * single-position text wins. With positions 5 and 7 and wages for both, the current and
     * potential lines are joined by a newline.
     */
    private String getWageText(ScheduledShift shiftToDrop, User employee, ScheduledShift potentialShift) {
        String retVal = null;
        String wage = employee.getFormattedWage();

        if(wage == null) {
            retVal = MakeShiftLiveApp.getApp().getString(R.string.no_wage);
        } else{
            retVal = MakeShiftLiveApp.getApp().getString(R.string.exchange_detail_activity_wage_noposition, wage);
        }

        Long currentPosition = null;
        String currentPositionName = null;
        Long potentialPosition = null;
        String potentialPositionName = null;
        // When both shifts are null the else branch dereferences potentialShift, so callers pass
        // at least one non-null shift.
        if(shiftToDrop != null) {
            currentPosition = shiftToDrop.getPositionId();
        } else {
            currentPosition = potentialShift.getPositionId();
        }

        if(potentialShift != null) {
            potentialPosition = potentialShift.getPositionId();
        } else {
            potentialPosition = shiftToDrop.getPositionId();
        }

        String currentPositionWage = null;
        String potentialPositionWage = null;

        if(currentPosition != null) {
            if (shiftToDrop != null) {
                currentPositionName = shiftToDrop.getPositionName();
            } else {
                currentPositionName = potentialShift.getPositionName();
            }

            // Check the current position wage.
            PositionUserDetail currentPositionUserDetail = employee.getMatchingPositionUserDetail(currentPosition);


            if (currentPositionUserDetail != null) {
                currentPositionWage = currentPositionUserDetail.getFormattedWage();
            }
        }

        if(potentialPosition != null) {
            if (potentialShift != null) {
                potentialPositionName = potentialShift.getPositionName();
            } else {
                potentialPositionName = shiftToDrop.getPositionName();
            }

            // check the potential position wage
             PositionUserDetail potentialPositionUser = employee.getMatchingPositionUserDetail(potentialPosition);
            if (potentialPositionUser != null) {
                potentialPositionWage = potentialPositionUser.getFormattedWage();
            }
        }

        // Both exist and are equal
        if(currentPosition!= null && currentPosition.equals(potentialPosition) && currentPositionWage != null) {
            retVal = getString(R.string.exchange_detail_activity_wage_position, currentPositionName, currentPositionWage);
        }
        // They both exist but are not equal
        else if(currentPosition != null && potentialPosition != null && !potentialPosition.equals(currentPosition) && currentPositionWage != null && potentialPositionWage != null) {
            retVal = getString(R.string.exchange_detail_activity_wage_current, currentPositionName, currentPositionWage) +
                    "\n" +
                    getString(R.string.exchange_detail_activity_wage_potential, potentialPositionName, potentialPositionWage);
        }
        // One exists but not the other, starting with their current.
        else if(currentPosition != null && potentialPosition == null && currentPositionWage != null) {
            retVal = getString(R.string.exchange_detail_activity_wage_current, currentPositionName, currentPositionWage) +
                    "\n" +
                    getString(R.string.exchange_detail_activity_wage_potential_noposition, employee.getWageOrNoWage());

        }
        // One exists but not the other, starting with their potential.
        else if(potentialPosition != null && currentPosition == null && potentialPositionWage != null) {
            retVal = getString(R.string.exchange_detail_activity_wage_current_noposition, employee.getWageOrNoWage()) +
                    "\n" +
                    getString(R.string.exchange_detail_activity_wage_potential, potentialPositionName, potentialPositionWage);

        }

        // Fall through will default to global wage

        return retVal;
    }

    /**
     * Derived from the loaded exchange, so it can only be called after mExchange is set.
     */
    private boolean isDropExchange() {
        return mExchange.getAcceptedShift() == null;
    }

    public void onApproveExchange(View button) {
        // The cast relies on the approve and decline views in the layout being MSLButton
        // instances; the button is handed on so it can show loading.
        showConfirmationDialog((MSLButton) button, true);
    }

    public void onDeclineExchange(View button) {
        showConfirmationDialog((MSLButton) button, false);
    }

    /**
     * Rereads the row from the DAO instead of reading the event, then redraws both cards over the
     * existing views.
     */
    @Subscribe
    public void shiftDetailsSuccess(Events.ExchangeDetailsSuccess event) {
        mExchange = loadExchange(mId);
        displayAllContent();
    }

    @Subscribe
    public void onApproveSuccess(Events.ExchangeApproveSuccess event) {
        Toast.makeText(this, R.string.exchange_detail_activity_approve_success, Toast.LENGTH_LONG)
                .show();

        finish();
    }

    @Subscribe
    public void onDeclineSuccess(Events.ExchangeDeclineSuccess event) {
        Toast.makeText(this, R.string.exchange_detail_activity_decline_success, Toast.LENGTH_LONG)
                .show();

        finish();
    }

    /**
     * Both buttons are restored because the error may follow either an approve or a decline
     * request.
     */
    @Subscribe
    public void onError(Events.GenericError error) {
        MessageUtil.showError(error.mError, R.string.exchange_detail_activity_update_failed);
        binding.exchangeDetailActivityApproveButton.dismissLoading();
        binding.exchangeDetailActivityDeclineButton.dismissLoading();
        binding.exchangeDetailActivityApproveButton.setClickable(true);
        binding.exchangeDetailActivityDeclineButton.setClickable(true);
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail event) {
        finish();
    }

    @Subscribe
    public void onFatigueError(PutExchange.ExchangeFatigueErrorEvent event){
        // The continue action resends PutExchange for the event's exchange id with false as the
        // third argument, where the first approval passed true; the cancel action re-enables the
        // buttons.
        FatigueWarningDialogBuilder builder = new FatigueWarningDialogBuilder(this,
                event.mError,
                new FatigueContinueClickListener(event.mExchangeId, getEventBridge()),
                new FatigueCancelClickListener());

        builder.show();
    }

    private Exchange loadExchange(long exchangeId) {
        return getApp().getDAOSession().getExchangeDao().load(exchangeId);
    }

    /**
     * Returns false, after finishing the activity and showing a toast, when there is no id or no
     * local row. Intent extras take priority; savedInstanceState is read only when the intent has
     * none.
     */
    private boolean loadContent(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            extras = savedInstanceState;
        }

        mId = extras.getLong("exchange id intent key");

        if (mId == 0) {
            finish();
            // The activity is already finishing, so the toast is built from the context returned
            // by getApp().
            Toast.makeText(getApp(), getString(R.string.exchange_detail_activity_not_found), Toast.LENGTH_SHORT)
                    .show();

            return false;
        }

        mExchange = loadExchange(mId);

        if (mExchange == null) {
            finish();
            Toast.makeText(getApp(), getString(R.string.exchange_detail_activity_not_found), Toast.LENGTH_SHORT)
                    .show();

            return false;
        }

        return true;
    }

    private void showConfirmationDialog(MSLButton button, boolean isApproved) {
        int confirmationTextResource = isApproved? R.string.exchange_detail_activity_approve_confirmation: R.string.exchange_detail_activity_decline_confirmation;
        int positiveButtonTextResource = isApproved? R.string.approve: R.string.decline;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(null);
        dialogBuilder.setMessage(confirmationTextResource);
        dialogBuilder.setPositiveButton(positiveButtonTextResource, new ConfirmationDialogClick(button, isApproved));
        // A null listener leaves the cancel button to simply dismiss the dialog, so nothing is
        // sent.
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.create().show();
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }

    /**
     * Opens the calendar for one user, passing each shift id only when that shift exists, so a
     * drop's offer card sends no id for its missing shift.
     */
    private class CalendarViewClick implements View.OnClickListener {
        long mUserId;
        ScheduledShift mSendingShift;
        ScheduledShift mReceivingShift;

        public CalendarViewClick(long userId, ScheduledShift sendingShift, ScheduledShift receivingShift) {
            this.mUserId = userId;
            this.mSendingShift = sendingShift;
            this.mReceivingShift = receivingShift;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DetailsExchangeActivity.this, ExchangeCalendarActivity.class);
            // Extras use literal keys, so any change here must match the keys
            // ExchangeCalendarActivity reads.
            intent.putExtra("user id intent key", mUserId);
            if (mSendingShift != null) {
                intent.putExtra("sending shift id key", mSendingShift.getId());
            }
            if (mReceivingShift != null) {
                intent.putExtra("recieving shift id key", mReceivingShift.getId());
            }
            startActivity(intent);
        }
    }

    private class ViewProfileClickListener implements View.OnClickListener {
        private long mUserId;

        public ViewProfileClickListener(long userId) {
            mUserId = userId;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DetailsExchangeActivity.this, EmployeeDetailsActivity.class);
            intent.putExtra("user id intent key", mUserId);
            startActivity(intent);
        }
    }

    /**
     * Runs the request chosen in the dialog; the result comes back only through the event-bridge
     * subscribers above.
     */
    private class ConfirmationDialogClick implements DialogInterface.OnClickListener {
        MSLButton mButton;
        boolean mIsApproved;

        public ConfirmationDialogClick(MSLButton button, boolean isApproved) {
            this.mButton = button;
            this.mIsApproved = isApproved;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Only the tapped button is marked loading and made unclickable; onError and the
            // fatigue cancel listener undo this for both buttons.
            mButton.setLoading();
            mButton.setClickable(false);

            if (mIsApproved) {
                new PutExchange(getEventBridge(), mExchange.getId(), true).execute();
            }
            else {
                new DeleteExchange(getEventBridge(), mExchange.getId()).execute();
            }
        }
    }

    /**
     * Holds the exchange id and bridge taken from the fatigue event, so the resubmitted approval
     * does not depend on mExchange.
     */
    private class FatigueContinueClickListener implements DialogInterface.OnClickListener {

        private long mExchangeId;
        private EventBridge mEb;

        public FatigueContinueClickListener(long exchangeId, EventBridge eb) {
            this.mExchangeId = exchangeId;
            this.mEb = eb;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new PutExchange(mEb, mExchangeId, false).execute();
        }
    }

    /**
     * Undoes the loading state set in ConfirmationDialogClick, the same way onError does, without
     * sending any request.
     */
    private class FatigueCancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            binding.exchangeDetailActivityApproveButton.dismissLoading();
            binding.exchangeDetailActivityDeclineButton.dismissLoading();
            binding.exchangeDetailActivityApproveButton.setClickable(true);
            binding.exchangeDetailActivityDeclineButton.setClickable(true);
        }
    }
}
