/*
 * Wraps the root FrameLayout of the indeterminate_progress layout as a ViewBinding. Both inflate
 * methods build the view tree and hand it to bind, which casts it; getRoot returns that root.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.ixrenor.mmscontroller.R;

/**
 * The type Indeterminate progress binding.
 */
public final class IndeterminateProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IndeterminateProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view. The add happens below only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.indeterminate_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndeterminateProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IndeterminateProgressBinding((FrameLayout) rootView);
  }
}
