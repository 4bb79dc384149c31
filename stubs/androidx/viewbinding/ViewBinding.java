// Stand-in for AndroidX's view-binding runtime interface (androidx.databinding:viewbinding is not
// served here): every generated binding class implements it and hands out its root view.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
