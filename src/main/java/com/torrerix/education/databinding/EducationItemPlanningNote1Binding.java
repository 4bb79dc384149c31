/*
 * Binds the views of the education_item_planning_note1 layout, all under a ConstraintLayout root:
 * a cancel image, a RoundTextView named container, a date text view, a ConstraintLayout found
 * under fasf and a SlideLayout. inflate creates the view tree, and bind resolves the five children
 * in a fixed order. bind returns a binding only when all five are present. Callers keep the
 * returned instance and reach the children through its final public fields.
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

import com.d.lib.slidelayout.SlideLayout;
import com.torrerix.component.view.RoundTextView;
import com.torrerix.education.R;

import unnamed.StringDecryptor;

public final class EducationItemPlanningNote1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final RoundTextView container;

  @NonNull
  public final TextView date;

  /**
   * The field is named fasfLayout but is found through R.id.fasf. Renaming the id in the layout
   * means changing the lookup in bind, not this field.
   */
  @NonNull
  public final ConstraintLayout fasfLayout;

  /**
   * The layout must declare this exact SlideLayout class (or a subclass) under
   * win_score_records_slide, or the assignment after findViewById throws ClassCastException.
   */
  @NonNull
  public final SlideLayout winScoreRecordsSlide;

  private EducationItemPlanningNote1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancel, @NonNull RoundTextView container, @NonNull TextView date,
      @NonNull ConstraintLayout fasfLayout, @NonNull SlideLayout winScoreRecordsSlide) {
    this.root = rootView;
    this.cancel = cancel;
    this.container = container;
    this.date = date;
    this.fasfLayout = fasfLayout;
    this.winScoreRecordsSlide = winScoreRecordsSlide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EducationItemPlanningNote1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationItemPlanningNote1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below, so the returned binding always wraps the item root
    // itself.
    View root = inflater.inflate(R.layout.education_item_planning_note1, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationItemPlanningNote1Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // If date is absent, for example, the error reports R.id.date, and fasf and the slide are
    // never searched.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.container;
      RoundTextView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.fasf;
      ConstraintLayout fasfLayout = rootView.findViewById(id);
      if (fasfLayout == null) {
        break missingId;
      }

      id = R.id.win_score_records_slide;
      SlideLayout winScoreRecordsSlide = rootView.findViewById(id);
      if (winScoreRecordsSlide == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException, not with the missing-view
      // exception.
      return new EducationItemPlanningNote1Binding((ConstraintLayout) rootView, cancel, container,
          date, fasfLayout, winScoreRecordsSlide);
    }
    // The message suffix is the resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecryptor.decrypt("").concat(missingId));
  }
}
