package pl.weldevo.netigenapi;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the outside ad library's full-screen ad manager. There is never an ad to show,
 * so the intent is started at once.
 */
public class AdmobManager {

    private final Activity activity;

    public AdmobManager(Activity activity) {
        this.activity = activity;
    }

    public void showFullScreenIfAvailable(Intent intent, boolean finish) {
        activity.startActivity(intent);
    }
}
