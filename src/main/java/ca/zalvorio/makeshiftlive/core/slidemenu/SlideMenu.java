/*
 * Fragment for the main navigation drawer. Once the activity is created it routes every menu row's
 * click to optionSelected, marks the employees row as selected and fills in the signed-in user's
 * name and email. A selection clears the old row, tells the host activity which screen to show
 * through the OnMenuItemSelectedListener captured in onAttach, then selects and tints the current
 * row, so mSelectedTextView is the state that ties these steps together. The pending-approvals
 * badge is refreshed by starting a GetPendingApprovalsCount request on resume and after a time-off
 * approval; the count comes back later as a PendingApprovalSuccess event handled by
 * setApprovalsCount.
 */
package ca.zalvorio.makeshiftlive.core.slidemenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.DeleteAuthLogout;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.SlideMenuFragmentBinding;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.squareup.otto.Subscribe;

/**
 * This is the main slide menu
 */
public class SlideMenu extends BaseFragment
{

    /**
     * Callback for menu item selection
     *
     */
    public interface OnMenuItemSelectedListener
    {
        public void onMenuItemSelected(MainActivity.MainFragments fragment);
    }

    /**
     * The menu item selection callback
     */
    OnMenuItemSelectedListener mCallback;

    /**
     * The binding
     */
    private SlideMenuFragmentBinding binding;

    /**
     * The selected text view
     */
    TextView mSelectedTextView;

    /**
     * Constructor
     */
    public SlideMenu()
    {
    }

    /**
     * Destroy the menu
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the selected state and the tint on the current row; the null check inside covers
        // a fragment destroyed before onActivityCreated picked a row.
        unTintSelectedDrawable();
    }

    /**
     * Resume the slide menu
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the badge each time the menu comes back into view; the result arrives later
        // through setApprovalsCount, not here.
        callUpdatePendingApprovals();
    }

    /**
     * Create the view
     * @param inflater The layout inflater
     * @param container The view group
     * @param savedInstanceState The bundle
     * @return The view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        binding = SlideMenuFragmentBinding.inflate(inflater, container, false);
        // The binding exists from here until onDestroyView; every method that reads binding
        // depends on the view being alive.
        return binding.getRoot();
    }

    /**
     * Destroy the view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the reference to the destroyed view hierarchy so the fragment does not keep it.
        binding = null;
    }

    /**
     * Create the activity
     * @param savedInstanceState The bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setShiftMateVisibility();
        // Every row shares optionSelected, which tells them apart by the clicked view's id.
        binding.slideMenuEmployees.setOnClickListener(this::optionSelected);
        binding.slideMenuSettings.setOnClickListener(this::optionSelected);
        binding.slideMenuDirectory.setOnClickListener(this::optionSelected);
        binding.slideMenuApprovalsGroup.setOnClickListener(this::optionSelected);
        binding.slideMenuAnnouncements.setOnClickListener(this::optionSelected);
        binding.slideMenuChatbot.setOnClickListener(this::optionSelected);
        binding.slideMenuSignOut.setOnClickListener(this::optionSelected);
        // The employees row is the first selection and must be set before tintSelectedDrawable,
        // which reads mSelectedTextView without a null check.
        mSelectedTextView = binding.slideMenuEmployees;
        mSelectedTextView.setSelected(true);

        tintSelectedDrawable();
        // Null is enough here because updatedProfile ignores its argument and reads the
        // authenticated user directly.
        updatedProfile(null);
    }

    /**
     * Set if visible or not
     */
    public void setShiftMateVisibility()
    {
        // The chatbot row appears only when the preference enables it; GONE also frees its space
        // in the layout.
        if (PreferencesUtil.getIsChatBotEnabled())
        {
            binding.slideMenuChatbot.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.slideMenuChatbot.setVisibility(View.GONE);
        }
    }

    /**
     * Attach to an activity
     * @param activity The activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // The host activity must implement the listener; a wrong host fails at attach time
            // with a message naming the activity, not at the first tap.
            mCallback = (OnMenuItemSelectedListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMenuItemSelectedListener");
        }
    }

    /**
     * Activate the selected text view
     * @param view The view
     */
    public void optionSelected(View view)
    {
        // Clears the old row first, so only one row is selected and tinted at a time.
        unTintSelectedDrawable();

        switch (view.getId())
        {
            case R.id.slide_menu_announcements:
                mSelectedTextView = binding.slideMenuAnnouncements;
                mCallback.onMenuItemSelected(MainActivity.MainFragments.ANNOUNCEMENTS) ;
                break;
            case R.id.slide_menu_employees:
                mSelectedTextView = binding.slideMenuEmployees;
                mCallback.onMenuItemSelected(MainActivity.MainFragments.EMPLOYEES);
                break;
            case R.id.slide_menu_settings:
                mSelectedTextView = binding.slideMenuSettings;
                mCallback.onMenuItemSelected(MainActivity.MainFragments.SETTINGS);
                break;
                case R.id.slide_menu_directory:
                mSelectedTextView = binding.slideMenuDirectory;
                mCallback.onMenuItemSelected(MainActivity.MainFragments.DIRECTORY);
                break;
            case R.id.slide_menu_approvals_group:
                // The whole approvals group is clickable, but the approvals text view inside it is
                // the row that gets highlighted.
                mSelectedTextView = binding.slideMenuApprovals;
                mCallback.onMenuItemSelected(MainActivity.MainFragments.APPROVALS);
                break;
            // Chatbot and sign-out leave mSelectedTextView unchanged, so the previous row is
            // selected and tinted again below.
            case R.id.slide_menu_chatbot:
                mCallback.onMenuItemSelected(MainActivity.MainFragments.CHATBOT);
                break;
            case R.id.slide_menu_sign_out:
                // Sign-out starts a DeleteAuthLogout request on the event bridge instead of
                // calling the listener.
                new DeleteAuthLogout(getEventBridge()).execute();
                break;
        }

        // Applies to whichever row is now current: the new one, or the previous one for chatbot,
        // sign-out or an unmatched id.
        mSelectedTextView.setSelected(true);
        tintSelectedDrawable();
    }

    /**
     * Set the fragment selected
     * @param elementId The id
     */
    public void fragmentSelected(int elementId)
    {
        // Lets the activity move the highlight by row id; it takes the same path as a tap, so the
        // listener is called as well.
        optionSelected(getActivity().findViewById(elementId));
    }

    /**
     * Tint the selected item's drawable
     */
    private void tintSelectedDrawable()
    {
        // MULTIPLY blends the tint colour into the icon's pixels; index 0 of getCompoundDrawables
        // is the left drawable, which this code expects to exist.
        int tintColor = getResources().getColor(R.color.tint);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        mSelectedTextView.getCompoundDrawables()[0].setColorFilter(colorFilter);
    }

    /**
     * Remove the tint from the selected item's drawable
     */
    private void unTintSelectedDrawable()
    {
        if (mSelectedTextView != null) {
            mSelectedTextView.setSelected(false);
            // A transparent colour in ADD mode adds zero to every channel, so the icon shows its
            // own colours again.
            mSelectedTextView.getCompoundDrawables()[0].setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.ADD);
        }
    }

    /**
     * Set the profile
     * @param profileSuccess The profile was updated
     */
    @Subscribe
    public void updatedProfile(Events.ProfileSuccess profileSuccess) {
        // The name and email come from the stored authenticated user, not from the event, so the
        // event only triggers a refresh.
        User authUser = UserAbstract.getAuthenticatedUser();
        if (authUser != null) {
            binding.slideMenuName.setText(authUser.getName());
            binding.slideMenuEmail.setText(authUser.getEmail());
        }
    }

    /**
     * Set the approvals
     * @param pendingApprovalSuccess The response
     */
    @Subscribe
    public void setApprovalsCount(Events.PendingApprovalSuccess pendingApprovalSuccess)
    {
        // A count of zero or less hides the badge instead of showing 0; a count of 3, for example,
        // shows "3".
        if (pendingApprovalSuccess.mCount > 0) {
            binding.slideMenuApprovalsCount.setVisibility(View.VISIBLE);
            binding.slideMenuApprovalsCount.setText(String.valueOf(pendingApprovalSuccess.mCount));
        } else {
            binding.slideMenuApprovalsCount.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh the pending approvals count after a time off approval
     * @param timeOffApproveSuccess The response
     */
    @Subscribe
    public void approveTimeOffSuccess(Events.TimeOffApproveSuccess timeOffApproveSuccess)
    {
        // Approving time off changes how many items are pending, so the count is fetched again.
        callUpdatePendingApprovals();
    }

    /**
     * Call the server to fetch the approvals
     */
    public void callUpdatePendingApprovals()
    {
        // Only starts the request; the count is not returned here but is posted as a
        // PendingApprovalSuccess event once the response is parsed.
        new GetPendingApprovalsCount(getEventBridge()).execute();
    }
}
