/*
 * Gives typed access to the views of the activity_main layout, whose root is a ConstraintLayout
 * rather than the CoordinatorLayout used in the other bindings here. Either inflate overload
 * builds the tree and passes its root to bind. bind looks up eight children by id in a fixed order
 * and throws at the first one that is absent. Four fields are AppCompatButton and four are
 * AppCompatImageView, and the binding attaches no click handling to any of them.
 */
package uk.co.ixrenor.mmscontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.ixrenor.mmscontroller.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The ConstraintLayout that getRoot hands back. Unlike the coordinator-rooted bindings, no
   * separate field repeats it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView emailImage;

  @NonNull
  public final AppCompatButton machineButton;

  @NonNull
  public final AppCompatButton partsButton;

  @NonNull
  public final AppCompatImageView telephoneImage;

  @NonNull
  public final AppCompatButton threadButton;

  @NonNull
  public final AppCompatButton websiteButton;

  @NonNull
  public final AppCompatImageView whatsappImage;

  /**
   * Private; bind calls it only after every lookup has returned non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView emailImage,
      @NonNull AppCompatButton machineButton, @NonNull AppCompatButton partsButton,
      @NonNull AppCompatImageView telephoneImage, @NonNull AppCompatButton threadButton,
      @NonNull AppCompatButton websiteButton, @NonNull AppCompatImageView whatsappImage) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.emailImage = emailImage;
    this.machineButton = machineButton;
    this.partsButton = partsButton;
    this.telephoneImage = telephoneImage;
    this.threadButton = threadButton;
    this.websiteButton = websiteButton;
    this.whatsappImage = whatsappImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so nothing is attached and the root is returned for the caller to place.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the returned view is the layout's own root, which bind casts to
    // ConstraintLayout. addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // Each lookup's result is cast to the declared type at assignment. A view of another kind
      // under this id throws ClassCastException rather than the missing-view error.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.email_image;
      AppCompatImageView emailImage = ViewBindings.findChildViewById(rootView, id);
      if (emailImage == null) {
        break missingId;
      }

      id = R.id.machine_button;
      AppCompatButton machineButton = ViewBindings.findChildViewById(rootView, id);
      if (machineButton == null) {
        break missingId;
      }

      id = R.id.parts_button;
      AppCompatButton partsButton = ViewBindings.findChildViewById(rootView, id);
      if (partsButton == null) {
        break missingId;
      }

      id = R.id.telephone_image;
      AppCompatImageView telephoneImage = ViewBindings.findChildViewById(rootView, id);
      if (telephoneImage == null) {
        break missingId;
      }

      id = R.id.thread_button;
      AppCompatButton threadButton = ViewBindings.findChildViewById(rootView, id);
      if (threadButton == null) {
        break missingId;
      }

      id = R.id.website_button;
      AppCompatButton websiteButton = ViewBindings.findChildViewById(rootView, id);
      if (websiteButton == null) {
        break missingId;
      }

      id = R.id.whatsapp_image;
      AppCompatImageView whatsappImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsappImage == null) {
        break missingId;
      }

      // Here the root is cast only at this point, after all eight lookups. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException only once every child has been
      // found.
      return new ActivityMainBinding((ConstraintLayout) rootView, appCompatImageView, emailImage,
          machineButton, partsButton, telephoneImage, threadButton, websiteButton, whatsappImage);
    }
    // The message carries the full resource name, for example
    // uk.co.ixrenor.mmscontroller:id/parts_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind and both inflate overloads true to their
    // NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
