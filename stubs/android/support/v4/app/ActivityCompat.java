package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the support library's ActivityCompat (served by no reachable registry): hands on to
 * the framework's own permission request.
 */
public class ActivityCompat extends ContextCompat {

    /**
     * Always calls the framework, unlike the support library below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
