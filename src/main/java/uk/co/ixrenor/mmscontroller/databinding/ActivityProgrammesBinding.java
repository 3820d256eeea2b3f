/*
 * Binds the activity_programmes layout to typed references. inflate parses the layout and hands
 * its root to bind, which finds five child views by id and wraps them, with the ConstraintLayout
 * root, in one holder of final fields. Callers reach the widgets through the public fields and the
 * root through getRoot. A layout that lacks any of the five ids fails inside bind with a
 * NullPointerException naming the first missing id, rather than later when a widget is first used.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import uk.co.ixrenor.mmscontroller.R;

public final class ActivityProgrammesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar connectionProgressBar;

  @NonNull
  public final AppCompatImageView connectionStatusIndicator;

  @NonNull
  public final CirclePageIndicator indicatorPresets;

  @NonNull
  public final ViewPager pagerPresets;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityProgrammesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar connectionProgressBar,
      @NonNull AppCompatImageView connectionStatusIndicator,
      @NonNull CirclePageIndicator indicatorPresets, @NonNull ViewPager pagerPresets,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.connectionProgressBar = connectionProgressBar;
    this.connectionStatusIndicator = connectionStatusIndicator;
    this.indicatorPresets = indicatorPresets;
    this.pagerPresets = pagerPresets;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgrammesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgrammesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout params. Attaching happens
    // separately below, after inflation, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_programmes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgrammesBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the id whose
    // lookup failed, which the message below reports.
    int id;
    missingId: {
      // Lookups run in ascending order of id name, so when several views are missing, the first in
      // that order is reported. findChildViewById searches only below the root, never the root
      // itself.
      id = R.id.connection_progress_bar;
      ProgressBar connectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (connectionProgressBar == null) {
        break missingId;
      }

      id = R.id.connection_status_indicator;
      AppCompatImageView connectionStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusIndicator == null) {
        break missingId;
      }

      id = R.id.indicator_presets;
      CirclePageIndicator indicatorPresets = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPresets == null) {
        break missingId;
      }

      id = R.id.pager_presets;
      ViewPager pagerPresets = ViewBindings.findChildViewById(rootView, id);
      if (pagerPresets == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityProgrammesBinding((ConstraintLayout) rootView, connectionProgressBar,
          connectionStatusIndicator, indicatorPresets, pagerPresets, toolbar);
    }
    // For example, a layout without toolbar gives "Missing required view with ID:
    // uk.co.ixrenor.mmscontroller:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
