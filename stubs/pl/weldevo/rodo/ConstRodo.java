package pl.weldevo.rodo;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the outside consent library, which can't be had here. There is no consent
 * service, so the user counts as outside the EEA unless a test sets inEea.
 */
public class ConstRodo {

    public static boolean inEea = false;

    public static boolean isIsInEea() {
        return inEea;
    }

    /**
     * Forgets the consent choice (none is kept here) and restarts the app at startClass.
     */
    public static void resetRodoSetings(Activity activity, Class<?> startClass) {
        Intent intent = new Intent(activity, startClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
