/*
 * Binds the fragment_diagnostics_other layout. Its ScrollView root holds twelve value widgets,
 * each paired with a LinearLayout field: seven text views, two check boxes and three number
 * pickers. inflate parses the layout and passes the root to bind. bind looks up all twenty-four
 * children by id in a fixed alphabetical order and either returns them in one holder of final
 * fields or throws NullPointerException naming the first missing id.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.ixrenor.mmscontroller.R;

public final class FragmentDiagnosticsOtherBinding implements ViewBinding {
  /**
   * A ScrollView accepts one direct child, so every lookup in bind reaches its target through that
   * single child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersion;

  /**
   * Each value widget field is paired with a LinearLayout field bound from its own id ending in
   * _layout. bind requires both ids, so removing a row's id from the layout breaks binding even if
   * the widget remains.
   */
  @NonNull
  public final LinearLayout appVersionLayout;

  @NonNull
  public final CheckBox autorunCb;

  @NonNull
  public final LinearLayout autorunLayout;

  @NonNull
  public final TextView firmwareVersion;

  @NonNull
  public final LinearLayout firmwareVersionLayout;

  @NonNull
  public final TextView lastErrorCode;

  @NonNull
  public final LinearLayout lastErrorLayout;

  @NonNull
  public final TextView leaseExpiry;

  @NonNull
  public final LinearLayout leaseExpiryLayout;

  @NonNull
  public final TextView leaseType;

  @NonNull
  public final LinearLayout leaseTypeLayout;

  /**
   * lockWrapsCb and autorunCb are the two CheckBox fields; bind hands them over without reading or
   * setting their checked state.
   */
  @NonNull
  public final CheckBox lockWrapsCb;

  @NonNull
  public final LinearLayout lockWrapsLayout;

  @NonNull
  public final NumberPicker sealTime;

  @NonNull
  public final LinearLayout sealTimeLayout;

  @NonNull
  public final NumberPicker setTemperature;

  @NonNull
  public final LinearLayout setTemperatureLayout;

  @NonNull
  public final NumberPicker startDelay;

  @NonNull
  public final LinearLayout startDelayLayout;

  @NonNull
  public final TextView totalCredits;

  @NonNull
  public final LinearLayout totalCreditsLayout;

  @NonNull
  public final TextView totalWraps;

  @NonNull
  public final LinearLayout totalWrapsLayout;

  /**
   * Twenty-five positional parameters, many of the same type. TextView or LinearLayout arguments
   * swapped at the call in bind would still compile and silently bind the wrong views, so this
   * order, the field order and that call must stay aligned.
   */
  private FragmentDiagnosticsOtherBinding(@NonNull ScrollView rootView,
      @NonNull TextView appVersion, @NonNull LinearLayout appVersionLayout,
      @NonNull CheckBox autorunCb, @NonNull LinearLayout autorunLayout,
      @NonNull TextView firmwareVersion, @NonNull LinearLayout firmwareVersionLayout,
      @NonNull TextView lastErrorCode, @NonNull LinearLayout lastErrorLayout,
      @NonNull TextView leaseExpiry, @NonNull LinearLayout leaseExpiryLayout,
      @NonNull TextView leaseType, @NonNull LinearLayout leaseTypeLayout,
      @NonNull CheckBox lockWrapsCb, @NonNull LinearLayout lockWrapsLayout,
      @NonNull NumberPicker sealTime, @NonNull LinearLayout sealTimeLayout,
      @NonNull NumberPicker setTemperature, @NonNull LinearLayout setTemperatureLayout,
      @NonNull NumberPicker startDelay, @NonNull LinearLayout startDelayLayout,
      @NonNull TextView totalCredits, @NonNull LinearLayout totalCreditsLayout,
      @NonNull TextView totalWraps, @NonNull LinearLayout totalWrapsLayout) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.appVersionLayout = appVersionLayout;
    this.autorunCb = autorunCb;
    this.autorunLayout = autorunLayout;
    this.firmwareVersion = firmwareVersion;
    this.firmwareVersionLayout = firmwareVersionLayout;
    this.lastErrorCode = lastErrorCode;
    this.lastErrorLayout = lastErrorLayout;
    this.leaseExpiry = leaseExpiry;
    this.leaseExpiryLayout = leaseExpiryLayout;
    this.leaseType = leaseType;
    this.leaseTypeLayout = leaseTypeLayout;
    this.lockWrapsCb = lockWrapsCb;
    this.lockWrapsLayout = lockWrapsLayout;
    this.sealTime = sealTime;
    this.sealTimeLayout = sealTimeLayout;
    this.setTemperature = setTemperature;
    this.setTemperatureLayout = setTemperatureLayout;
    this.startDelay = startDelay;
    this.startDelayLayout = startDelayLayout;
    this.totalCredits = totalCredits;
    this.totalCreditsLayout = totalCreditsLayout;
    this.totalWraps = totalWraps;
    this.totalWrapsLayout = totalWrapsLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticsOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticsOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off and attaches afterwards, so the parent only contributes layout
    // params unless attachToParent is true; then a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_diagnostics_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticsOtherBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so at a break it still holds the failing id. For example,
    // with app_version and app_version_layout present and autorun_cb absent, the third check
    // breaks and the exception names autorun_cb.
    int id;
    missingId: {
      // Checks run in ascending order of id name, each value widget before its _layout row. The
      // reported id is the alphabetically first missing one, not necessarily the only one.
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.app_version_layout;
      LinearLayout appVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLayout == null) {
        break missingId;
      }

      id = R.id.autorun_cb;
      // findChildViewById takes its return type from the variable, so a view with this id but
      // another class in the layout fails here with ClassCastException, not with the missing-view
      // message.
      CheckBox autorunCb = ViewBindings.findChildViewById(rootView, id);
      if (autorunCb == null) {
        break missingId;
      }

      id = R.id.autorun_layout;
      LinearLayout autorunLayout = ViewBindings.findChildViewById(rootView, id);
      if (autorunLayout == null) {
        break missingId;
      }

      id = R.id.firmware_version;
      TextView firmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersion == null) {
        break missingId;
      }

      id = R.id.firmware_version_layout;
      LinearLayout firmwareVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionLayout == null) {
        break missingId;
      }

      id = R.id.last_error_code;
      TextView lastErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (lastErrorCode == null) {
        break missingId;
      }

      id = R.id.last_error_layout;
      LinearLayout lastErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastErrorLayout == null) {
        break missingId;
      }

      id = R.id.lease_expiry;
      TextView leaseExpiry = ViewBindings.findChildViewById(rootView, id);
      if (leaseExpiry == null) {
        break missingId;
      }

      id = R.id.lease_expiry_layout;
      LinearLayout leaseExpiryLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaseExpiryLayout == null) {
        break missingId;
      }

      id = R.id.lease_type;
      TextView leaseType = ViewBindings.findChildViewById(rootView, id);
      if (leaseType == null) {
        break missingId;
      }

      id = R.id.lease_type_layout;
      LinearLayout leaseTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaseTypeLayout == null) {
        break missingId;
      }

      id = R.id.lock_wraps_cb;
      CheckBox lockWrapsCb = ViewBindings.findChildViewById(rootView, id);
      if (lockWrapsCb == null) {
        break missingId;
      }

      id = R.id.lock_wraps_layout;
      LinearLayout lockWrapsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockWrapsLayout == null) {
        break missingId;
      }

      // sealTime, setTemperature and startDelay must be NumberPicker instances in the layout; bind
      // checks that they are present, and sets no range or value.
      id = R.id.seal_time;
      NumberPicker sealTime = ViewBindings.findChildViewById(rootView, id);
      if (sealTime == null) {
        break missingId;
      }

      id = R.id.seal_time_layout;
      LinearLayout sealTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sealTimeLayout == null) {
        break missingId;
      }

      id = R.id.set_temperature;
      NumberPicker setTemperature = ViewBindings.findChildViewById(rootView, id);
      if (setTemperature == null) {
        break missingId;
      }

      id = R.id.set_temperature_layout;
      LinearLayout setTemperatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (setTemperatureLayout == null) {
        break missingId;
      }

      id = R.id.start_delay;
      NumberPicker startDelay = ViewBindings.findChildViewById(rootView, id);
      if (startDelay == null) {
        break missingId;
      }

      id = R.id.start_delay_layout;
      LinearLayout startDelayLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDelayLayout == null) {
        break missingId;
      }

      id = R.id.total_credits;
      TextView totalCredits = ViewBindings.findChildViewById(rootView, id);
      if (totalCredits == null) {
        break missingId;
      }

      id = R.id.total_credits_layout;
      LinearLayout totalCreditsLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalCreditsLayout == null) {
        break missingId;
      }

      id = R.id.total_wraps;
      TextView totalWraps = ViewBindings.findChildViewById(rootView, id);
      if (totalWraps == null) {
        break missingId;
      }

      id = R.id.total_wraps_layout;
      LinearLayout totalWrapsLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalWrapsLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The cast requires a ScrollView
      // root and otherwise throws ClassCastException, after all twenty-four lookups have
      // succeeded.
      return new FragmentDiagnosticsOtherBinding((ScrollView) rootView, appVersion,
          appVersionLayout, autorunCb, autorunLayout, firmwareVersion, firmwareVersionLayout,
          lastErrorCode, lastErrorLayout, leaseExpiry, leaseExpiryLayout, leaseType,
          leaseTypeLayout, lockWrapsCb, lockWrapsLayout, sealTime, sealTimeLayout, setTemperature,
          setTemperatureLayout, startDelay, startDelayLayout, totalCredits, totalCreditsLayout,
          totalWraps, totalWrapsLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it runs
    // only on the failure path, so a successful bind does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
