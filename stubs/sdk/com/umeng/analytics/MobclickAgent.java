/* Stand-in for Umeng analytics (the served jar fails the JVM's verifier): it only records the page events. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static final List<String> events = new ArrayList<>();

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPageStart(String page) {
        events.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        events.add("end:" + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
