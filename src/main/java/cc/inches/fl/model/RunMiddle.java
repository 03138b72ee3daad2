/*
 * Task that shows one middle ad item on the top activity when it runs. getDelayTime multiplies the
 * item's effect value by 1000. run removes this task from the shared adMiddleRuns collection, then
 * passes the item to MainActivity or BaseWebActivity.
 */
package cc.inches.fl.model;

import android.app.Activity;

import cc.inches.fl.config.ActivityLifecycle;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.ui.activity.BaseWebActivity;
import cc.inches.fl.ui.activity.MainActivity;

import java.util.List;

public class RunMiddle implements Runnable {
    private AdConfigInfo.AdItemInfo info;

    public RunMiddle(AdConfigInfo.AdItemInfo info) {
        this.info = info;
    }

    public long getDelayTime() {
        if (info != null) {
            try {
                // For example, effect "5" gives 5000. A null item, or an effect that is null or
                // not numeric, gives 0.
                return Integer.valueOf(info.effect) * 1000;
            } catch (Exception e) {

            }
        }
        return 0;
    }

    @Override
    public void run() {
        if( StaticObjectManage.adMiddleRuns != null){
            StaticObjectManage.adMiddleRuns.remove(this);
        }
        List<Activity> activities = ActivityLifecycle.getInstance().activities;
        // The last activity in the list counts as the top one. Nothing happens if the list is
        // empty, the activity is finishing, or it is neither of the two types.
        if (activities.size() > 0 && info != null) {
            Activity ac = activities.get(activities.size() - 1);
            if (!ac.isFinishing()) {
                if (ac instanceof MainActivity) {
                    ((MainActivity) ac).loadAdMiddle(info);
                } else if (ac instanceof BaseWebActivity) {
                    ((BaseWebActivity) ac).loadAdMiddle(info);
                }
            }
        }
    }
}
