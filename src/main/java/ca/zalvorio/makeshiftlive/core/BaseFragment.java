package ca.zalvorio.makeshiftlive.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.events.BusProvider;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience base for a fragment. All Fragments in the app should derive from this.
 * Extend this Fragment to get an {@link EventBridge} that will route events to your fragment,
 * and allows you to get a reference to this app easily.
 */
public class BaseFragment extends Fragment implements EventBridge.LifeCycleState {

  MakeShiftLiveApp mApp;

  EventBridge mEventBridge;
  boolean mAllowsUIChanges = false;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  public MakeShiftLiveApp getApp() {
    if (mApp == null) {
      mApp = MakeShiftLiveApp.getApp();
    }
    return mApp;
  }

  @Override
  public void onPause() {
    super.onPause();
    mAllowsUIChanges = false;
    // Unregistered on pause, registered on resume, so bus events arrive only while resumed.
    BusProvider.getInstance().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    mAllowsUIChanges = true;
    BusProvider.getInstance().register(this);
    // Runs after the flag is set and the fragment is registered, so queued events see a fragment
    // that allows UI changes.
    mEventBridge.consumeEvents();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // getEventBridge() returns null after this.
    mEventBridge = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mEventBridge = new EventBridge(this);
  }

  /**
   * This can be called inside a Fragment to get the reference to the EventBridge for that Fragment.
   *
   * @return an instance of EventBridge for this Fragment class
   */
  protected final EventBridge getEventBridge() {
    return mEventBridge;
  }

  @Override
  public boolean allowsUIChanges() {
    return mAllowsUIChanges;
  }

  /**
   * This can return the current department ID for the fragment. It also has the fallback edge case
   * that a department might not have been set. In that case, assume the first department.
   * @return a department ID associated with the Fragment. Could be -1 if none found.
   */
  public Long getDepartmentId() {
    // -1 means no department was found.
    Long departmentId = -1L;
    FragmentActivity fa = getActivity();
    // The hosting MainActivity wins. Otherwise the lookup walks up through parent BaseFragments.
    if(fa != null && fa instanceof MainActivity) {
      departmentId = ((MainActivity) fa).getDepartmentId();
    } else {
      Fragment parent = getParentFragment();
      if(parent != null && parent instanceof BaseFragment) {
        departmentId = ((BaseFragment) parent).getDepartmentId();
      }
    }
    // This comparison unboxes the Long, so MainActivity.getDepartmentId() must not return null.
    // When there is no department at all, -1 is returned.
    if(departmentId == -1) {
      Department department = LocationAbstract.getFirstDepartment();
      if (department != null) {
        departmentId = department.getId();
      }
    }
    return departmentId;
  }

  public Department getDepartment() {
    Department department = null;
    Long departmentId = getDepartmentId();
    if (departmentId != null) {
      department = getApp().getDAOSession().getDepartmentDao().load(departmentId);
    }
    return department;
  }

  public List<Long> getJobSiteIds() {
    // Stays empty when there is no MainActivity or parent BaseFragment. Otherwise the list comes
    // from that source as returned.
    List<Long> jobSiteIds = new ArrayList<>();
    FragmentActivity fa = getActivity();
    if(fa != null && fa instanceof MainActivity) {
      jobSiteIds = ((MainActivity) fa).getJobSiteIds();
    } else {
      Fragment parent = getParentFragment();
      if(parent != null && parent instanceof BaseFragment) {
        jobSiteIds = ((BaseFragment) parent).getJobSiteIds();
      }
    }
    return jobSiteIds;
  }
}
