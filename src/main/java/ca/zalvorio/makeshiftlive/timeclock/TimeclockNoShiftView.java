/*
 * A LinearLayout screen for a manual clock-in without a scheduled shift. The user picks a
 * department and then, if the department offers them, an optional job site and position. After
 * that the clock-in button appears. Taps on the picker rows go to listeners supplied by the
 * caller, and the chosen values are handed back through the setXPicked methods, which update the
 * labels and the package-visible selection fields. setup must run first: it stores the user id
 * that the department lookups use and clears earlier choices. Picking a different department
 * clears the job site and position and decides again which of those rows show.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.TimeclockNoShiftViewBinding;

public class TimeclockNoShiftView extends LinearLayout
        implements TimeclockActivity.InactivityCountdown, TimeclockActivity.Punchable {

    /**
     * Called with the clock-in button when it is tapped.
     */
    interface CompletionHandler {
        void departmentPicked(MSLButton clickedButton);
    }

    private CompletionHandler mCompletionHandler;

    private TimeclockNoShiftViewBinding binding;

    /**
     * Current selections, readable within the package; null means nothing is chosen. Each is
     * changed only through its setter, which keeps its label in step.
     */
    Department mSelectedDepartment = null;
    JobSite    mSelectedJobSite    = null;
    Position   mSelectedPosition   = null;
    /**
     * Null until setup runs. setDepartmentPicked passes it to the job site and position lookups,
     * so setup has to come before any department is picked.
     */
    Long       mUserId             = null;

    public TimeclockNoShiftView(Context context) {
        super(context);
        init(context);
    }

    public TimeclockNoShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeclockNoShiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        binding = TimeclockNoShiftViewBinding.inflate(LayoutInflater.from(context), this);

        // The handler is called without a null check, so setCompletionHandler must be called
        // before the button can be tapped.
        binding.clockOutInButton.setOnClickListener(v -> mCompletionHandler.departmentPicked(binding.clockOutInButton));

        // The job site and position rows stay hidden until a department is picked.
        setJobSiteVisibility(View.GONE);
        setPositionVisibility(View.GONE);
    }

    public void setCompletionHandler(CompletionHandler handler) {
        mCompletionHandler = handler;
    }

    public void setup(long userId) {
        mUserId = userId;

        // When a department was selected before, passing null clears the department, job site and
        // position. On the first call nothing is selected yet, so the identity check skips the
        // block and the labels stay as inflated.
        setDepartmentPicked(null); //reset a previously picked department, jobsite and position

        binding.clockOutInInactivityCountdown.setVisibility(INVISIBLE);

        // The clock-in button stays hidden until a department is picked, and its enabled and
        // selected state are reset for the new user.
        binding.clockOutInButton.setVisibility(INVISIBLE);
        binding.clockOutInButton.setEnabled(true);
        binding.clockOutInButton.setSelected(false);

        binding.clockOutInButton.setText(R.string.manual_clock_in);

        User user = MakeShiftLiveApp.getApp().getDAOSession().getUserDao().load(userId);

        binding.clockOutInEmployeeName.setText(user.getName());

        // With exactly one department the picker row is disabled and its next indicator hidden.
        // The department is not picked automatically here.
        if (user.getAllDepartments().size() == 1) {
            binding.pickDepartment.setEnabled(false);
            binding.pickDepartmentNext.setVisibility(View.INVISIBLE);
        } else {
            binding.pickDepartment.setEnabled(true);
            binding.pickDepartmentNext.setVisibility(View.VISIBLE);
        }
    }

    public void setDepartmentPicked(Department department) {
        // This compares references, not equals: passing the same instance again changes nothing
        // and keeps the job site and position. A different instance of the same department still
        // resets both.
        if (department != mSelectedDepartment) {
            // Clearing the job site first writes the optional label when one was picked. The
            // branch below then overwrites it with optional or none.
            setJobSitePicked(null);
            setJobSiteVisibility(View.GONE);

            setPositionPicked(null);
            setPositionVisibility(View.GONE);

            if (department != null) {
                binding.deparmentPicked.setText(department.getName());
                binding.deparmentPicked.setSelected(true);

                binding.clockOutInButton.setVisibility(VISIBLE);

                // A row becomes visible only when the user has job sites or positions in this
                // department. Otherwise its label is set to the none string and the row stays
                // hidden.
                boolean hasJobSites = JobSiteAbstract.hasJobSitesForUserAndDepartment(mUserId, department.getId());
                if (hasJobSites) {
                    binding.jobSitePicked.setText(R.string.optional);
                    setJobSiteVisibility(View.VISIBLE);
                } else {
                    binding.jobSitePicked.setText(R.string.none);
                }

                boolean hasPositions = PositionAbstract.hasPositionsForUserAndDepartment(mUserId, department.getId());
                if (hasPositions) {
                    binding.positionPicked.setText(R.string.optional);
                    setPositionVisibility(View.VISIBLE);
                } else {
                    binding.positionPicked.setText(R.string.none);
                }
            } else {
                binding.deparmentPicked.setText(R.string.unselected);
                binding.deparmentPicked.setSelected(false);

                binding.clockOutInButton.setVisibility(INVISIBLE);
            }

            // Stored last, so the comparison above always sees the earlier department during the
            // reset.
            mSelectedDepartment = department;
        }
    }

    public void setJobSitePicked(JobSite jobsite) {
        // The same identity rule as for departments applies. Null puts back the optional label and
        // unselects the row.
        if (jobsite != mSelectedJobSite) {
            if (jobsite != null) {
                binding.jobSitePicked.setText(jobsite.getName());
                binding.pickJobSite.setSelected(true);
            } else {
                binding.jobSitePicked.setText(R.string.optional);
                binding.pickJobSite.setSelected(false);
            }

            mSelectedJobSite = jobsite;
        }
    }

    public void setPositionPicked(Position position) {
        if (position != mSelectedPosition) {
            if (position != null) {
                binding.positionPicked.setText(position.getName());
                binding.pickPosition.setSelected(true);
            } else {
                binding.positionPicked.setText(R.string.optional);
                binding.pickPosition.setSelected(false);
            }

            mSelectedPosition = position;
        }
    }

    @Override
    public void setInactivityCountdownText(String text) {
        binding.clockOutInInactivityCountdown.setVisibility(text != null ? VISIBLE : INVISIBLE);
        binding.clockOutInInactivityCountdown.setText(text);
    }

    @Override
    public MSLButton getPunchButton() {
        return binding.clockOutInButton;
    }

    public void setDepartmentClickListener(OnClickListener listener) {
        binding.pickDepartment.setOnClickListener(listener);
    }

    public void setJobSiteClickListener(OnClickListener listener) {
        binding.pickJobSite.setOnClickListener(listener);
    }

    public void setPositionClickListener(OnClickListener listener) {
        binding.pickPosition.setOnClickListener(listener);
    }

    /**
     * The divider is toggled together with its row, so a hidden row leaves no stray divider.
     */
    public void setJobSiteVisibility(int visibility) {
        binding.pickJobSite.setVisibility(visibility);
        binding.pickJobSiteDivider.setVisibility(visibility);
    }

    public void setPositionVisibility(int visibility) {
        binding.pickPosition.setVisibility(visibility);
        binding.pickPositionDivider.setVisibility(visibility);

    }
}
