/*
 * Reads the notifications this app currently has posted and singles out the one with id 1.
 * getCurrentNotificationStatus reports whether it is showing plus its title and text, while
 * isVpnActive condenses the count of active notifications and the presence of id 1 into an integer
 * code. Both query NotificationManager afresh on each call and share no state.
 */
package com.sd.quantum.nativelib.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

public class NotificationChecker {

    /**
     * Immutable result; when exists is false, title and content are both null.
     */
    public static class NotificationStatus {
        public final boolean exists;
        public final String title;
        public final String content;

        public NotificationStatus(boolean exists, String title, String content) {
            this.exists = exists;
            this.title = title;
            this.content = content;
        }
    }

    public static NotificationStatus getCurrentNotificationStatus(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications;

        try {
            activeNotifications = notificationManager.getActiveNotifications();
        } catch (SecurityException e) {
            e.printStackTrace();
            // A SecurityException is reported as no notification rather than propagated.
            return new NotificationStatus(false, null, null);
        }

        for (StatusBarNotification sbn : activeNotifications) {
            if (sbn.getId() == 1) {
                // Title and text come from the notification's extras and stay null if it did not
                // set them.
                String title = sbn.getNotification().extras.getString(Notification.EXTRA_TITLE);

                String content = sbn.getNotification().extras.getString(Notification.EXTRA_TEXT);

                return new NotificationStatus(true, title, content);
            }
        }

        return new NotificationStatus(false, null, null);
    }

    /**
     * Codes: 1 when id 1 is the only active notification, 2 when it is present among others, 3
     * when several are active without it, 4 on SecurityException, and 0 otherwise, meaning none
     * active or a single one with another id. For example, three active notifications including id
     * 1 give 2.
     */
    public static int isVpnActive(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications;
    
        try {
            activeNotifications = notificationManager.getActiveNotifications();
            int totalNotifications = activeNotifications.length;
            boolean hasVpnNotification = false;
    
            for (StatusBarNotification sbn : activeNotifications) {
                if (sbn.getId() == 1 ) {
                    hasVpnNotification = true;
                }
            }
    
            if (totalNotifications == 1 && hasVpnNotification) {
                return 1;
            } else if (totalNotifications > 1 && hasVpnNotification) {
                return 2; 
            } else if (totalNotifications > 1 && !hasVpnNotification) {
                return 3;
            } 
    
        } catch (SecurityException e) {
            e.printStackTrace();
            return 4; 
        }
        
        return 0;
    }
}
