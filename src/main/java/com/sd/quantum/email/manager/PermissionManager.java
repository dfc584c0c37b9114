/*
 * Static helpers for Android runtime permissions, grouped into string arrays with one request code
 * per group. Each checkAndRequest method walks its group. At the first permission not granted, it
 * asks for the whole group and returns false. It returns true only when every permission in the
 * group is already granted. A false result means a request dialog was started. The answer arrives
 * later in the activity's or fragment's onRequestPermissionsResult under the group's code, so
 * callers must route by that code. The check-only and request-only methods split these two steps,
 * and requestStorage30 goes through a settings screen instead.
 */
package com.sd.quantum.email.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

public class PermissionManager {
    private static final String[] location_permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] location_permission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] storage_permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] storage_permission30 = {
            Manifest.permission.MANAGE_EXTERNAL_STORAGE};

    public static final String[] camera_permission = {
            Manifest.permission.CAMERA};
    private static final String[] record_permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK};
    public static final String[] contact_permission = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    /**
     * Request codes come back unchanged in the result callbacks, which is how a screen tells one
     * group's answer from another's.
     */
    public static final int LOCATION_CODE = 100;
    public static final int STORAGE_CODE = 200;
    public static final int CAMERA_CODE = 201;

    public static final int CONTACT_CODE = 300;
    public static final int PHONE_CODE = 400;
    public static final int RECORD_AUDIO = 500;

    public static final int ASSIGN_CODE = 600;
    public static final int SMS_CODE = 700;

    public static final int All_CODE = 50;

    /**
     * Checks the location permissions in order. The request goes through the activity, so the
     * result reaches that activity's callback with LOCATION_CODE.
     */
    public static boolean checkAndRequestLocation(Activity activity) {
        for (String s : location_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(location_permissions, LOCATION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * The check still uses the activity, but the request is made on the fragment, so the result is
     * delivered to the fragment's onRequestPermissionsResult.
     */
    public static boolean checkAndRequestLocationForFragment(Activity activity, Fragment fragment) {
        for (String s : location_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(location_permissions, LOCATION_CODE);
                return false;
            }
        }
        return true;
    }

    public static boolean checkAndRequestStorage(Activity activity) {
        for (String s : storage_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(storage_permission, STORAGE_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Only checks: it returns false on the first missing camera permission without prompting, so
     * pair it with requestCamera to actually ask.
     */
    public static boolean checkCamera(Activity activity) {
        for (String s : camera_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkAndRequestAudio(Activity activity) {
        for (String s : record_permissions) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(record_permissions, RECORD_AUDIO);
                return false;
            }
        }
        return true;
    }

    public static boolean checkAndRequestContact(Activity activity) {
        for (String s : contact_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(contact_permission, CONTACT_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Same flow as checkAndRequestContact, but the request is routed through the fragment so its
     * callback receives CONTACT_CODE.
     */
    public static boolean checkAndRequestContactForFragment(Activity activity, Fragment fragment) {
        for (String s : contact_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(contact_permission, CONTACT_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Check-only counterpart of checkAndRequestStorage: it never shows a dialog, and true requires
     * both storage permissions.
     */
    public static boolean checkStorage(Activity activity) {
        for (String s : storage_permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works for any caller-supplied array, always under ASSIGN_CODE, so callers sharing that code
     * must tell results apart by the permissions returned. An empty array requests nothing.
     */
    public static void requestAssignPermissions(Activity activity, String[] permission) {
        for (String s : permission) {
            int checkSelfPermission = activity.checkSelfPermission(s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permission, ASSIGN_CODE);
                return;
            }
        }
    }

    /**
     * Requests unconditionally, with no check first, so call checkCamera beforehand to avoid
     * prompting when the permission is already granted.
     */
    public static void requestCamera(Activity activity) {
        activity.requestPermissions(camera_permission, CAMERA_CODE);
    }

    public static void requestStorage(Activity activity) {
        activity.requestPermissions(storage_permission, STORAGE_CODE);
    }

    /**
     * From API 30 (Build.VERSION_CODES.R) this opens the system settings page for this package's
     * all-files access; below that it does nothing. The outcome comes back through
     * onActivityResult, not the permission callback, even though it reuses STORAGE_CODE.
     */
    public static void requestStorage30(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, STORAGE_CODE);
        }
    }
}
