/*
 * Sends a Branch "view" action naming the dealership and the menu item that was viewed. Building
 * the metadata is the only step that can raise JSONException, and that failure is caught.
 */
package melvalin.android.analytics;

import io.branch.referral.Branch;

import melvalin.android.model.domain.IMenuItem;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class BranchUtility {

    /**
     * Hands Branch a view event with the dealership name and the item's title and type.
     */
    public static void trackBranchViewEvent(String dealershipName, IMenuItem menuItem) {
        try {
            JSONObject metadata = new JSONObject()
                    .put("dealership_name", dealershipName)
                    .put("menu_item_title", menuItem.getTitle())
                    .put("menu_item_type", menuItem.getMenuItemType().name());
            // The metadata goes with the "view" action to the shared Branch instance.
            Branch.getInstance().userCompletedAction("view", metadata);
        } catch (JSONException e) {
            // If the JSON could not be built, the error is logged and no event is sent; the click
            // that led here is not affected.
            Timber.e(e, "Could not build the Branch view event");
        }
    }
}
