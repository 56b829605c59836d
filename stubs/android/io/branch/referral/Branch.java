// Stand-in for the Branch SDK (an attribution service whose SDK's dependencies are not served):
// only the members that BranchUtility calls, recording each event in the log.
package io.branch.referral;

import android.util.Log;

import org.json.JSONObject;

public class Branch {

    private static final Branch INSTANCE = new Branch();

    public static Branch getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; the Branch SDK reports the action to its servers.
     */
    public void userCompletedAction(String action, JSONObject metadata) {
        Log.i("Branch", action + " " + metadata);
    }
}
