/*
 * Keeps live activities in creation order using activity lifecycle callbacks: each created
 * activity is appended and each destroyed one is removed. The list only fills once this single
 * instance is registered with an Application. The other callbacks do nothing.
 */
package cc.inches.fl.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面生命周期管理：activities 按启动顺序保存存活的页面，最后一个在最上层
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycle instance;
    public List<Activity> activities = new ArrayList<>();

    /**
     * Creates the one instance on first use; the lock and the second null check stop two threads
     * from both creating it.
     */
    public static ActivityLifecycle getInstance() {
        if (null == instance) {
            synchronized (ActivityLifecycle.class) {
                if (null == instance) instance = new ActivityLifecycle();
            }
        }
        return instance;
    }

    private ActivityLifecycle() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
