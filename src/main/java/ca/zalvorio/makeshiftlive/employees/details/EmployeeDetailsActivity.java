/*
 * Hosts the details screen for one employee. It resolves the user from the launch intent or saved
 * state and hands it to EmployeeDetailsFragment through reloadEmployee. The user id is stored
 * under "user id intent key" in saved state and in the calendar screen's intent. If no user is
 * found, the activity finishes with a toast. It also finishes on auth-failure events and shows a
 * dialog on version-lockout events.
 */
package ca.zalvorio.makeshiftlive.employees.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarActivity;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

public class EmployeeDetailsActivity extends BaseActivity implements EmployeeDetailsFragment.EmployeeSelectionListener {

	User mUser;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saving the id lets loadContent recover the user when the activity is recreated without
		// intent extras.
		savedInstanceState.putLong("user id intent key", mUser.getId());
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employees_details_activity);
		setActionBar();
		presentContent(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.employee_details_activity, menu);
		Util.tintMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_show_calendar:
				Intent intent = new Intent(EmployeeDetailsActivity.this, EmployeeCalendarActivity.class);
				intent.putExtra("user id intent key", mUser.getId());
				startActivity(intent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void presentContent(Bundle savedInstanceState) {
		// The title is set only when a user was loaded; on failure the activity is already
		// finishing.
		if (loadContent(savedInstanceState)) {
			setTitle(mUser.getName());
		}
	}

	private boolean loadContent(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();

		// Intent extras take precedence, and saved state is consulted only when the intent carried
		// no extras.
		if (bundle == null) {
			bundle = savedInstanceState;
		}

		long userId = bundle.getLong("user id intent key");
		// Bundle.getLong returns 0 for a missing key, so an id of 0 means no user and mUser stays
		// null.
		if (userId != 0) {
			mUser = User.getUserById(userId);
		}

		if (mUser == null) {
			finish();
			Toast.makeText(getApp(), getString(R.string.employee_details_activity_employee_not_found), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	public User reloadEmployee() {
		// The user is looked up by id on every call instead of returning mUser, so the fragment
		// gets whatever is currently stored, for example after GetUser has saved fresh data.
		return User.getUserById(mUser.getId());
	}

	@Override
	@Subscribe
	public void onAuthFail(Events.OnAuthFail event) {
		finish();
	}

	@Override
	@Subscribe
	public void onVersionLockout(Events.OnVersionLockout event) {
		VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
	}
}
