/*
 * Binds the device_list layout, a RelativeLayout root holding a ListView and a TextView, which
 * bind finds by id and keeps in public final fields. inflate parses the layout, optionally
 * attaches it and then goes through bind. Inflating and binding an already inflated view therefore
 * apply the same missing-view check.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.ixrenor.mmscontroller.R;

public final class DeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView newDevices;

  @NonNull
  public final TextView titleNewDevices;

  private DeviceListBinding(@NonNull RelativeLayout rootView, @NonNull ListView newDevices,
      @NonNull TextView titleNewDevices) {
    this.rootView = rootView;
    this.newDevices = newDevices;
    this.titleNewDevices = titleNewDevices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so on a break it names the missing view. With new_devices
    // present but title_new_devices absent, the exception names title_new_devices.
    int id;
    missingId: {
      id = R.id.new_devices;
      ListView newDevices = ViewBindings.findChildViewById(rootView, id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.title_new_devices;
      TextView titleNewDevices = ViewBindings.findChildViewById(rootView, id);
      if (titleNewDevices == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException; the lookups
      // above never test the root's type.
      return new DeviceListBinding((RelativeLayout) rootView, newDevices, titleNewDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
