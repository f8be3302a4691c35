/*
 * Binds the location-request layout to typed fields: allow and deny buttons, title and content
 * text, an image and a list, all under a ConstraintLayout root. inflate builds the layout and
 * passes its root to bind, which finds all six children by id and stores them, so later code reads
 * fields rather than searching the view tree. bind either returns an object with every field set
 * or throws.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;

public final class ActivityLocationRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button locationRequestAllow;

  @NonNull
  public final TextView locationRequestContent;

  @NonNull
  public final Button locationRequestDeny;

  @NonNull
  public final ImageView locationRequestImage;

  @NonNull
  public final ListView locationRequestList;

  @NonNull
  public final TextView locationRequestTitle;

  private ActivityLocationRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button locationRequestAllow, @NonNull TextView locationRequestContent,
      @NonNull Button locationRequestDeny, @NonNull ImageView locationRequestImage,
      @NonNull ListView locationRequestList, @NonNull TextView locationRequestTitle) {
    this.rootView = rootView;
    this.locationRequestAllow = locationRequestAllow;
    this.locationRequestContent = locationRequestContent;
    this.locationRequestDeny = locationRequestDeny;
    this.locationRequestImage = locationRequestImage;
    this.locationRequestList = locationRequestList;
    this.locationRequestTitle = locationRequestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and is not attached; the caller
    // adds getRoot() to its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root itself, which bind needs;
    // attaching happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_location_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before every lookup, so on a break it names the view that was not found.
    // If the allow button, content and deny button resolve but location_request_image does not,
    // the fourth check breaks and id holds R.id.location_request_image.
    missingId: {
      id = R.id.location_request_allow;
      Button locationRequestAllow = rootView.findViewById(id);
      if (locationRequestAllow == null) {
        break missingId;
      }

      id = R.id.location_request_content;
      TextView locationRequestContent = rootView.findViewById(id);
      if (locationRequestContent == null) {
        break missingId;
      }

      id = R.id.location_request_deny;
      Button locationRequestDeny = rootView.findViewById(id);
      if (locationRequestDeny == null) {
        break missingId;
      }

      id = R.id.location_request_image;
      ImageView locationRequestImage = rootView.findViewById(id);
      if (locationRequestImage == null) {
        break missingId;
      }

      id = R.id.location_request_list;
      ListView locationRequestList = rootView.findViewById(id);
      if (locationRequestList == null) {
        break missingId;
      }

      id = R.id.location_request_title;
      TextView locationRequestTitle = rootView.findViewById(id);
      if (locationRequestTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new ActivityLocationRequestBinding((ConstraintLayout) rootView, locationRequestAllow,
          locationRequestContent, locationRequestDeny, locationRequestImage, locationRequestList,
          locationRequestTitle);
    }
    // getResourceName yields the readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
