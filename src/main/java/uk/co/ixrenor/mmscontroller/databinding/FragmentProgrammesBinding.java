/*
 * Binds the fragment_programmes layout to typed references: three radio buttons and their
 * RadioGroup, a NumberPicker, a title TextView and an ImageView, under a ConstraintLayout root.
 * inflate parses the layout and passes the root to bind. bind finds each view by id below the root
 * and wraps all seven with the root in a holder of final fields. A missing id makes bind throw
 * NullPointerException naming the first one absent, so a mismatched layout fails when the binding
 * is created.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.ixrenor.mmscontroller.R;

public final class FragmentProgrammesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * buttonType1 to buttonType3 and rgButtonType are bound as separate fields. bind does not check
   * that the buttons sit inside that group, only that each id exists somewhere below the root.
   */
  @NonNull
  public final RadioButton buttonType1;

  @NonNull
  public final RadioButton buttonType2;

  @NonNull
  public final RadioButton buttonType3;

  @NonNull
  public final NumberPicker pickerProgramme;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final ImageView programmesButtontype;

  @NonNull
  public final RadioGroup rgButtonType;

  /**
   * Seven views plus the root are passed by position. The three RadioButton parameters share a
   * type, so their order must match the call in bind or buttons would be silently swapped.
   */
  private FragmentProgrammesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton buttonType1, @NonNull RadioButton buttonType2,
      @NonNull RadioButton buttonType3, @NonNull NumberPicker pickerProgramme,
      @NonNull TextView presetTitle, @NonNull ImageView programmesButtontype,
      @NonNull RadioGroup rgButtonType) {
    this.rootView = rootView;
    this.buttonType1 = buttonType1;
    this.buttonType2 = buttonType2;
    this.buttonType3 = buttonType3;
    this.pickerProgramme = pickerProgramme;
    this.presetTitle = presetTitle;
    this.programmesButtontype = programmesButtontype;
    this.rgButtonType = rgButtonType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgrammesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgrammesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches only when asked; attachToParent true with a null parent
    // throws NullPointerException at addView, after inflation.
    View root = inflater.inflate(R.layout.fragment_programmes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgrammesBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress out of the labelled block for the message. If only
    // rg_button_type is missing, all six earlier checks pass and the last one breaks with id set
    // to rg_button_type.
    int id;
    missingId: {
      id = R.id.button_type1;
      RadioButton buttonType1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonType1 == null) {
        break missingId;
      }

      id = R.id.button_type2;
      RadioButton buttonType2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonType2 == null) {
        break missingId;
      }

      id = R.id.button_type3;
      RadioButton buttonType3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonType3 == null) {
        break missingId;
      }

      // pickerProgramme must be a NumberPicker in the layout; a view of another class under this
      // id fails with ClassCastException at this assignment.
      id = R.id.picker_programme;
      NumberPicker pickerProgramme = ViewBindings.findChildViewById(rootView, id);
      if (pickerProgramme == null) {
        break missingId;
      }

      id = R.id.preset_title;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.programmes_buttontype;
      ImageView programmesButtontype = ViewBindings.findChildViewById(rootView, id);
      if (programmesButtontype == null) {
        break missingId;
      }

      id = R.id.rg_button_type;
      RadioGroup rgButtonType = ViewBindings.findChildViewById(rootView, id);
      if (rgButtonType == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all seven lookups have passed.
      return new FragmentProgrammesBinding((ConstraintLayout) rootView, buttonType1, buttonType2,
          buttonType3, pickerProgramme, presetTitle, programmesButtontype, rgButtonType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
