/*
 * Keeps a list of live activities in the order they were added and treats the last one as the top
 * of the stack. Screens push themselves through the singleton's addActivity. Later calls pop by
 * instance, by class, from the top or all at once, or walk the same list to recreate every screen.
 * The list is a static field, so the singleton and the static methods share one state.
 * isAppOnForeground stands apart and asks ActivityManager whether this package's process is in the
 * foreground.
 */
package com.sd.quantum.email;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.sd.quantum.email.activity.ChangeUserActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * activity栈式管理器
 */
public class ActivityStack {

    /**
     * The instance holds no state of its own, so every caller that gets it works on the same
     * static list.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * The list is ordered by addition and its last element counts as the top. An entry stays until
     * one of the finish methods removes it; the recreate methods never remove entries.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }


    /**
     * 判断APP在前后台
     *
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case is reported as not in the
        // foreground.
        if (appProcesses == null)
            return false;

        // True only when a process name equals the package name exactly and its importance is
        // foreground; a process named packageName + ":remote" does not match.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public static void recreateAll() {

        if (!activities.isEmpty()) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                // A failure on one activity is logged and the loop carries on with the rest.
                try {
                    next.recreate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void recreateAllChangeAccount() {
        if (!activities.isEmpty()) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                // MainActivity instances are recreated; each other activity is finished, but its
                // entry is not taken out of the list here.
                if(next instanceof MainActivity){
                    next.recreate();
                }else{
                    next.finish();
                }
            }
        }
    }

    /**
     * 添加/压入 Activity（ChangeUserActivity 不入栈）
     */
    public void addActivity(Activity activity) {
        // ChangeUserActivity instances are never stored, so the top, finish and recreate methods
        // never see them.
        if(activity instanceof ChangeUserActivity){

        }else{
            activities.add(activity);
        }

    }

    /**
     * 移除/弹出 Activity
     */
    public void finishActivity(Activity activity) {
        try {
            if (activity != null) {
                // The entry is removed from the list before finish is called.
                activities.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 弹出多个 Activity
     */
    public void finishAllActivity() {
        if (!activities.isEmpty()) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                try {
                    next.finish();
                    //移除所有
                    iterator.remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 弹出当前 Activity
     */
    public void finishTopActivity() {
        if (!activities.isEmpty()) {
            try {
                // Takes the last element off the list and finishes it, in that order.
                activities.remove(activities.size()-1).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前 Activity
     */
    public Activity getTopActivity() {
        // Stays null when the list is empty.
        Activity result = null;
        if (!activities.isEmpty())
            result= activities.get(activities.size()-1);
        return result;
    }


    public void finishActivity(Class<?> cls) {
        Activity mActivity = null;
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            // Only an exact class match counts, so subclasses are skipped. The last match wins:
            // with [A1, B, A2] and class A, A2 is finished.
            if (next.getClass().equals(cls)) {
                mActivity = next;
            }
        }
        if (mActivity != null) {
            try {
                finishActivity(mActivity);
                // finishActivity(Activity) has already removed this entry, so this second remove
                // finds nothing to remove.
                activities.remove(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
