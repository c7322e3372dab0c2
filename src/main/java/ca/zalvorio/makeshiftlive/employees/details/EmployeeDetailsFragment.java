/*
 * Shows one employee's contact details, employment type, skills, a message control and a
 * per-department list of job sites and positions. The user comes from the host through
 * EmployeeSelectionListener.reloadEmployee, first in onActivityCreated and again on each
 * GetUserSuccess event. Each onStart launches a GetUser request, whose success event triggers that
 * reload and redraw. presentContent fills the view binding, and setPositions rebuilds the
 * department rows from scratch, so repeated calls replace rows rather than duplicate them.
 */
package ca.zalvorio.makeshiftlive.employees.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.EmployeesDetailsFragmentBinding;
import ca.zalvorio.makeshiftlive.departments.JobSitePickerActivity;
import ca.zalvorio.makeshiftlive.events.Events;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class EmployeeDetailsFragment extends BaseFragment {

	/**
	 * This caps how many job sites are listed inline per department; for example, 5 sites show 3
	 * names plus a "view more" link.
	 */
	final static private int MAX_INITIAL_JOB_SITES_SHOWN = 3;
	private EmployeesDetailsFragmentBinding binding;

	View mRootView;
	User mUser;
	EmployeeDetailsFragment.EmployeeSelectionListener mCallback;

	/**
	 * Each time this fragment starts, reload the targeted employee
	 * so that the quick view will be up to date.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// A refresh request is sent only once a user has been loaded; its success reaches
		// getUserSuccess below.
		if (mUser != null) {
			new GetUser(getEventBridge(), mUser.getId()).execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = EmployeesDetailsFragmentBinding.inflate(inflater, container, false);
		mRootView = binding.getRoot();
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding is released together with the view, so it is only valid between onCreateView
		// and onDestroyView.
		binding = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mUser = mCallback.reloadEmployee();
		if (mUser != null) {
			presentContent();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host context must implement EmployeeSelectionListener; otherwise attaching fails
			// with a ClassCastException naming the context.
			mCallback = (EmployeeDetailsFragment.EmployeeSelectionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement EmployeeSelectionListener");
		}
	}

	private void presentContent() {
		binding.employeeDetailsFragmentEmail.setText(mUser.getEmailOrNoEmail());
		binding.employeeDetailsFragmentPhone.setText(mUser.getPhoneOrNoPhone());

		String wage = mUser.getWage();
		// The wage suffix is appended only for a non-null, non-empty wage, giving the employment
		// type, a space and the wage text.
		boolean showWage = wage != null && wage.length() != 0;
		binding.employeeDetailsFragmentEmploymentType.setText(mUser.getEmploymentType() + (showWage ? (" " + mUser.getWageOrNoWage()) : ""));
		binding.employeeDetailsFragmentSkills.setText(mUser.getSkillNamesCommaSeparated());

		binding.employeeDetailsFragmentMessage.setup(new WeakReference<>(getActivity()), mUser.getId());

		setPositions();
	}

	private void setPositions() {
		// Clearing the container first means redrawing after a GetUserSuccess event replaces the
		// previous rows.
		binding.employeeDetailsFragmentEmploymentPositionContainer.removeAllViews();

		List<JobSite> jobSites = mUser.getAllJobSites();
		for (Department department : mUser.getAllDepartments()) {
			List<JobSite> correspondingSites = new ArrayList<>();
			for (JobSite site : jobSites) {
				// A site belongs to a department when its department id equals the department's id
				// unboxed to long.
				if (site.getDepartmentId() == department.getId().longValue()) {
					correspondingSites.add(site);
				}
			}
			// Removing matched sites shrinks the list scanned for later departments. Sites whose
			// department is not among the user's departments are never shown.
			jobSites.removeAll(correspondingSites);
			binding.employeeDetailsFragmentEmploymentPositionContainer.addView(createDepartmentPositionsRow(
				department.getLocation().getName(),
				department.getName(),
				department.getId().longValue(),
				correspondingSites
			));
		}
	}

	private View createDepartmentPositionsRow(String locationName, String departmentName, long departmentId, List<JobSite> jobSites) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.employee_details_fragment_department_positions_row, (ViewGroup) mRootView, false);

		// Location name
		((TextView) rowView.findViewById(R.id.employee_details_fragment_department_positions_row_textview_location)).setText(locationName + " - ");

		// Department name
		((TextView) rowView.findViewById(R.id.employee_details_fragment_department_positions_row_textview_department)).setText(departmentName);

		// Job sites
		LinearLayout jobSiteContainer = rowView.findViewById(R.id.employee_details_fragment_job_site_container);
		if (!jobSites.isEmpty()) {
			jobSiteContainer.setVisibility(View.VISIBLE);
			// The link appears only when the sites exceed the cap. It opens JobSitePickerActivity
			// for this department and user with editing off and unassigned sites hidden.
			if (jobSites.size() > MAX_INITIAL_JOB_SITES_SHOWN) {
				TextView viewMore = jobSiteContainer.findViewById(R.id.employee_details_fragment_job_site_view_more);
				viewMore.setVisibility(View.VISIBLE);
				viewMore.setOnClickListener((View v) -> {
					Intent intent = new Intent(getActivity(), JobSitePickerActivity.class);
					intent.putExtra("department id intent key", departmentId);
					intent.putExtra("user id intent key", mUser.getId());
					intent.putExtra("allow editing id intent key", false);
					intent.putExtra("job sites picked show unassigned id intent key", false);
					startActivity(intent);
				});
			}
			int i = 0;
			for (JobSite jobSite: jobSites) {
				TextView jobSiteView = (TextView) inflater.inflate(R.layout.employee_details_job_site, jobSiteContainer, false);
				jobSiteView.setText(jobSite.getName());
				// Inserting at index i keeps site names ahead of the container's existing
				// children, such as the view-more link; i runs 0, 1, 2 and the loop stops after
				// the third site.
				jobSiteContainer.addView(jobSiteView, i);
				i++;
				if (i >= MAX_INITIAL_JOB_SITES_SHOWN) {
					break;
				}
			}
		}

		// Get positions for the selected department and add to the department view
		List<PositionUserDetail> positions = mUser.getPositionUserDetailsForDepartment(departmentId);
		// With no positions for the department, a single "no position" row is added with its wage
		// view hidden.
		if (positions.size() <= 0) {
			View positionView = inflater.inflate(R.layout.employee_details_fragment_department_position_textview, rowView, false);
			TextView positionName = positionView.findViewById(R.id.employee_details_fragment_department_position_textview_name);
			TextView wageView = positionView.findViewById(R.id.employee_details_fragment_department_position_textview_wage);

			wageView.setVisibility(View.GONE);
			positionName.setText(R.string.no_position);

			rowView.addView(positionView);
		} else {
			for (PositionUserDetail position : positions) {
				View positionView = inflater.inflate(R.layout.employee_details_fragment_department_position_textview, rowView, false);
				TextView positionName = positionView.findViewById(R.id.employee_details_fragment_department_position_textview_name);
				TextView wageView = positionView.findViewById(R.id.employee_details_fragment_department_position_textview_wage);

				positionName.setText(position.getName());
				String wage = position.getWage();
				// Empty or null wages get empty text, but the wage view stays visible.
				wageView.setText(wage != null && wage.length() != 0 ? (" " + position.getFormattedWage()) : "");
				rowView.addView(positionView);
			}
		}

		return rowView;
	}

	@Subscribe
	public void getUserSuccess(Events.GetUserSuccess event) {
		// The user is re-read through the host because GetUser has just stored fresh data in the
		// database.
		mUser = mCallback.reloadEmployee();
		presentContent();
	}

	public interface EmployeeSelectionListener {
		User reloadEmployee();
	}

}
