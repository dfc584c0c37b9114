package com.sd.quantum.email;

import com.sd.quantum.email.widget.CustomProgressDialog;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric runs it in every test (it takes "Test" + the manifest's application class when there is one):
 * each test starts as a new process would, so the one progress dialog a test may leave open (its dismiss still queued
 * on the ended test's looper) is not dismissed by the next.
 */
public class TestEmailApplication extends EmailApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        // Runs before each test method; the string must match the static field's name in
        // CustomProgressDialog.
        ReflectionHelpers.setStaticField(CustomProgressDialog.class, "dialog", null);
    }

    /**
     * Nothing to do here; the interface asks for all three hooks.
     */
    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
