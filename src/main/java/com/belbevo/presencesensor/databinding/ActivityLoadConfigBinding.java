/*
 * Binds the load-config layout, a ConstraintLayout root holding one WebView, to a typed field.
 * inflate builds the layout and passes its root to bind, which finds the WebView by id and throws
 * at once if it is absent.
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

public final class ActivityLoadConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView loadConfigWebview;

  private ActivityLoadConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView loadConfigWebview) {
    this.rootView = rootView;
    this.loadConfigWebview = loadConfigWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither given container layout parameters nor attached; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_load_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadConfigBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, any break here means load_config_webview was not found under rootView;
    // its resource name goes into the NullPointerException message.
    missingId: {
      id = R.id.load_config_webview;
      WebView loadConfigWebview = rootView.findViewById(id);
      if (loadConfigWebview == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a ConstraintLayout.
      return new ActivityLoadConfigBinding((ConstraintLayout) rootView, loadConfigWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
