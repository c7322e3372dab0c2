/*
 * Binds the employees_details_fragment layout, whose root is a ScrollView. It exposes four
 * TextViews, a LinearLayout container and a MessageView as typed fields. Both inflate overloads
 * end in bind, which checks the six children in a fixed order and throws a NullPointerException
 * with the resource name of the first one missing. Only one missing view is reported per call,
 * even if several are absent. A bind that returns means every field is non-null, which matches the
 * @NonNull annotations on them.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MessageView;

public final class EmployeesDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView employeeDetailsFragmentEmail;

  @NonNull
  public final LinearLayout employeeDetailsFragmentEmploymentPositionContainer;

  @NonNull
  public final TextView employeeDetailsFragmentEmploymentType;

  @NonNull
  public final MessageView employeeDetailsFragmentMessage;

  @NonNull
  public final TextView employeeDetailsFragmentPhone;

  @NonNull
  public final TextView employeeDetailsFragmentSkills;

  private EmployeesDetailsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView employeeDetailsFragmentEmail,
      @NonNull LinearLayout employeeDetailsFragmentEmploymentPositionContainer,
      @NonNull TextView employeeDetailsFragmentEmploymentType,
      @NonNull MessageView employeeDetailsFragmentMessage,
      @NonNull TextView employeeDetailsFragmentPhone, @NonNull TextView employeeDetailsFragmentSkills) {
    this.rootView = rootView;
    this.employeeDetailsFragmentEmail = employeeDetailsFragmentEmail;
    this.employeeDetailsFragmentEmploymentPositionContainer = employeeDetailsFragmentEmploymentPositionContainer;
    this.employeeDetailsFragmentEmploymentType = employeeDetailsFragmentEmploymentType;
    this.employeeDetailsFragmentMessage = employeeDetailsFragmentMessage;
    this.employeeDetailsFragmentPhone = employeeDetailsFragmentPhone;
    this.employeeDetailsFragmentSkills = employeeDetailsFragmentSkills;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeesDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is decided separately below.
    View root = inflater.inflate(R.layout.employees_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeesDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on any break, it still names the view that
    // failed.
    missingId: {
      id = R.id.employee_details_fragment_email;
      TextView employeeDetailsFragmentEmail = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentEmail == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_employment_position_container;
      // Typed as LinearLayout, this container is reached as a ViewGroup rather than as a single
      // text field like its neighbours.
      LinearLayout employeeDetailsFragmentEmploymentPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentEmploymentPositionContainer == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_employment_type;
      TextView employeeDetailsFragmentEmploymentType = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentEmploymentType == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_message;
      // findChildViewById casts to the declared type, so a view under this ID that is not a
      // MessageView throws ClassCastException here rather than the missing-view
      // NullPointerException.
      MessageView employeeDetailsFragmentMessage = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentMessage == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_phone;
      TextView employeeDetailsFragmentPhone = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentPhone == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_skills;
      TextView employeeDetailsFragmentSkills = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentSkills == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ScrollView. The lookups above still
      // reach views nested below the ScrollView's single direct child.
      return new EmployeesDetailsFragmentBinding((ScrollView) rootView,
          employeeDetailsFragmentEmail, employeeDetailsFragmentEmploymentPositionContainer,
          employeeDetailsFragmentEmploymentType, employeeDetailsFragmentMessage,
          employeeDetailsFragmentPhone, employeeDetailsFragmentSkills);
    }
    // For example, if only the phone view were absent, the five lookups before it would succeed
    // and this message would name employee_details_fragment_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
