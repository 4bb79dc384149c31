/*
 * Binds the education_item_spring_cloud_exercises layout, whose root is a RoundConstraintLayout,
 * not a plain ConstraintLayout. Its children are count, img_title and title text views, an image
 * found under iv, and a RoundTextView named start. inflate produces the tree, and bind checks all
 * five children in order before it builds the binding. The first missing child ends the lookups
 * with an exception naming its id.
 */
package com.torrerix.education.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrerix.component.view.RoundConstraintLayout;
import com.torrerix.component.view.RoundTextView;
import com.torrerix.education.R;

import unnamed.StringDecryptor;

public final class EducationItemSpringCloudExercisesBinding implements ViewBinding {
  /**
   * Stored with the RoundConstraintLayout type so callers get that type from getRoot without
   * casting.
   */
  @NonNull
  private final RoundConstraintLayout root;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView imgTitle;

  /**
   * Found under R.id.iv, not under an id named image.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundTextView start;

  @NonNull
  public final TextView title;

  private EducationItemSpringCloudExercisesBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView count, @NonNull TextView imgTitle, @NonNull ImageView image,
      @NonNull RoundTextView start, @NonNull TextView title) {
    this.root = rootView;
    this.count = count;
    this.imgTitle = imgTitle;
    this.image = image;
    this.start = start;
    this.title = title;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EducationItemSpringCloudExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationItemSpringCloudExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; the manual add below does the attaching.
    View root = inflater.inflate(R.layout.education_item_spring_cloud_exercises, parent, false);
    // With true, the parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationItemSpringCloudExercisesBinding bind(@NonNull View rootView) {
    int id;
    // The order count, img_title, iv, start, title decides which id is reported when several are
    // missing. For example, a layout without iv or title reports R.id.iv.
    missingId: {
      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.img_title;
      TextView imgTitle = rootView.findViewById(id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.start;
      RoundTextView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RoundConstraintLayout; a plain ConstraintLayout root would fail this
      // cast with ClassCastException.
      return new EducationItemSpringCloudExercisesBinding((RoundConstraintLayout) rootView, count,
          imgTitle, image, start, title);
    }
    // The message ends with the resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecryptor.decrypt("").concat(missingId));
  }
}
