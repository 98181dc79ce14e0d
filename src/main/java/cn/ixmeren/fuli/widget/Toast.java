/*
 * Static helpers that show short or long toasts through the application context, short snackbars
 * on a view, and a message for a Throwable; error maps a ClientException's error code to its
 * string resource, starts login when the user is not logged in, and otherwise falls back to the
 * exception message or a generic unknown-error string.
 */
package cn.ixmeren.fuli.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.ClientException;
import cn.ixmeren.fuli.util.LauncherUtil;

/**
 * Common toast tips
 */

public class Toast {

    public static void show(Context context, String msg) {
        android.widget.Toast.makeText(context.getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        android.widget.Toast.makeText(context.getApplicationContext(), msg, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, @StringRes int messageId) {
        android.widget.Toast.makeText(context.getApplicationContext(), messageId, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void show(View view, String message) {
        // Silently does nothing when the view or its context is null.
        if (view != null && view.getContext() != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void show(View view, @StringRes int messageId) {
        if (view != null && view.getContext() != null) {
            Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void error(Context context, Throwable throwable) {
        if (throwable instanceof ClientException) {
            ClientException.ErrorCode errCode = ((ClientException) throwable).getErrorCode();
            if (errCode != null) {
                // A not-logged-in error starts login and still shows its message afterwards.
                if (errCode == ClientException.ErrorCode.USER_NOT_LOGIN) {
                    LauncherUtil.startLogin(context);
                }
                show(context, errCode.messageRes);
            } else {
                // A ClientException without an error code falls back to its own message.
                show(context, throwable.getMessage());
            }
        } else {
            show(context, R.string.tips_error_unknown);
        }
    }
}
