/*
 * Gives typed access to the views of the activity_device_control layout, so callers read each
 * child from a public final field instead of searching by id. Either inflate overload builds the
 * view tree and passes its root to bind, and callers that already hold an inflated tree can call
 * bind directly. bind looks up each child under the root in a fixed order and throws at the first
 * one that is absent, so any binding it returns has every field filled. The root must be a
 * CoordinatorLayout, and it ends up in both rootView and coordinatorLayout.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.anastr.speedviewlib.SpeedView;

import uk.co.ixrenor.mmscontroller.R;

/**
 * Holds view references only: each is set once in the constructor and never reassigned, and the
 * class registers no listeners and changes no view.
 */
public final class ActivityDeviceControlBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot hands back. bind passes the same object here and to
   * coordinatorLayout, so both fields refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView batchCountLabel;

  @NonNull
  public final TextView batchCounter;

  @NonNull
  public final ImageView buttonImage;

  /**
   * The three prefix toggles are separate fields, each found under its own id. Nothing in this
   * class groups them or ties their checked states together.
   */
  @NonNull
  public final AppCompatToggleButton buttonPrefix1;

  @NonNull
  public final AppCompatToggleButton buttonPrefix2;

  @NonNull
  public final AppCompatToggleButton buttonPrefix3;

  @NonNull
  public final TextView buttonTypeText;

  @NonNull
  public final TextView changeProgramSettingsText;

  @NonNull
  public final ProgressBar connectionProgressBar;

  @NonNull
  public final AppCompatImageView connectionStatusIndicator;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Not looked up by id. bind fills it with the root view cast to CoordinatorLayout, so it is the
   * same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatButton decreaseForkTempButton;

  /**
   * Declared as Button where the other text views here are TextView, so bind needs a Button, or a
   * subclass of it, under device_id_text.
   */
  @NonNull
  public final Button deviceIdText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final ProgressBar diagnosticsProgressBar;

  @NonNull
  public final ImageView errorBorder;

  @NonNull
  public final AppCompatButton errorInformationButton;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView forkTemperatureTextview;

  @NonNull
  public final AppCompatButton increaseForkTempButton;

  @NonNull
  public final TextView programSettingsText;

  @NonNull
  public final AppCompatImageView settingsWrenchImage;

  /**
   * A view class from the speedviewlib library. Like every typed field here, it needs the
   * speedView id to resolve to that class or a subclass.
   */
  @NonNull
  public final SpeedView speedView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so bind accepts a view of any kind under the view id.
   */
  @NonNull
  public final View view;

  /**
   * A framework NumberPicker. Its range and value are not set anywhere in this class, so the code
   * that uses the binding has to configure them.
   */
  @NonNull
  public final NumberPicker wrapPicker;

  @NonNull
  public final TextView wrapTime;

  @NonNull
  public final TextView wrapTimeLabel;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked every
   * argument before it calls this.
   */
  private ActivityDeviceControlBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView batchCountLabel, @NonNull TextView batchCounter,
      @NonNull ImageView buttonImage, @NonNull AppCompatToggleButton buttonPrefix1,
      @NonNull AppCompatToggleButton buttonPrefix2,
      @NonNull AppCompatToggleButton buttonPrefix3, @NonNull TextView buttonTypeText,
      @NonNull TextView changeProgramSettingsText, @NonNull ProgressBar connectionProgressBar,
      @NonNull AppCompatImageView connectionStatusIndicator,
      @NonNull ConstraintLayout constraintLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AppCompatButton decreaseForkTempButton, @NonNull Button deviceIdText,
      @NonNull TextView deviceNameText, @NonNull ProgressBar diagnosticsProgressBar,
      @NonNull ImageView errorBorder, @NonNull AppCompatButton errorInformationButton,
      @NonNull ConstraintLayout errorLayout, @NonNull TextView errorMessage,
      @NonNull TextView forkTemperatureTextview, @NonNull AppCompatButton increaseForkTempButton,
      @NonNull TextView programSettingsText, @NonNull AppCompatImageView settingsWrenchImage,
      @NonNull SpeedView speedView, @NonNull Toolbar toolbar, @NonNull View view,
      @NonNull NumberPicker wrapPicker, @NonNull TextView wrapTime,
      @NonNull TextView wrapTimeLabel) {
    this.rootView = rootView;
    this.batchCountLabel = batchCountLabel;
    this.batchCounter = batchCounter;
    this.buttonImage = buttonImage;
    this.buttonPrefix1 = buttonPrefix1;
    this.buttonPrefix2 = buttonPrefix2;
    this.buttonPrefix3 = buttonPrefix3;
    this.buttonTypeText = buttonTypeText;
    this.changeProgramSettingsText = changeProgramSettingsText;
    this.connectionProgressBar = connectionProgressBar;
    this.connectionStatusIndicator = connectionStatusIndicator;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.decreaseForkTempButton = decreaseForkTempButton;
    this.deviceIdText = deviceIdText;
    this.deviceNameText = deviceNameText;
    this.diagnosticsProgressBar = diagnosticsProgressBar;
    this.errorBorder = errorBorder;
    this.errorInformationButton = errorInformationButton;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.forkTemperatureTextview = forkTemperatureTextview;
    this.increaseForkTempButton = increaseForkTempButton;
    this.programSettingsText = programSettingsText;
    this.settingsWrenchImage = settingsWrenchImage;
    this.speedView = speedView;
    this.toolbar = toolbar;
    this.view = view;
    this.wrapPicker = wrapPicker;
    this.wrapTime = wrapTime;
    this.wrapTimeLabel = wrapTimeLabel;
  }

  /**
   * Returns the object that bind received as the root. It is already typed as CoordinatorLayout by
   * the cast in bind, so callers need no further cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root comes back detached, and its layout params are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false, so LayoutInflater returns the layout's own root rather
    // than the parent, and that root is what bind must receive. The parent still supplies layout
    // params, and the attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_device_control, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field-name order. When several are missing, the error names the first
   * in that order, for example batch_count_label ahead of toolbar.
   */
  @NonNull
  public static ActivityDeviceControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.batch_count_label;
      // findChildViewById is generic, so its result is cast to TextView at this assignment. A view
      // of another type under this id throws ClassCastException instead of being reported as
      // missing.
      TextView batchCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (batchCountLabel == null) {
        break missingId;
      }

      id = R.id.batch_counter;
      TextView batchCounter = ViewBindings.findChildViewById(rootView, id);
      if (batchCounter == null) {
        break missingId;
      }

      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_prefix1;
      AppCompatToggleButton buttonPrefix1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrefix1 == null) {
        break missingId;
      }

      id = R.id.button_prefix2;
      AppCompatToggleButton buttonPrefix2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrefix2 == null) {
        break missingId;
      }

      id = R.id.button_prefix3;
      AppCompatToggleButton buttonPrefix3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrefix3 == null) {
        break missingId;
      }

      id = R.id.button_type_text;
      TextView buttonTypeText = ViewBindings.findChildViewById(rootView, id);
      if (buttonTypeText == null) {
        break missingId;
      }

      id = R.id.change_program_settings_text;
      TextView changeProgramSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (changeProgramSettingsText == null) {
        break missingId;
      }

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

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a CoordinatorLayout throws
      // ClassCastException here, and only after the eleven lookups above have passed.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.decrease_fork_temp_button;
      AppCompatButton decreaseForkTempButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseForkTempButton == null) {
        break missingId;
      }

      id = R.id.device_id_text;
      Button deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = R.id.device_name_text;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.diagnostics_progress_bar;
      ProgressBar diagnosticsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticsProgressBar == null) {
        break missingId;
      }

      id = R.id.error_border;
      ImageView errorBorder = ViewBindings.findChildViewById(rootView, id);
      if (errorBorder == null) {
        break missingId;
      }

      id = R.id.error_information_button;
      AppCompatButton errorInformationButton = ViewBindings.findChildViewById(rootView, id);
      if (errorInformationButton == null) {
        break missingId;
      }

      id = R.id.error_layout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.fork_temperature_textview;
      TextView forkTemperatureTextview = ViewBindings.findChildViewById(rootView, id);
      if (forkTemperatureTextview == null) {
        break missingId;
      }

      id = R.id.increase_fork_temp_button;
      AppCompatButton increaseForkTempButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseForkTempButton == null) {
        break missingId;
      }

      id = R.id.program_settings_text;
      TextView programSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (programSettingsText == null) {
        break missingId;
      }

      id = R.id.settings_wrench_image;
      AppCompatImageView settingsWrenchImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsWrenchImage == null) {
        break missingId;
      }

      id = R.id.speedView;
      SpeedView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wrap_picker;
      NumberPicker wrapPicker = ViewBindings.findChildViewById(rootView, id);
      if (wrapPicker == null) {
        break missingId;
      }

      id = R.id.wrap_time;
      TextView wrapTime = ViewBindings.findChildViewById(rootView, id);
      if (wrapTime == null) {
        break missingId;
      }

      // This is the last check. Once it passes, every child named above exists with its declared
      // type, and the constructor below can run.
      id = R.id.wrap_time_label;
      TextView wrapTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (wrapTimeLabel == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. This cannot fail, because the
      // same cast already succeeded above.
      return new ActivityDeviceControlBinding((CoordinatorLayout) rootView, batchCountLabel,
          batchCounter, buttonImage, buttonPrefix1, buttonPrefix2, buttonPrefix3, buttonTypeText,
          changeProgramSettingsText, connectionProgressBar, connectionStatusIndicator,
          constraintLayout, coordinatorLayout, decreaseForkTempButton, deviceIdText, deviceNameText,
          diagnosticsProgressBar, errorBorder, errorInformationButton, errorLayout, errorMessage,
          forkTemperatureTextview, increaseForkTempButton, programSettingsText,
          settingsWrenchImage, speedView, toolbar, view, wrapPicker, wrapTime, wrapTimeLabel);
    }
    // getResourceName gives the full name, so a missing toolbar yields "Missing required view with
    // ID: uk.co.ixrenor.mmscontroller:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the NonNull contract of bind, both inflate
    // overloads and every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
