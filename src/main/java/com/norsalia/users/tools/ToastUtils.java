/*
 * Keeps one process-wide helper that shows short toasts, cancelling the previous toast before each
 * new one so messages replace rather than queue.
 */
package com.norsalia.users.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one short toast at a time.
 */
public class ToastUtils {

    private static ToastUtils instance;
    private final Context context;
    private Toast toast;

    private ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastUtils getInstance(Context context) {
        // A new helper is made when none exists or the application context differs; it always
        // stores the application context, so no activity is held.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public void showMessage(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showMessage(int resId) {
        showMessage(context.getString(resId));
    }
}
