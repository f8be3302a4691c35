/*
 * Binds the trigger-edit layout to typed fields: a plain View and two checkboxes under a
 * ConstraintLayout root. inflate builds the layout and passes the root to bind, which finds each
 * child by id once and throws if any is absent.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;

public final class ActivityTriggerEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so whatever widget carries trigger_edit_view is accepted without a narrower
   * type check.
   */
  @NonNull
  public final View triggerEditView;

  @NonNull
  public final CheckBox triggerNegativeCheckbox;

  @NonNull
  public final CheckBox triggerRequirementCheckbox;

  private ActivityTriggerEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull View triggerEditView, @NonNull CheckBox triggerNegativeCheckbox,
      @NonNull CheckBox triggerRequirementCheckbox) {
    this.rootView = rootView;
    this.triggerEditView = triggerEditView;
    this.triggerNegativeCheckbox = triggerNegativeCheckbox;
    this.triggerRequirementCheckbox = triggerRequirementCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTriggerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTriggerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself for bind; the parent only supplies layout
    // parameters, and attaching is done below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_trigger_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTriggerEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The three lookups run in order and the first miss breaks out with id still set to that
    // view's id; with both checkboxes absent, only trigger_negative_checkbox is reported.
    missingId: {
      id = R.id.trigger_edit_view;
      View triggerEditView = rootView.findViewById(id);
      if (triggerEditView == null) {
        break missingId;
      }

      id = R.id.trigger_negative_checkbox;
      CheckBox triggerNegativeCheckbox = rootView.findViewById(id);
      if (triggerNegativeCheckbox == null) {
        break missingId;
      }

      id = R.id.trigger_requirement_checkbox;
      CheckBox triggerRequirementCheckbox = rootView.findViewById(id);
      if (triggerRequirementCheckbox == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityTriggerEditBinding((ConstraintLayout) rootView, triggerEditView,
          triggerNegativeCheckbox, triggerRequirementCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
