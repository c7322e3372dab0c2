/*
 * Binds the shift builder screen's layout to typed fields: the `inflate` overloads create the view
 * tree, and `bind` looks up each required child by id and passes them all to a private
 * constructor. Control always ends in `bind`: the one-argument `inflate` delegates to the
 * three-argument one, which inflates, optionally attaches, then calls `bind`. An instance holds
 * final references into one view tree, with the `ScrollView` root exposed through `getRoot`. If
 * any of the 41 child ids is absent, `bind` throws a `NullPointerException` naming the first
 * missing id instead of returning a partly filled object.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.employees.breaks.BreaksView;

/**
 * Every field is final and set once by the constructor, so a binding never changes after creation;
 * it stays valid only as long as the view tree it was bound from is in use.
 */
public final class ShiftBuilderFragmentBinding implements ViewBinding {
  /**
   * Kept private and reachable only through `getRoot`. `bind` casts its argument to `ScrollView`
   * only after all child lookups succeed, so a root of another class fails with
   * `ClassCastException` there.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * `findChildViewById` is generic, so the declared type here drives an implicit cast in `bind`;
   * if the view under this id is not an `MSLButton` or subclass, `bind` fails with
   * `ClassCastException` rather than the missing-view exception.
   */
  @NonNull
  public final MSLButton shiftBuilderButtonDelete;

  /**
   * The three dividers are typed as plain `View`, so any view class under these ids satisfies
   * `bind`; only their presence is checked.
   */
  @NonNull
  public final View shiftBuilderDividerBreaks;

  @NonNull
  public final View shiftBuilderDividerClockOut;

  @NonNull
  public final View shiftBuilderDividerTemplate;

  /**
   * Notes input; being an `EditText`, the layout must declare this id on an `EditText` or
   * subclass.
   */
  @NonNull
  public final EditText shiftBuilderEdittextNotes;

  /**
   * Row fields from here through `shiftBuilderRowTemplate` are all `LinearLayout`; each id must
   * sit on a `LinearLayout` or subclass, or the assignment in `bind` throws `ClassCastException`.
   */
  @NonNull
  public final LinearLayout shiftBuilderRowBreaks;

  @NonNull
  public final LinearLayout shiftBuilderRowClockIn;

  @NonNull
  public final LinearLayout shiftBuilderRowClockOut;

  @NonNull
  public final LinearLayout shiftBuilderRowDepartment;

  @NonNull
  public final LinearLayout shiftBuilderRowEmployee;

  @NonNull
  public final LinearLayout shiftBuilderRowEmploymentTypes;

  @NonNull
  public final LinearLayout shiftBuilderRowEnd;

  @NonNull
  public final LinearLayout shiftBuilderRowHideEndTime;

  @NonNull
  public final LinearLayout shiftBuilderRowJobsite;

  @NonNull
  public final LinearLayout shiftBuilderRowPosition;

  @NonNull
  public final LinearLayout shiftBuilderRowRequiredEmployees;

  @NonNull
  public final LinearLayout shiftBuilderRowSkills;

  @NonNull
  public final LinearLayout shiftBuilderRowStart;

  @NonNull
  public final LinearLayout shiftBuilderRowTemplate;

  /**
   * Section containers, seven in all, also typed `LinearLayout`; they are looked up independently
   * of the rows, so `bind` does not check which row sits in which section.
   */
  @NonNull
  public final LinearLayout shiftBuilderSectionBreaks;

  @NonNull
  public final LinearLayout shiftBuilderSectionClockInOut;

  @NonNull
  public final LinearLayout shiftBuilderSectionDepartmentJobSitePosition;

  @NonNull
  public final LinearLayout shiftBuilderSectionEmployeeShiftTemplate;

  @NonNull
  public final LinearLayout shiftBuilderSectionNotes;

  @NonNull
  public final LinearLayout shiftBuilderSectionRequirements;

  @NonNull
  public final LinearLayout shiftBuilderSectionTime;

  /**
   * Typed as the AppCompat `SwitchCompat`; the platform `Switch` is not a subclass of it, so the
   * layout must use `SwitchCompat` or a subclass under this id.
   */
  @NonNull
  public final SwitchCompat shiftBuilderSwitchHideEndTime;

  /**
   * Text fields from here through `shiftBuilderTextviewTemplate` are plain `TextView`, so
   * subclasses such as `EditText` or `Button` under these ids would also pass.
   */
  @NonNull
  public final TextView shiftBuilderTextviewBreaks;

  @NonNull
  public final TextView shiftBuilderTextviewClockIn;

  @NonNull
  public final TextView shiftBuilderTextviewClockOut;

  @NonNull
  public final TextView shiftBuilderTextviewDepartment;

  @NonNull
  public final TextView shiftBuilderTextviewEmployee;

  @NonNull
  public final TextView shiftBuilderTextviewEmploymentTypes;

  @NonNull
  public final TextView shiftBuilderTextviewEnd;

  @NonNull
  public final TextView shiftBuilderTextviewJobsite;

  @NonNull
  public final TextView shiftBuilderTextviewPosition;

  @NonNull
  public final TextView shiftBuilderTextviewRequiredEmployees;

  @NonNull
  public final TextView shiftBuilderTextviewSkills;

  @NonNull
  public final TextView shiftBuilderTextviewStart;

  @NonNull
  public final TextView shiftBuilderTextviewTemplate;

  /**
   * Custom view type from the breaks package; like the button, a different class under this id
   * causes a `ClassCastException` in `bind`.
   */
  @NonNull
  public final BreaksView shiftBuilderViewBreaks;

  /**
   * Private, so `bind` is the only caller and every instance has all 41 children plus the root
   * non-null. Many parameters share a type, so swapping two arguments in `bind`'s call would still
   * compile while wiring the wrong views to fields; keep the order aligned.
   */
  private ShiftBuilderFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MSLButton shiftBuilderButtonDelete, @NonNull View shiftBuilderDividerBreaks,
      @NonNull View shiftBuilderDividerClockOut, @NonNull View shiftBuilderDividerTemplate,
      @NonNull EditText shiftBuilderEdittextNotes, @NonNull LinearLayout shiftBuilderRowBreaks,
      @NonNull LinearLayout shiftBuilderRowClockIn, @NonNull LinearLayout shiftBuilderRowClockOut,
      @NonNull LinearLayout shiftBuilderRowDepartment,
      @NonNull LinearLayout shiftBuilderRowEmployee,
      @NonNull LinearLayout shiftBuilderRowEmploymentTypes, @NonNull LinearLayout shiftBuilderRowEnd,
      @NonNull LinearLayout shiftBuilderRowHideEndTime,
      @NonNull LinearLayout shiftBuilderRowJobsite, @NonNull LinearLayout shiftBuilderRowPosition,
      @NonNull LinearLayout shiftBuilderRowRequiredEmployees,
      @NonNull LinearLayout shiftBuilderRowSkills, @NonNull LinearLayout shiftBuilderRowStart,
      @NonNull LinearLayout shiftBuilderRowTemplate,
      @NonNull LinearLayout shiftBuilderSectionBreaks,
      @NonNull LinearLayout shiftBuilderSectionClockInOut,
      @NonNull LinearLayout shiftBuilderSectionDepartmentJobSitePosition,
      @NonNull LinearLayout shiftBuilderSectionEmployeeShiftTemplate,
      @NonNull LinearLayout shiftBuilderSectionNotes,
      @NonNull LinearLayout shiftBuilderSectionRequirements,
      @NonNull LinearLayout shiftBuilderSectionTime,
      @NonNull SwitchCompat shiftBuilderSwitchHideEndTime,
      @NonNull TextView shiftBuilderTextviewBreaks, @NonNull TextView shiftBuilderTextviewClockIn,
      @NonNull TextView shiftBuilderTextviewClockOut,
      @NonNull TextView shiftBuilderTextviewDepartment,
      @NonNull TextView shiftBuilderTextviewEmployee,
      @NonNull TextView shiftBuilderTextviewEmploymentTypes, @NonNull TextView shiftBuilderTextviewEnd,
      @NonNull TextView shiftBuilderTextviewJobsite,
      @NonNull TextView shiftBuilderTextviewPosition,
      @NonNull TextView shiftBuilderTextviewRequiredEmployees,
      @NonNull TextView shiftBuilderTextviewSkills, @NonNull TextView shiftBuilderTextviewStart,
      @NonNull TextView shiftBuilderTextviewTemplate, @NonNull BreaksView shiftBuilderViewBreaks) {
    // Stored as the already cast `ScrollView`, which lets `getRoot` return it without another
    // cast.
    this.rootView = rootView;
    this.shiftBuilderButtonDelete = shiftBuilderButtonDelete;
    this.shiftBuilderDividerBreaks = shiftBuilderDividerBreaks;
    this.shiftBuilderDividerClockOut = shiftBuilderDividerClockOut;
    this.shiftBuilderDividerTemplate = shiftBuilderDividerTemplate;
    this.shiftBuilderEdittextNotes = shiftBuilderEdittextNotes;
    this.shiftBuilderRowBreaks = shiftBuilderRowBreaks;
    this.shiftBuilderRowClockIn = shiftBuilderRowClockIn;
    this.shiftBuilderRowClockOut = shiftBuilderRowClockOut;
    this.shiftBuilderRowDepartment = shiftBuilderRowDepartment;
    this.shiftBuilderRowEmployee = shiftBuilderRowEmployee;
    this.shiftBuilderRowEmploymentTypes = shiftBuilderRowEmploymentTypes;
    this.shiftBuilderRowEnd = shiftBuilderRowEnd;
    this.shiftBuilderRowHideEndTime = shiftBuilderRowHideEndTime;
    this.shiftBuilderRowJobsite = shiftBuilderRowJobsite;
    this.shiftBuilderRowPosition = shiftBuilderRowPosition;
    this.shiftBuilderRowRequiredEmployees = shiftBuilderRowRequiredEmployees;
    this.shiftBuilderRowSkills = shiftBuilderRowSkills;
    this.shiftBuilderRowStart = shiftBuilderRowStart;
    this.shiftBuilderRowTemplate = shiftBuilderRowTemplate;
    this.shiftBuilderSectionBreaks = shiftBuilderSectionBreaks;
    this.shiftBuilderSectionClockInOut = shiftBuilderSectionClockInOut;
    this.shiftBuilderSectionDepartmentJobSitePosition = shiftBuilderSectionDepartmentJobSitePosition;
    this.shiftBuilderSectionEmployeeShiftTemplate = shiftBuilderSectionEmployeeShiftTemplate;
    this.shiftBuilderSectionNotes = shiftBuilderSectionNotes;
    this.shiftBuilderSectionRequirements = shiftBuilderSectionRequirements;
    this.shiftBuilderSectionTime = shiftBuilderSectionTime;
    this.shiftBuilderSwitchHideEndTime = shiftBuilderSwitchHideEndTime;
    this.shiftBuilderTextviewBreaks = shiftBuilderTextviewBreaks;
    this.shiftBuilderTextviewClockIn = shiftBuilderTextviewClockIn;
    this.shiftBuilderTextviewClockOut = shiftBuilderTextviewClockOut;
    this.shiftBuilderTextviewDepartment = shiftBuilderTextviewDepartment;
    this.shiftBuilderTextviewEmployee = shiftBuilderTextviewEmployee;
    this.shiftBuilderTextviewEmploymentTypes = shiftBuilderTextviewEmploymentTypes;
    this.shiftBuilderTextviewEnd = shiftBuilderTextviewEnd;
    this.shiftBuilderTextviewJobsite = shiftBuilderTextviewJobsite;
    this.shiftBuilderTextviewPosition = shiftBuilderTextviewPosition;
    this.shiftBuilderTextviewRequiredEmployees = shiftBuilderTextviewRequiredEmployees;
    this.shiftBuilderTextviewSkills = shiftBuilderTextviewSkills;
    this.shiftBuilderTextviewStart = shiftBuilderTextviewStart;
    this.shiftBuilderTextviewTemplate = shiftBuilderTextviewTemplate;
    this.shiftBuilderViewBreaks = shiftBuilderViewBreaks;
  }

  /**
   * Narrows `ViewBinding.getRoot()`'s `View` return type to `ScrollView` through a covariant
   * override, so callers can use scroll methods directly.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching; with no parent, `LayoutInflater` cannot build layout
   * params for the root, so the root's `layout_*` attributes from XML are dropped until the caller
   * adds the view somewhere.
   */
  @NonNull
  public static ShiftBuilderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when `attachToParent` is true, `parent` must be non-null, since it is used for
   * `addView`; with a non-null parent and false, the parent only supplies layout params.
   */
  @NonNull
  public static ShiftBuilderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because `LayoutInflater` returns the parent
    // instead of the inflated root when attaching; passing false keeps `root` as the layout's own
    // `ScrollView` for `bind`.
    View root = inflater.inflate(R.layout.shift_builder_fragment, parent, false);
    // Attaching by hand after inflation gives the same result as attaching in `inflate`, while
    // still holding the root. A null `parent` here throws `NullPointerException` from `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after `addView`, so if a required view is missing the exception is thrown with the root
    // already added to `parent`.
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from `inflate`, for example a view that was
   * inflated elsewhere. Lookups run in the same order as the fields and stop at the first null, so
   * only one missing id is ever reported even when several are absent.
   */
  @NonNull
  public static ShiftBuilderFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block gives a single exit for every failed lookup: `break missingId` skips the
    // `return` and falls through to the throw below. For example, if the first four lookups
    // succeed and the notes field is missing, the break happens with `id` equal to
    // `R.id.shift_builder_edittext_notes`.
    missingId: {
      // `id` is assigned before each lookup, not after, so when the null check breaks out it still
      // holds the id that failed.
      id = R.id.shift_builder_button_delete;
      MSLButton shiftBuilderButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderButtonDelete == null) {
        break missingId;
      }

      id = R.id.shift_builder_divider_breaks;
      View shiftBuilderDividerBreaks = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderDividerBreaks == null) {
        break missingId;
      }

      id = R.id.shift_builder_divider_clock_out;
      View shiftBuilderDividerClockOut = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderDividerClockOut == null) {
        break missingId;
      }

      id = R.id.shift_builder_divider_template;
      View shiftBuilderDividerTemplate = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderDividerTemplate == null) {
        break missingId;
      }

      // Under the same pattern: if this lookup returns null, the block exits with `id` still set
      // to the notes field's id, and the first divider lookups have already succeeded.
      id = R.id.shift_builder_edittext_notes;
      EditText shiftBuilderEdittextNotes = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderEdittextNotes == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_breaks;
      LinearLayout shiftBuilderRowBreaks = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowBreaks == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_clock_in;
      LinearLayout shiftBuilderRowClockIn = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowClockIn == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_clock_out;
      LinearLayout shiftBuilderRowClockOut = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowClockOut == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_department;
      LinearLayout shiftBuilderRowDepartment = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowDepartment == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_employee;
      LinearLayout shiftBuilderRowEmployee = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowEmployee == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_employment_types;
      LinearLayout shiftBuilderRowEmploymentTypes = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowEmploymentTypes == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_end;
      LinearLayout shiftBuilderRowEnd = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowEnd == null) {
        break missingId;
      }

      // Hide-end-time row; the switch inside it is looked up on its own further down, so both ids
      // must exist even though one sits within the other.
      id = R.id.shift_builder_row_hide_end_time;
      LinearLayout shiftBuilderRowHideEndTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowHideEndTime == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_jobsite;
      LinearLayout shiftBuilderRowJobsite = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowJobsite == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_position;
      LinearLayout shiftBuilderRowPosition = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowPosition == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_required_employees;
      LinearLayout shiftBuilderRowRequiredEmployees = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowRequiredEmployees == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_skills;
      LinearLayout shiftBuilderRowSkills = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowSkills == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_start;
      LinearLayout shiftBuilderRowStart = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowStart == null) {
        break missingId;
      }

      id = R.id.shift_builder_row_template;
      LinearLayout shiftBuilderRowTemplate = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderRowTemplate == null) {
        break missingId;
      }

      // Section lookups start here; since `findChildViewById` searches the whole tree under
      // `rootView`, nesting depth does not matter, only that each id occurs somewhere beneath it.
      id = R.id.shift_builder_section_breaks;
      LinearLayout shiftBuilderSectionBreaks = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionBreaks == null) {
        break missingId;
      }

      id = R.id.shift_builder_section_clock_in_out;
      LinearLayout shiftBuilderSectionClockInOut = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionClockInOut == null) {
        break missingId;
      }

      id = R.id.shift_builder_section_department_job_site_position;
      LinearLayout shiftBuilderSectionDepartmentJobSitePosition = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionDepartmentJobSitePosition == null) {
        break missingId;
      }

      id = R.id.shift_builder_section_employee_shift_template;
      LinearLayout shiftBuilderSectionEmployeeShiftTemplate = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionEmployeeShiftTemplate == null) {
        break missingId;
      }

      id = R.id.shift_builder_section_notes;
      LinearLayout shiftBuilderSectionNotes = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionNotes == null) {
        break missingId;
      }

      id = R.id.shift_builder_section_requirements;
      LinearLayout shiftBuilderSectionRequirements = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionRequirements == null) {
        break missingId;
      }

      id = R.id.shift_builder_section_time;
      LinearLayout shiftBuilderSectionTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSectionTime == null) {
        break missingId;
      }

      // Single `SwitchCompat` lookup; a null result breaks out before any text view is searched.
      id = R.id.shift_builder_switch_hide_end_time;
      SwitchCompat shiftBuilderSwitchHideEndTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderSwitchHideEndTime == null) {
        break missingId;
      }

      // The thirteen text view lookups follow the same pattern; the error message names only the
      // id that failed, so the order of these blocks determines which one is reported when several
      // are missing.
      id = R.id.shift_builder_textview_breaks;
      TextView shiftBuilderTextviewBreaks = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewBreaks == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_clock_in;
      TextView shiftBuilderTextviewClockIn = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewClockIn == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_clock_out;
      TextView shiftBuilderTextviewClockOut = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewClockOut == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_department;
      TextView shiftBuilderTextviewDepartment = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewDepartment == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_employee;
      TextView shiftBuilderTextviewEmployee = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewEmployee == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_employment_types;
      TextView shiftBuilderTextviewEmploymentTypes = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewEmploymentTypes == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_end;
      TextView shiftBuilderTextviewEnd = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewEnd == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_jobsite;
      TextView shiftBuilderTextviewJobsite = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewJobsite == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_position;
      TextView shiftBuilderTextviewPosition = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewPosition == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_required_employees;
      TextView shiftBuilderTextviewRequiredEmployees = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewRequiredEmployees == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_skills;
      TextView shiftBuilderTextviewSkills = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewSkills == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_start;
      TextView shiftBuilderTextviewStart = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewStart == null) {
        break missingId;
      }

      id = R.id.shift_builder_textview_template;
      TextView shiftBuilderTextviewTemplate = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderTextviewTemplate == null) {
        break missingId;
      }

      // Last of the 41 lookups; reaching the return below means every id was found with a matching
      // type.
      id = R.id.shift_builder_view_breaks;
      BreaksView shiftBuilderViewBreaks = ViewBindings.findChildViewById(rootView, id);
      if (shiftBuilderViewBreaks == null) {
        break missingId;
      }

      // The `ScrollView` cast happens only here, after all lookups. So a root of the wrong class
      // with every child present throws `ClassCastException`, while a missing child is reported
      // first by the throw below.
      return new ShiftBuilderFragmentBinding((ScrollView) rootView, shiftBuilderButtonDelete,
          shiftBuilderDividerBreaks, shiftBuilderDividerClockOut, shiftBuilderDividerTemplate,
          shiftBuilderEdittextNotes, shiftBuilderRowBreaks, shiftBuilderRowClockIn,
          shiftBuilderRowClockOut, shiftBuilderRowDepartment, shiftBuilderRowEmployee,
          shiftBuilderRowEmploymentTypes, shiftBuilderRowEnd, shiftBuilderRowHideEndTime,
          shiftBuilderRowJobsite, shiftBuilderRowPosition, shiftBuilderRowRequiredEmployees,
          shiftBuilderRowSkills, shiftBuilderRowStart, shiftBuilderRowTemplate,
          shiftBuilderSectionBreaks, shiftBuilderSectionClockInOut,
          shiftBuilderSectionDepartmentJobSitePosition, shiftBuilderSectionEmployeeShiftTemplate,
          shiftBuilderSectionNotes, shiftBuilderSectionRequirements, shiftBuilderSectionTime,
          shiftBuilderSwitchHideEndTime, shiftBuilderTextviewBreaks, shiftBuilderTextviewClockIn,
          shiftBuilderTextviewClockOut, shiftBuilderTextviewDepartment, shiftBuilderTextviewEmployee,
          shiftBuilderTextviewEmploymentTypes, shiftBuilderTextviewEnd, shiftBuilderTextviewJobsite,
          shiftBuilderTextviewPosition, shiftBuilderTextviewRequiredEmployees,
          shiftBuilderTextviewSkills, shiftBuilderTextviewStart, shiftBuilderTextviewTemplate,
          shiftBuilderViewBreaks);
    }
    // Runs only after a break, with id holding the first missing view. getResourceName returns the
    // full package:type/entry form. For example, a failed row_end lookup gives
    // "ca.zalvorio.makeshiftlive:id/shift_builder_row_end".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a `NullPointerException` for a missing view, not a resource or cast exception;
    // the message is the fixed prefix plus the full resource name resolved above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
