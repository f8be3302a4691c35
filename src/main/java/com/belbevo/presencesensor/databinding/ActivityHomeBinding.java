/*
 * Binds the home layout's views (an add button, a location grid and a swipe-to-refresh container
 * under a ConstraintLayout root) to typed fields. inflate builds the layout and hands its root to
 * bind, which finds each child by id once and keeps the references, so callers read fields instead
 * of searching the view tree again.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton homeAddButton;

  @NonNull
  public final GridView homeLocationList;

  @NonNull
  public final SwipeRefreshLayout homeSwipeRefresh;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton homeAddButton, @NonNull GridView homeLocationList,
      @NonNull SwipeRefreshLayout homeSwipeRefresh) {
    this.rootView = rootView;
    this.homeAddButton = homeAddButton;
    this.homeLocationList = homeLocationList;
    this.homeSwipeRefresh = homeSwipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind expects, while
    // the parent still supplies layout parameters; attaching is done separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the missing view: if
    // only home_location_list is absent, the second check breaks and the message names that id.
    missingId: {
      id = R.id.home_add_button;
      FloatingActionButton homeAddButton = rootView.findViewById(id);
      if (homeAddButton == null) {
        break missingId;
      }

      id = R.id.home_location_list;
      GridView homeLocationList = rootView.findViewById(id);
      if (homeLocationList == null) {
        break missingId;
      }

      id = R.id.home_swipe_refresh;
      SwipeRefreshLayout homeSwipeRefresh = rootView.findViewById(id);
      if (homeSwipeRefresh == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityHomeBinding((ConstraintLayout) rootView, homeAddButton, homeLocationList,
          homeSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
