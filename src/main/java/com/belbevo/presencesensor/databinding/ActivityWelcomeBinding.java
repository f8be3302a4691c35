/*
 * Binds the welcome layout, a ConstraintLayout root holding one WebView, to a typed field. inflate
 * builds the layout and passes its root to bind, which finds the WebView by id or throws.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView welcomeWebview;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView welcomeWebview) {
    this.rootView = rootView;
    this.welcomeWebview = welcomeWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the returned view; the parent, if
    // given, supplies only layout parameters until addView below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only welcome_webview is looked up, so a break always means that id; its resource name goes
    // into the NullPointerException message.
    missingId: {
      id = R.id.welcome_webview;
      WebView welcomeWebview = rootView.findViewById(id);
      if (welcomeWebview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, welcomeWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
