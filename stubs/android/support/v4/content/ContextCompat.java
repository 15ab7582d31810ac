package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (served by no reachable registry): hands on to
 * the framework's own permission check.
 */
public class ContextCompat {

    /**
     * Needs API 23, unlike the support library's version.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
