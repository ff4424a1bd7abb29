package com.DraleVik.crash;

import android.app.AlertDialog;
import android.os.Looper;

/**
 * Shows a non-cancelable crash notice from a worker thread. Looper.loop() blocks this thread until
 * its looper quits.
 */
class CrashDialogTask implements Runnable {
    final LCrashHandler handler;

    CrashDialogTask(LCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Runs off the main thread, so a looper is needed to show the dialog.
        Looper.prepare();
        (new AlertDialog.Builder(this.handler.context)).setTitle("程序异常").setMessage("异常信息已经写入文件").setPositiveButton("确定", new CrashDialogClickListener(this)).setCancelable(false).show();
        Looper.loop();
    }
}
