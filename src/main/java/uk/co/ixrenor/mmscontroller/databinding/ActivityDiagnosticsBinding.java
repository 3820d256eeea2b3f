/*
 * Gives typed access to the views of the activity_diagnostics layout, including a ViewPager and a
 * CirclePageIndicator from the viewpagerindicator library. inflate produces the view tree and
 * hands its root to bind. bind looks up five children by id in a fixed order and throws on the
 * first one that is absent. The CoordinatorLayout root fills both rootView and coordinatorLayout.
 * No adapter or pager link is set up here, so wiring the pager to the indicator is left to the
 * caller.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import uk.co.ixrenor.mmscontroller.R;

public final class ActivityDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar connectionProgressBar;

  @NonNull
  public final AppCompatImageView connectionStatusIndicator;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDiagnosticsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar connectionProgressBar,
      @NonNull AppCompatImageView connectionStatusIndicator,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull CirclePageIndicator indicator,
      @NonNull ViewPager pager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.connectionProgressBar = connectionProgressBar;
    this.connectionStatusIndicator = connectionStatusIndicator;
    this.coordinatorLayout = coordinatorLayout;
    this.indicator = indicator;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached tree. With no parent there is nothing to attach to, and the root's layout
   * params are not resolved against a container.
   */
  @NonNull
  public static ActivityDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so LayoutInflater returns the layout's root for bind. When
    // attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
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

      // The root itself, cast rather than searched for. If the root is not a CoordinatorLayout,
      // this throws ClassCastException instead of the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDiagnosticsBinding((CoordinatorLayout) rootView, connectionProgressBar,
          connectionStatusIndicator, coordinatorLayout, indicator, pager, toolbar);
    }
    // getResourceName turns the int id into its full resource name, such as
    // uk.co.ixrenor.mmscontroller:id/pager, so the message says which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
