/*
 * Binds the fragment_diagnostics layout to typed references: an ImageView named diagnostic, four
 * more ImageView dots, a TextView for the motor encoder, and the RelativeLayout root. bind finds
 * each child by id under the root and throws NullPointerException naming the first one absent.
 * inflate parses the layout and routes through bind. The root is exposed twice, through getRoot
 * and through diagnosticsLayout, which hold the same object.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.ixrenor.mmscontroller.R;

public final class FragmentDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView diagnostic;

  @NonNull
  public final RelativeLayout diagnosticsLayout;

  @NonNull
  public final ImageView heaterDot;

  @NonNull
  public final ImageView motorDot;

  @NonNull
  public final TextView motorEncoder;

  @NonNull
  public final ImageView pickerDownDot;

  @NonNull
  public final ImageView pickerUpDot;

  private FragmentDiagnosticsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView diagnostic, @NonNull RelativeLayout diagnosticsLayout,
      @NonNull ImageView heaterDot, @NonNull ImageView motorDot, @NonNull TextView motorEncoder,
      @NonNull ImageView pickerDownDot, @NonNull ImageView pickerUpDot) {
    this.rootView = rootView;
    this.diagnostic = diagnostic;
    this.diagnosticsLayout = diagnosticsLayout;
    this.heaterDot = heaterDot;
    this.motorDot = motorDot;
    this.motorEncoder = motorEncoder;
    this.pickerDownDot = pickerDownDot;
    this.pickerUpDot = pickerUpDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only when attachToParent is true; that case needs a non-null
    // parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the failing id here. For example, if
    // heater_dot is missing, diagnostic was found first and the message names heater_dot.
    int id;
    missingId: {
      id = R.id.diagnostic;
      ImageView diagnostic = ViewBindings.findChildViewById(rootView, id);
      if (diagnostic == null) {
        break missingId;
      }

      // The root itself serves as diagnosticsLayout. findChildViewById searches only below the
      // root, so the root could not be found that way, and no id is checked for it.
      RelativeLayout diagnosticsLayout = (RelativeLayout) rootView;

      id = R.id.heater_dot;
      ImageView heaterDot = ViewBindings.findChildViewById(rootView, id);
      if (heaterDot == null) {
        break missingId;
      }

      id = R.id.motor_dot;
      ImageView motorDot = ViewBindings.findChildViewById(rootView, id);
      if (motorDot == null) {
        break missingId;
      }

      id = R.id.motor_encoder;
      TextView motorEncoder = ViewBindings.findChildViewById(rootView, id);
      if (motorEncoder == null) {
        break missingId;
      }

      id = R.id.picker_down_dot;
      ImageView pickerDownDot = ViewBindings.findChildViewById(rootView, id);
      if (pickerDownDot == null) {
        break missingId;
      }

      id = R.id.picker_up_dot;
      ImageView pickerUpDot = ViewBindings.findChildViewById(rootView, id);
      if (pickerUpDot == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout has already failed at the earlier cast, after only the
      // diagnostic lookup has run.
      return new FragmentDiagnosticsBinding((RelativeLayout) rootView, diagnostic,
          diagnosticsLayout, heaterDot, motorDot, motorEncoder, pickerDownDot, pickerUpDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
