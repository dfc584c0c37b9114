/*
 * Boots the app in Robolectric as the system would: the manifest's application must be
 * EmailApplication and its launcher activity SplashActivity, which is driven through its first
 * frame. A new user must then see an agreement dialog whose content includes the
 * login_announce_four string. The visible texts of the first screen and of the dialog are printed
 * by walking their view trees.
 */
package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sd.quantum.email.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (the manifest's application, then its launcher activity) and prints what the first
 * screen shows; README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newUserSeesTheAgreementDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EmailApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class comes from the manifest's launch intent by reflection, so the activity started
        // is the one the manifest names.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(SplashActivity.class, launcher);

        // setup() runs create, start, resume and the first layout; idling the main looper then
        // runs posted work such as showing the dialog.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("agreement dialog", dialog);
        assertTrue(dialog.isShowing());
        String agreement = ((TextView) dialog.findViewById(R.id.tv_content_agreement)).getText().toString();
        assertTrue(agreement, agreement.contains(app.getString(R.string.login_announce_four)));

        System.out.println("First screen (" + launcher.getSimpleName() + "): " + texts(controller.get().getWindow().getDecorView()));
        System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
    }

    /**
     * Collects texts depth-first in child order. A view that is not VISIBLE drops its whole
     * subtree. A TextView, Button included, gives "[text] ", or nothing when empty. A ViewGroup
     * gives its children's texts joined, so a visible layout holding a Button "OK" and an empty
     * TextView gives "[OK] ".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
