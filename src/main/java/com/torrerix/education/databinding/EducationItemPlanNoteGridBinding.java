/*
 * Holds direct references to the views of the education_item_plan_note_grid layout: an image and
 * two text views for a note's name and size, kept with the ConstraintLayout root. Both inflate
 * overloads lead into bind. bind looks up each child by id once, so callers read the public fields
 * instead of searching again. If any child is absent, bind throws rather than return a partial
 * binding.
 */
package com.torrerix.education.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrerix.education.R;

import unnamed.StringDecryptor;

public final class EducationItemPlanNoteGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView noteName;

  @NonNull
  public final TextView noteSize;

  private EducationItemPlanNoteGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView noteName, @NonNull TextView noteSize) {
    this.root = rootView;
    this.image = image;
    this.noteName = noteName;
    this.noteSize = noteSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EducationItemPlanNoteGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationItemPlanNoteGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attachment is put off, so the inflater can still build layout
    // params for that parent type. Passing false and adding the view manually below keeps the
    // inflated item, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.education_item_plan_note_grid, parent, false);
    // A caller passing true must also pass a non-null parent, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationItemPlanNoteGridBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the identifier just searched. For example, a missing note_name leaves id equal to
    // R.id.note_name.
    missingId: {
      id = R.id.img;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.note_name;
      TextView noteName = rootView.findViewById(id);
      if (noteName == null) {
        break missingId;
      }

      id = R.id.note_size;
      TextView noteSize = rootView.findViewById(id);
      if (noteSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new EducationItemPlanNoteGridBinding((ConstraintLayout) rootView, image, noteName,
          noteSize);
    }
    // The exception message ends with the resource name of the missing view, which points at the
    // exact id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecryptor.decrypt("").concat(missingId));
  }
}
