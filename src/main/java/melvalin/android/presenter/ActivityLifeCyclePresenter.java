/*
 * A presenter bound to an activity. onCreate hands it the view and any saved state, onDestroy ends
 * it, and the view can be read or swapped in between.
 */
package melvalin.android.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface ActivityLifeCyclePresenter<T> {
    void onCreate(T presentation, @Nullable Bundle savedInstanceState);
    void onDestroy();
    T getPresentation();
    void setPresentation(T presentation);
}
