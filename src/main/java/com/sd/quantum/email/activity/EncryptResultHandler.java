/*
 * Receives the FileCipher result for one DelayedEncryptTask and moves a success onto the UI
 * thread, since the follow-up redraws the list and starts the upload from there.
 */
package com.sd.quantum.email.activity;

import java.io.File;

import unnamed.FileCipher;

public class EncryptResultHandler implements FileCipher.FileEncryptCallback {
    public final DelayedEncryptTask task;

    public EncryptResultHandler(DelayedEncryptTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String status, String msg) {
        // ignore failures
    }

    @Override
    public void onEncrypted(File file) {
        task.activity.runOnUiThread(new EncryptDoneTask(this, file));
    }
}
