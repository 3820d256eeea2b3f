/*
 * Binds the listitem_device layout: a LinearLayout root with address and name TextViews. inflate
 * builds the tree from the layout resource and passes it to bind. bind finds both children by ID
 * and returns a binding holding them, or throws NullPointerException naming the first ID it could
 * not find.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.ixrenor.mmscontroller.R;

/**
 * The type Listitem device binding.
 */
public final class ListitemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Device address.
   */
  @NonNull
  public final TextView deviceAddress;

  /**
   * The Device name.
   */
  @NonNull
  public final TextView deviceName;

  private ListitemDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceAddress,
      @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the view the parent's layout params and leaves the add to
    // the check below. A true flag therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDeviceBinding bind(@NonNull View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    // If device_address is absent, id still holds its value when the block is left. The message
    // then names it even though device_name was never checked.
    missingId: {
      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      return new ListitemDeviceBinding((LinearLayout) rootView, deviceAddress, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
