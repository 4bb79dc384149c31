/*
 * bind finds the five required views by id, inflate builds the layout and then calls bind, and the
 * two setters both call bindResult, which starts observing only once a view model and a lifecycle
 * owner are both set. The setters may be called in either order; whichever comes second starts the
 * observation. The view fields are public, final and fixed by the private constructor.
 */
package com.torrerix.education.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.torrerix.education.R;
import com.torrerix.education.viewmodel.SearchViewModel;

/**
 * Binding of the photo search result layout. As a data binding, it holds the
 * layout's variable {@code viewModel} and, once a lifecycle owner is set, shows
 * the view model's search result in {@code resultText}.
 */
public final class EducationFragmentPhotoSearchSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView themeButton;

  @Nullable
  private SearchViewModel viewModel;

  @Nullable
  private LifecycleOwner lifecycleOwner;

  private EducationFragmentPhotoSearchSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ImageView photoImage, @NonNull ImageView previewImage,
      @NonNull TextView resultText, @NonNull TextView themeButton) {
    this.rootView = rootView;
    this.back = back;
    this.photoImage = photoImage;
    this.previewImage = previewImage;
    this.resultText = resultText;
    this.themeButton = themeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public void setViewModel(@Nullable SearchViewModel viewModel) {
    this.viewModel = viewModel;
    bindResult();
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
    bindResult();
  }

  /**
   * Returns quietly until both setters have supplied non-null values.
   */
  private void bindResult() {
    if (viewModel == null || lifecycleOwner == null) {
      return;
    }
    // The observer is tied to lifecycleOwner; a null result clears the text, and a result such as
    // ["x","y"] shows as two lines, x then y.
    viewModel.getSearchResult().observe(lifecycleOwner, result ->
        resultText.setText(result == null ? "" : TextUtils.join("\n", result)));
  }

  @NonNull
  public static EducationFragmentPhotoSearchSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationFragmentPhotoSearchSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params; the view is
    // then added by hand only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.education_fragment_photo_search_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationFragmentPhotoSearchSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view; if
    // photoImage is absent the checks stop there and later ids are not looked at.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = rootView.findViewById(id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = rootView.findViewById(id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.themeButton;
      TextView themeButton = rootView.findViewById(id);
      if (themeButton == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new EducationFragmentPhotoSearchSuccessBinding((LinearLayout) rootView, back,
          photoImage, previewImage, resultText, themeButton);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // id/photoImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
