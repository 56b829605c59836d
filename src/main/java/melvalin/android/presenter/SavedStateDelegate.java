/*
 * Lets an object write its own state into the activity's saved-state bundle.
 */
package melvalin.android.presenter;

import android.os.Bundle;

public interface SavedStateDelegate {
    void onSaveInstanceState(Bundle outState);
}
