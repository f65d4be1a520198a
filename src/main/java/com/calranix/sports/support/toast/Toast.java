package com.calranix.sports.support.toast;

import android.content.Context;

/**
 * One toast at a time: each new message replaces the one showing, so a loading toast ends with
 * the result that follows it.
 */
public final class Toast {

    private static android.widget.Toast current;

    private static void show(Context context, String message, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = android.widget.Toast.makeText(context.getApplicationContext(), message, duration);
        current.show();
    }

    public static void show(Context context, String message) {
        show(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, String message) {
        show(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String message) {
        show(context, message, android.widget.Toast.LENGTH_LONG);
    }

    public static void showLoading(Context context, String message) {
        show(context, message, android.widget.Toast.LENGTH_LONG);
    }
}
