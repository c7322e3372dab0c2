package ca.zalvorio.makeshiftlive.timeclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextClock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.authentication.PinLockManager;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.TimeclockActivityBinding;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.FileUtil;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import org.joda.time.DateTimeZone;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * This is the view in the app where users can punch in and out via setting up a timeclock
 * on a kiosk device.
 */
public class TimeclockActivity extends BaseActivity {
	static final String TAG = "TimeclockActivity";

	private TimeclockActivityBinding binding;

	private Department mSelectedDepartment = null;
	private JobSite mSelectedJobSite = null;
	private Position mSelectedPosition = null;
	private Long mUserId = null;
	private BreakPunch mBreakPunch = null;
	private byte[] mUserPhotoData = null;
	private boolean mNeedsPhotoDataReset = false;

	CountDownTimer mInactivityTimer;

	/**
	 * The view that is currently being shown.
	 */
	private View mCurrentView;

	private Page mLastPunchPage;

	private Animation mSlideOutLeft;
	private Animation mSlideInRight;
	private Animation mSlideInLeft;
	private Animation mSlideOutRight;

	private Animation.AnimationListener mCurrentAnimationListener = null;

	Handler mHandler = new Handler();
	Runnable mClearUserLookupKeyRunnable = () -> {
		if (binding.enterUserKeyContainer.userLookupKey != null) {
			binding.enterUserKeyContainer.userLookupKey.setText("");
		}
	};
	Runnable mResetToEnterUserRunnable = () -> switchToPage(Page.ENTER_USER);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = TimeclockActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		createAnimations();

		// Setup back button
		binding.backButton.setOnClickListener(v -> {
			if (mCurrentView == binding.takePhotoView) {
				// Leaving the photo page by the back button discards any captured photo once the
				// transition ends.
				mNeedsPhotoDataReset = userPhotoExists();
				switchToPage(mLastPunchPage, AnimationDirection.LEFT);
			}
			else if (mCurrentView == binding.pickerView) {
				switchToPage(Page.NO_SHIFT, AnimationDirection.LEFT);
			}
			else {
				switchToPage(Page.ENTER_USER);
			}
		});

		// Setup admin button
		binding.adminButton.setOnClickListener(v -> switchToPage(Page.ADMIN));

		// The animation helpers start animations on mCurrentView, so it must never be null. The
		// entry view is the one shown first.
		mCurrentView = binding.enterUserKeyContainer.getRoot();

		// Setup the clock
		TextClock clock = binding.clock.getRoot();
		clock.setFormat12Hour(DateUtil.get12HourFormatSmallAMPM("h:mm:ss a"));
		clock.setFormat24Hour("H:mm:ss");

		setupEnterUserKeyView();

		setupNoShiftView();

		binding.takePhotoView.setActivity(this);
		// After a photo is taken, only a clock out returns to CLOCK_OUT. Both the shift and
		// no-shift flows return to SHIFT_CLOCK_IN, because setupClockInNoShiftAfterPhoto prepares
		// the clock in/out view for the no-shift punch.
		binding.takePhotoView.setCompletionHandler(userPhotoPath -> {
			try {
				mUserPhotoData = FileUtil.loadBytesArrayFromFile(userPhotoPath);
				showUserPhoto(mUserPhotoData);
				if (mLastPunchPage == Page.CLOCK_OUT) {
					// Last punch was clock out, go back to clock out view.
					switchToPage(Page.CLOCK_OUT, AnimationDirection.RIGHT);
				}
				else {
					// Otherwise go back to the clock in view
					switchToPage(Page.SHIFT_CLOCK_IN, AnimationDirection.RIGHT);
				}
			}
			catch (Exception e) {
				LogHelper.e(TAG, e.getLocalizedMessage(), e);
			}
		});
	}

	//region - Enter User Key View -------------------------------------------------------------------------------------------

	/**
	 * Sets up the enter user key view.
	 */
	private void setupEnterUserKeyView() {
		// Setup enter user key view fields
		binding.enterUserKeyContainer.enterUserKeyTitle.setText(PreferencesUtil.useBadgeIdForKiosk() ? R.string.enter_badge_id : R.string.enter_employee_id);

		binding.enterUserKeyContainer.userLookupKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// User has done something before timer hit, kill it and reset
				mHandler.removeCallbacks(mClearUserLookupKeyRunnable);
				// Each edit restarts the 15 second timer that empties the key field, so a
				// half-typed key is cleared after inactivity.
				mHandler.postDelayed(mClearUserLookupKeyRunnable, RESET_UI_INACTIVITY_TIME); // 15 seconds
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Show the next button if the user has entered text, hide if not (because
				// we don't want to allow that state for the UI)
				binding.enterUserKeyContainer.nextButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
			}
		});

		binding.enterUserKeyContainer.userLookupKey.setOnEditorActionListener((view, actionId, keyEvent) -> {
			// A key event is only present for enter keys, not for other IME actions. Returning
			// false lets the default editor handling continue.
			if (keyEvent != null) {
				// user hit enter
				binding.enterUserKeyContainer.nextButton.callOnClick();
			}
			return false;
		});

		binding.enterUserKeyContainer.nextButton.setOnClickListener(v -> {
			String userKey = binding.enterUserKeyContainer.userLookupKey.getText().toString();
			// Only a non-empty key is looked up, and only then does the button wait. The
			// GetTimeClockPunches success or error handler restores the button.
			if (!userKey.isEmpty()) {
				binding.enterUserKeyContainer.nextButton.setLoading();
				binding.enterUserKeyContainer.nextButton.setEnabled(false);
				new GetTimeclockPunches(getEventBridge(), userKey).execute();
			}
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(binding.enterUserKeyContainer.userLookupKey.getWindowToken(), 0);
		});
	}

	//endregion

	//region - No Shift View -------------------------------------------------------------------------------------------------

	/**
	 * Setup the no shift view.
	 */
	private void setupNoShiftView() {
		binding.noShiftView.setCompletionHandler( punchButton -> {
			if (requiresNewUserPhoto()) {
				setupClockInNoShiftAfterPhoto();
			}
			else {
				// User already has a photo on record, just accept.
				punchInNoShift(punchButton);
			}
		});

		binding.noShiftView.setDepartmentClickListener( view -> {
			binding.pickerView.setupUsingStrategy(new TimeclockPickerView.DepartmentStrategy(mSelectedDepartment) {
				@Override
				public void setPicked(Long id) {
					mSelectedDepartment = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao().load(id);
					binding.noShiftView.setDepartmentPicked(mSelectedDepartment);
					// Another department drops the picked job site and position, in the view and here.
					mSelectedJobSite = binding.noShiftView.mSelectedJobSite;
					mSelectedPosition = binding.noShiftView.mSelectedPosition;
					switchToPage(Page.NO_SHIFT, AnimationDirection.LEFT);
				}
			});
			switchToPage(Page.PICKER);
		});

		binding.noShiftView.setJobSiteClickListener( view -> {
			binding.pickerView.setupUsingStrategy(new TimeclockPickerView.JobSiteStrategy(mSelectedDepartment, mSelectedJobSite) {
				@Override
				public void setPicked(Long id) {
					mSelectedJobSite = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteDao().load(id);
					binding.noShiftView.setJobSitePicked(mSelectedJobSite);
					switchToPage(Page.NO_SHIFT, AnimationDirection.LEFT);
				}
			});
			switchToPage(Page.PICKER);
		});

		binding.noShiftView.setPositionClickListener( view -> {
			binding.pickerView.setupUsingStrategy(new TimeclockPickerView.PositionStrategy(mSelectedDepartment, mSelectedPosition) {
				@Override
				public void setPicked(Long id) {
					mSelectedPosition = MakeShiftLiveApp.getApp().getDAOSession().getPositionDao().load(id);
					binding.noShiftView.setPositionPicked(mSelectedPosition);
					switchToPage(Page.NO_SHIFT, AnimationDirection.LEFT);
				}
			});
			switchToPage(Page.PICKER);
		});
	}

	/**
	 * Do the actual punch for the no shift view.
	 */
	private void punchInNoShift(MSLButton punchButton) {
		punchButton.setLoading();
		punchButton.setEnabled(false);

		// mSelectedDepartment is dereferenced unconditionally, so a department must be picked, or
		// auto-selected for single-department users, before this runs.
		CreateTimeclockPunchRequestChain request = new CreateTimeclockPunchRequestChain(getEventBridge(), mSelectedDepartment.getId(), mUserId, mUserPhotoData);
		// Job site and position are optional and are only sent when picked.
		if (mSelectedJobSite != null)
			request.setJobSiteId(mSelectedJobSite.getId());
		if (mSelectedPosition != null)
			request.setPositionId(mSelectedPosition.getId());
		request.execute();
	}

	//endregion

	//region - Inactivity Countdown ------------------------------------------------------------------------------------------

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		resetInactivityCountdown();
	}

	/**
	 * Starts an inactivity countdown (15 seconds). Resets to enter user key view. There are certain
	 * views that should include an inactivity countdown text field. This method will try to set it
	 * if applicable.
	 */
	private void startInactivityCountdown() {
		// A running timer is restarted rather than replaced, so repeated page switches never leave
		// more than one countdown active.
		if (!resetInactivityCountdown()) {
			// Counts down RESET_UI_INACTIVITY_TIME with one tick each second.
			mInactivityTimer = new CountDownTimer(RESET_UI_INACTIVITY_TIME, 1000) { // 1000ms = 1s
				@Override
				public void onTick(long millisUntilFinished) {
					// We want to switch to the inactivity string.
					if (millisUntilFinished < RESET_UI_INACTIVITY_DISPLAY_TIME) { // 10 seconds remaining
						// Integer division gives whole seconds: 9400 ms remaining shows as 9. The
						// text only appears once less than RESET_UI_INACTIVITY_DISPLAY_TIME
						// remains, so the displayed values run from 9 down.
						String countdownText = getString(R.string.timeclock_inacticity_countdown, millisUntilFinished / 1000);
						// Determine which inactivity text field to update (they all are different)
						if (mCurrentView instanceof InactivityCountdown) {
							((InactivityCountdown) mCurrentView).setInactivityCountdownText(countdownText);
						}
					}
				}

				@Override
				public void onFinish() {
					// Screen reset inactivity.
					// If there is an inactivity text set, clear it.
					if (mCurrentView instanceof InactivityCountdown) {
						((InactivityCountdown) mCurrentView).setInactivityCountdownText(null);
					}
					// Reset the UI.
					switchToPage(Page.ENTER_USER);
					// Nulled so that the next startInactivityCountdown creates a fresh timer
					// instead of restarting this finished one.
					mInactivityTimer = null;
				}
			}.start();
		}
	}

	/**
	 * Stops the inactivity countdown timer.
	 */
	private void stopInactivityCountdown() {
		if (mInactivityTimer != null) {
			mInactivityTimer.cancel();
			mInactivityTimer = null;
		}
	}

	/**
	 * Resets the inactivity countdown if it exists and clears the text field.
	 *
	 * @return
	 * 	True if the inactivity was reset, false if there is no inactivity countdown active.
	 */
	private boolean resetInactivityCountdown() {
		if (mInactivityTimer != null) {
			if (mCurrentView instanceof InactivityCountdown) {
				((InactivityCountdown) mCurrentView).setInactivityCountdownText(null);
			}
			mInactivityTimer.cancel();
			// Cancelling and then starting the same CountDownTimer begins again from the full 15
			// seconds.
			mInactivityTimer.start();
			return true;
		}
		return false;
	}

	//endregion

	//region - Activity Lifecycle --------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();
		Util.setImmersiveView(this);
	}

	/**
	 * Resets the view to the original.
	 */
	@Override
	protected void onPause() {
		// Leaving the activity resets to the entry page and empties the key at once instead of
		// waiting for the delayed clear. The camera is also released.
		super.onPause();
		switchToPage(Page.ENTER_USER);
		mHandler.removeCallbacks(mClearUserLookupKeyRunnable);
		mClearUserLookupKeyRunnable.run();

		binding.takePhotoView.stopCameraIfNeeded();
	}

	//endregion

	//region - Handle Page Switches ------------------------------------------------------------------------------------------

	//region Main

	/**
	 * Defines the pages of the app.
	 */
	enum Page {
		/**
		 * The admin view, where the display password is needed to break out of timeclock and into
		 * the main login screen.
		 */
		ADMIN,
		/**
		 * Enter user key view. That's the main view where user enters their Employee ID or badge ID.
		 */
		ENTER_USER,
		/**
		 * The view that shows up when the user has an upcoming shift, so they can punch in.
		 */
		SHIFT_CLOCK_IN,
		/**
		 * The view that shows up when the user has no upcoming shift, so they can tell the app what
		 * punch characteristics they want.
		 */
		NO_SHIFT,
		/**
		 * The selector view, used to pick a department/position/job site during rapid clock in.
		 */
		PICKER,
		/**
		 * The view that shows when the user is already clocked in and needs to clock out.
		 */
		CLOCK_OUT,
		/**
		 * The view that shows up when taking a photo before punching.
		 */
		TAKE_PHOTO
	}

	/**
	 * Switches the view programmatically.
	 * This method is what you want to use.
	 *
	 * @param page
	 * 	The page to switch to.
	 */
	public void switchToPage(Page page) {
		switchToPage(page, AnimationDirection.AUTOMATIC);
	}

	/**
	 * The direction the animation takes; left or right.
	 */
	enum AnimationDirection {
		/**
		 * Decides the direction depending on the page being transitioned to. Defaults to right.
		 */
		AUTOMATIC,
		/**
		 * Specifies a left to right animation.
		 */
		LEFT,
		/**
		 * Specifies a right to left animation.
		 */
		RIGHT
	}

	/**
	 * Switches the view programmatically.
	 * This method has reserve use for when the auto animation should be overridden.
	 *
	 * @param page
	 * 	The page to switch to.
	 * @param direction
	 * 	The animation direction.
	 */
	public void switchToPage(Page page, AnimationDirection direction) {
		switch (page) {
			// Cancels any pending reset posted after a punch, so a delayed reset cannot interrupt
			// the next user who is already entering a key.
			case ENTER_USER:
				// Remove any callbacks to prevent reset to enter user view posting
				mHandler.removeCallbacks(mResetToEnterUserRunnable);
				// Show the admin button again
				binding.adminButton.setVisibility(VISIBLE);
				binding.backButton.setVisibility(INVISIBLE); // in case it was visible
				// Update the next button
				resetButtonWithText(binding.enterUserKeyContainer.nextButton, R.string.next);
				// Clear and focus the text input
				binding.enterUserKeyContainer.userLookupKey.setText("");
				binding.enterUserKeyContainer.userLookupKey.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(binding.enterUserKeyContainer.userLookupKey, InputMethodManager.SHOW_IMPLICIT);

				// mCurrentView still holds the previous view here, because it only changes when
				// the slide-out ends. This check therefore tells whether the user came from the
				// admin page.
				if (mCurrentView == binding.adminContainer.getRoot()) {
					// Animation should be to the right
					animateInRight(binding.enterUserKeyContainer.getRoot());
				}
				else {
					// Going from punch in/out/nohsift view
					animateInLeft(binding.enterUserKeyContainer.getRoot());
				}

				mUserId = null;
				mSelectedDepartment = null;
				mSelectedJobSite = null;
				mSelectedPosition = null;
				mBreakPunch = null; // Sanity
				// The photo is not cleared here. The flag has it dropped once the slide-out
				// finishes.
				mNeedsPhotoDataReset = userPhotoExists();
				stopInactivityCountdown();
				break;
			case ADMIN:
				binding.adminButton.setVisibility(INVISIBLE);
				binding.backButton.setVisibility(INVISIBLE);

				binding.adminContainer.adminPromptText.setText(getString(R.string.admin_prompt, User.getAuthenticatedUser().getName()));

				// Reset password text so user can easily type in
				binding.adminContainer.adminPassword.setText("");

				// Setup cancel button
				binding.adminContainer.adminCancelButton.setOnClickListener( v -> switchToPage(Page.ENTER_USER));

				// Setup continue button
				resetButtonWithText(binding.adminContainer.adminContinueButton, R.string.admin_continue);
				binding.adminContainer.adminContinueButton.setOnClickListener( v -> {
					String password = binding.adminContainer.adminPassword.getText().toString();
					// An empty password is ignored. CheckPasswordSuccess or CheckPasswordError
					// handles the result.
					if (!password.isEmpty()) {
						new CheckPassword(getEventBridge(), password).execute();
						binding.adminContainer.adminContinueButton.setLoading();
						binding.adminContainer.adminContinueButton.setEnabled(false);
					}
				});

				// Setup edit text so soft keyboard enter confirms
				binding.adminContainer.adminPassword.setOnEditorActionListener((view, actionId, keyEvent) -> {
					if (keyEvent != null) {
						binding.adminContainer.adminContinueButton.callOnClick();
					}
					return false;
				});

				// Show keyboard
				binding.adminContainer.adminPassword.requestFocus();
				InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				methodManager.showSoftInput(binding.adminContainer.adminPassword, InputMethodManager.SHOW_IMPLICIT);

				// Animation
				animateInLeft(binding.adminContainer.getRoot());
				break;
			case SHIFT_CLOCK_IN:
				showClockOutInView(R.string.clock_in, direction);
				// mLastPunchPage records the last punch-related page. TAKE_PHOTO never sets it, so
				// the photo page knows where to return on completion or back.
				mLastPunchPage = page;
				break;
			case CLOCK_OUT:
				showClockOutInView(R.string.clock_out, direction);
				mLastPunchPage = page;
				break;
			case NO_SHIFT:
				showNoShiftView(direction);
				mLastPunchPage = page;
				break;
			case PICKER:
				showPickerView(direction);
				mLastPunchPage = page;
				break;
			case TAKE_PHOTO:
				showTakePhotoView();
				break;
		}
	}

	//endregion

	//region Show Page

	/**
	 * Show the no shift view.
	 */
	private void showNoShiftView(AnimationDirection direction) {
		binding.adminButton.setVisibility(INVISIBLE);
		binding.backButton.setVisibility(VISIBLE);
		animateViewIn(binding.noShiftView, direction);
		startInactivityCountdown();
	}

	/**
	 * Show the selector view.
	 */
	private void showPickerView(AnimationDirection direction) {
		binding.adminButton.setVisibility(INVISIBLE);
		binding.backButton.setVisibility(VISIBLE);
		animateViewIn(binding.pickerView, direction);
		startInactivityCountdown();
	}

	/**
	 * Show the clock in/out view. This is done for both cases for visual consistency. The clock in
	 * and clock out are actually the same view, just relabeled and items added/removed based on state.
	 */
	private void showClockOutInView(int punchedInString, AnimationDirection direction) {
		binding.adminButton.setVisibility(INVISIBLE);
		binding.backButton.setVisibility(VISIBLE);

		// Reset button if it was showing loading (because we've come back here)
		if (mBreakPunch == null || mBreakPunch.getEndsAt() != null) {
			binding.clockOutInView.getPunchButton().dismissLoading();
			resetButtonWithText(binding.clockOutInView.getPunchButton(), punchedInString);
		}
		else {
			binding.clockOutInView.getPunchButton().setVisibility(GONE);
		}
		binding.clockOutInView.getBreakPunchButton().dismissLoading();
		animateViewIn(binding.clockOutInView, direction);
		startInactivityCountdown();
	}

	//endregion

	//region - Animations ----------------------------------------------------------------------------------------------------

	private static final int RESET_UI_TIME = 1500;
	/**
	 * Also the length of the CountDownTimer in startInactivityCountdown.
	 */
	private static final int RESET_UI_INACTIVITY_TIME = 15000;
	/**
	 * The countdown text appears once the time left drops below this value.
	 */
	private static final int RESET_UI_INACTIVITY_DISPLAY_TIME = 10000;

	/**
	 * Animates the passed view so it covers the current view.
	 *
	 * @param view
	 * 	The view to animate in.
	 */
	private void animateViewIn(View view, AnimationDirection direction) {
		// AUTOMATIC always slides in from the right.
		switch (direction) {
			case LEFT:
				animateInLeft(view);
				break;
			case RIGHT:
			case AUTOMATIC:
				animateInRight(view);
				break;
		}
	}

	/**
	 * Returns a button to its idle, tappable state after a loading or selected state.
	 */
	private void resetButtonWithText(MSLButton button, int resource) {
		button.setVisibility(VISIBLE);
		button.dismissLoading();
		button.setEnabled(true);
		button.setSelected(false);
		button.setText(resource);
	}

	/**
	 * Sets up the clock in view as if the user has no shift and wants to clock in.
	 */
	private void setupClockInNoShiftAfterPhoto() {
		// After the photo, the no-shift punch goes through the clock in/out view. Its completion
		// handler is replaced here with punchInNoShift.
		switchToPage(Page.TAKE_PHOTO);
		binding.clockOutInView.setupPunchInNoShift(mSelectedDepartment, mSelectedJobSite, mSelectedPosition, mUserId);
		binding.clockOutInView.setCompletionHandler(this::punchInNoShift);
	}

	/**
	 * Show the take photo view using the right instructions depending on where the user came from.
	 */
	private void showTakePhotoView() {
		if (mLastPunchPage == Page.CLOCK_OUT) {
			// Take a user photo message
			if (mBreakPunch == null || mBreakPunch.getEndsAt() != null) {
				binding.takePhotoView.setInstructions( R.string.timeclock_take_photo_instructions_clock_out);
			}
			else {
				binding.takePhotoView.setInstructions( R.string.timeclock_take_photo_instructions_break_clock_out);
			}
		}
		else {
			// NO_SHIFT or SHIFT_CLOCK_IN
			binding.takePhotoView.setInstructions( R.string.timeclock_take_photo_instructions_clock_in);
		}
		animateInRight(binding.takePhotoView);
	}

	/**
	 * Runs the slide in right animation.
	 *
	 * @param view
	 * 	The view to switch to.
	 */
	private void animateInRight(View view) {
		// If an earlier transition is still running, its end handler is run now so that
		// mCurrentView already names the view on screen before it is slid out; otherwise the old
		// outgoing view would be animated again while the new one stayed visible.
		if (mCurrentAnimationListener != null) {
			mCurrentAnimationListener.onAnimationEnd(null);
		}

		setAnimationForEnd(mSlideOutLeft, view);

		mCurrentView.startAnimation(mSlideOutLeft);

		view.setVisibility(VISIBLE);
		view.startAnimation(mSlideInRight);
	}

	/**
	 * Runs the slide in left animation.
	 *
	 * @param view
	 * 	The view to switch to.
	 */
	private void animateInLeft(View view) {
		if (mCurrentAnimationListener != null) {
			mCurrentAnimationListener.onAnimationEnd(null);
		}

		setAnimationForEnd(mSlideOutRight, view);

		mCurrentView.startAnimation(mSlideOutRight);

		view.setVisibility(VISIBLE);
		view.startAnimation(mSlideInLeft);
	}

	/**
	 * Sets an animation listener for use when the designated animation finishes.
	 *
	 * @param animation
	 * 	The animation.
	 * @param newView
	 * 	The view the animation is eventually switching to.
	 */
	private void setAnimationForEnd(Animation animation, final View newView) {
		// Only one end listener is tracked at a time. It hides the outgoing view, moves
		// mCurrentView to the new view and starts or stops the camera, so mCurrentView keeps
		// pointing at the old view until the slide-out ends.
		animation.setAnimationListener(mCurrentAnimationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Cleared first so that animateInRight or animateInLeft does not run this listener
				// a second time.
				mCurrentAnimationListener = null;
				mCurrentView.setVisibility(GONE);

				// Control photo UI updates as well as policing the camera itself
				if (mCurrentView == binding.takePhotoView) {
					// We're leaving the view, so ensure camera is stopped and any captured photo discarded
					binding.takePhotoView.stopCameraIfNeeded();
					binding.takePhotoView.resetUI();
				}
				if (newView == binding.takePhotoView) {
					// We're going to it, ensure camera is started
					binding.takePhotoView.startCameraIfNeeded();
				}

				// Set the new view
				mCurrentView = newView;

				// Some intermediate animations cause this field to reset, and there's no easy way to
				// determine which actually going to be the final view, thus we have to delay the reset
				// until here. This field is set to true by anything that needs to remove the photo
				// from view and reset by this listener.
				if (mNeedsPhotoDataReset) {
					resetPhotoData();
					mNeedsPhotoDataReset = false;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Creates the transition animations.
	 */
	private void createAnimations() {
		mSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		mSlideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

		mSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		mSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
	}

	//endregion

	//endregion

	//region - Handle Network Requests ---------------------------------------------------------------------------------------

	//region Admin Check Password

	/**
	 * Broadcast when password has been checked successfully.
	 */
	@Subscribe
	public void onSuccess(Events.CheckPasswordSuccess success) {
		// The password check stands in for the PIN, so the PIN is marked as entered.
		if (PinLockManager.hasPin()) {
			// User entered their own password, so this is okay. We entered for sure if Pin was required.
			PinLockManager.setPinEntered(true);
		}

		// Leave timeclock mode
		PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putBoolean("APP_IN_TIMECLOCK_MODE", false).commit();

		// Return to login
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Broadcast for when the password checked, but failed to match.
	 */
	@Subscribe
	public void onError(Events.CheckPasswordError error) {
		MessageUtil.showError(error.mError, R.string.generic_error);
		// Reset UI to continue again
		binding.adminContainer.adminContinueButton.dismissLoading();
		binding.adminContainer.adminContinueButton.setEnabled(true);
	}

	//endregion

	//region - Punch Stuff ---------------------------------------------------------------------------------------------------

	//region Main

	/**
	 * Sets up the punch out view for punching out.
	 */
	private void setupPunchOut(long punchId, Long breakPunchId) {
		// Cleared first so a break loaded for a previous user cannot carry into this one when
		// breakPunchId is null.
		mBreakPunch = null;
		if (breakPunchId != null) {
			mBreakPunch = MakeShiftLiveApp.getApp().getDAOSession().getBreakPunchDao().load(breakPunchId);
		}

		binding.clockOutInView.setupPunchOut(punchId, mBreakPunch);

		binding.clockOutInView.setBreakCompletionHandler( breakButton -> {
			// Determine if we're already on break
			if (mBreakPunch != null && mBreakPunch.getEndsAt() == null){
				// Already on break, punch out of it if the view doesn't require a new photo
				if (requiresNewUserPhoto()) {
					switchToPage(Page.TAKE_PHOTO);
				}
				else {
					// User already has a photo on record, just accept.
					breakButton.setLoading();
					breakButton.setEnabled(false);
					new TimeclockBreakPunchOutRequestChain(getEventBridge(), punchId, mUserId, mUserPhotoData).execute();
				}
			}
			else {
				// Not on break yet, start one
				breakButton.setLoading();
				breakButton.setEnabled(false);
				// Starting a break sends no photo, so no photo check is made.
				new CreateTimeclockBreakPunch(getEventBridge(), punchId, mUserId).execute();
			}

		});

		binding.clockOutInView.setCompletionHandler(punchButton -> {
			// Ensure user photo is available
			if (requiresNewUserPhoto()) {
				switchToPage(Page.TAKE_PHOTO);
			}
			else {
				// User already has a photo on record, just accept.
				punchButton.setLoading();
				punchButton.setEnabled(false);
				new TimeclockPunchOutRequestChain(getEventBridge(), punchId, mUserId, mUserPhotoData).execute();
			}
		});

		switchToPage(Page.CLOCK_OUT);
	}

	private void setupPunchInWithShift(long shiftId) {
		binding.clockOutInView.setupPunchInWithShift(shiftId);
		binding.clockOutInView.setCompletionHandler(punchButton -> {
			if (requiresNewUserPhoto()) {
				switchToPage(Page.TAKE_PHOTO);
			}
			else {
				// User already has a photo on record, just accept.
				punchButton.setLoading();
				punchButton.setEnabled(false);
				// The shift is loaded when the punch is made, not when the view was set up.
				ScheduledShift shift = getApp().getDAOSession().getScheduledShiftDao().load(shiftId);
				new CreateTimeclockPunchRequestChain(getEventBridge(), shift, mUserId, mUserPhotoData).execute();
			}
		});
		switchToPage(Page.SHIFT_CLOCK_IN);
	}

	private void setupPunchInNoShift(long userId) {
		binding.noShiftView.setup(userId);
		binding.pickerView.setUserId(userId);

		// Because some users have just one department, we just select it for them, it
		// makes no sense to force them to go there and pick it if it's a forgone conclusion.
		User user = MakeShiftLiveApp.getApp().getDAOSession().getUserDao().load(userId);
		// With exactly one department the choice is made for the user. Otherwise
		// mSelectedDepartment stays null until picked. The user record is dereferenced, so it must
		// exist locally.
		if (user.getAllDepartments().size() == 1) {
			mSelectedDepartment = user.getAllDepartments().get(0);
			binding.noShiftView.setDepartmentPicked(mSelectedDepartment);
		}

		switchToPage(Page.NO_SHIFT);
	}

	//endregion

	//region User Photos

	private boolean isUserPhotoRequired() {
		return PreferencesUtil.isPhotoPunchesEnabled();
	}

	private boolean userPhotoExists() {
		return mUserPhotoData != null;
	}

	private boolean requiresNewUserPhoto() {
		return isUserPhotoRequired() && !userPhotoExists();
	}

	private void showUserPhoto(byte[] photoData) {
		// decodeByteArray returns null when the bytes are not a decodable image, and that null is
		// passed on to the view.
		Bitmap bmp = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
		binding.clockOutInView.setUserPhoto(bmp, mBreakPunch);
	}

	/**
	 * Does whatever is needed to remove the in memory photo. Also clears out clock in/out photo image
	 * view and resets the take photo view.
	 */
	private void resetPhotoData() {
		// Clears the photo from memory and from both photo views. The break punch is passed so the
		// right photo slot is cleared.
		mUserPhotoData = null;
		// Clear the clock out view photo, takes break punch into consideration because it can
		// show the break's or the entire punch's photo.
		binding.clockOutInView.setUserPhoto(null, mBreakPunch);
		// Reset the take photo view so it is ready for a new photo.
		binding.takePhotoView.resetUI();
	}

	//endregion

	//region Handlers

	//region Lookup User Key Status

	/**
	 * Broadcast when the id entered has succeeded in being looked up. Will continue to the
	 * matching punch view.
	 */
	@Subscribe
	public void onSuccess(Events.GetTimeClockPunchesSuccess success) {
		binding.enterUserKeyContainer.nextButton.dismissLoading();
		binding.enterUserKeyContainer.nextButton.setEnabled(true);
		binding.enterUserKeyContainer.nextButton.setText(R.string.id_accepted);

		mUserId = success.mUserId;

		// An open punch takes precedence over a scheduled shift. With neither, the user is sent to
		// the no-shift flow.
		if (success.mPunchId != null) {
			// user is punched in already (for timeclock, not globally)
			setupPunchOut(success.mPunchId, success.mBreakPunchId);
		}
		else if (success.mShiftId != null) {
			// User has a shift, show the view so they can punch in for it.
			setupPunchInWithShift(success.mShiftId);
		}
		else {
			// user has no shift (theirs or otherwise)
			setupPunchInNoShift(success.mUserId);
		}
	}

	/**
	 * Broadcast for when the id entered has failed in being looked up.
	 */
	@Subscribe
	public void onError(Events.GetTimeClockPunchesError error) {
		binding.enterUserKeyContainer.nextButton.dismissLoading();
		binding.enterUserKeyContainer.nextButton.setEnabled(true);
		MessageUtil.showError(error.mError, R.string.generic_error);
	}

	//endregion

	//region Punch In/Out

	@Subscribe
	public void onSuccess(Events.TimeClockPunchInSuccess success) {
		clockSuccess(true, success.mPunchId);
	}

	@Subscribe
	public void onError(Events.TimeClockPunchInError error) {
		clockError(error.mError);
	}

	@Subscribe
	public void onSuccess(Events.TimeClockPunchOutSuccess success) {
		clockSuccess(false, success.mPunchId);
	}

	@Subscribe
	public void onError(Events.TimeClockPunchOutError error) {
		clockError(error.mError);
	}

	private void clockSuccess(boolean isClockIn, long punchId) {
		Punch punch = getApp().getDAOSession().getPunchDao().load(punchId);

		// The button is updated only if the current view is Punchable. The reset back to the entry
		// page is scheduled either way.
		if (mCurrentView instanceof Punchable) {
			MSLButton punchButton = ((Punchable) mCurrentView).getPunchButton();
			punchButton.dismissLoading();
			punchButton.setSelected(true);

			Department department = DepartmentAbstract.getDepartmentById(punch.getDepartmentId());
			// The punch time is shown in the department's time zone, not the device's.
			DateTimeZone tz = DateUtil.getDateTimeZoneForDepartment(department);

			if (isClockIn)
				punchButton.setText(getString(R.string.clocked_in_at_button, DateUtil.formatTime(punch.getPunchedInAt(), tz)));
			else
				punchButton.setText(getString(R.string.clocked_out_at_button, DateUtil.formatTime(punch.getPunchedOutAt(), tz)));
		}

		// Reset view back to main screen 1.5 seconds
		mHandler.postDelayed(mResetToEnterUserRunnable, RESET_UI_TIME);
	}

	private void clockError(String error) {
		MessageUtil.showError(error, R.string.generic_error);

		if (mCurrentView instanceof Punchable) {
			((Punchable) mCurrentView).getPunchButton().dismissLoading();
			((Punchable) mCurrentView).getPunchButton().setEnabled(true);
		}
	}

	@Subscribe
	public void onSuccess(Events.TimeClockBreakPunchInSuccess success) {
		breakClockSuccess(true, success.mBreakPunchId);
	}

	@Subscribe
	public void onError(Events.TimeClockBreakPunchInError error) {
		breakClockError(error.mError);
	}

	@Subscribe
	public void onSuccess(Events.TimeClockBreakPunchOutSuccess success) {
		breakClockSuccess(false, success.mBreakPunchId);
	}

	@Subscribe
	public void onError(Events.TimeClockBreakPunchOutError error) {
		breakClockError(error.mError);
	}

	private void breakClockSuccess(boolean isClockIn, long breakPunchId) {
		BreakPunch breakPunch = getApp().getDAOSession().getBreakPunchDao().load(breakPunchId);

		// Only the clock in/out view has a break button, so other views get no update.
		if (mCurrentView instanceof TimeclockClockOutInView) {
			MSLButton breakPunchButton = ((TimeclockClockOutInView) mCurrentView).getBreakPunchButton();
			breakPunchButton.dismissLoading();
			breakPunchButton.setSelected(true);

			Department department = DepartmentAbstract.getDepartmentById(breakPunch.getPunch().getDepartmentId());
			DateTimeZone tz = DateUtil.getDateTimeZoneForDepartment(department);

			if (isClockIn)
				breakPunchButton.setText(getString(R.string.break_clocked_in_at_button, DateUtil.formatTime(breakPunch.getStartsAt(), tz)));
			else
				breakPunchButton.setText(getString(R.string.break_clocked_out_at_button, DateUtil.formatTime(breakPunch.getEndsAt(), tz)));
		}

		// Reset view back to main screen 1.5 seconds
		mHandler.postDelayed(mResetToEnterUserRunnable, RESET_UI_TIME);
	}

	private void breakClockError(String error) {
		MessageUtil.showError(error, R.string.generic_error);

		if (mCurrentView instanceof TimeclockClockOutInView) {
			MSLButton breakPunchButton = ((TimeclockClockOutInView) mCurrentView).getBreakPunchButton();
			breakPunchButton.dismissLoading();
			breakPunchButton.setEnabled(true);
		}
	}

	//endregion

	//endregion

	//region - Generic -------------------------------------------------------------------------------------------------------

	@Override
	@Subscribe
	public void onAuthFail(Events.OnAuthFail authFail) {
		// No auth bearer; user needs to login.
		finish();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	//endregion

	@Override
	@Subscribe
	public void onVersionLockout(Events.OnVersionLockout lockout) {
		VersionLockoutHelper.showVersionLockoutDialog(this, lockout.responseJson);
	}

	//region - Interfaces ----------------------------------------------------------------------------------------------------

	interface Punchable {

		MSLButton getPunchButton();

	}

	interface InactivityCountdown {

		void setInactivityCountdownText(String countdownText);

	}

	//endregion

}
