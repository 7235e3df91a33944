package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

import pl.weldevo.rodo.ConstRodo;

/**
 * Steps shared by the screen tests: opening screens as the app does, touching them, and reading
 * what they show and play, on a screen of the modes' design size, where the images keep their words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class Screens {

    @Before
    public void freshApp() {
        // The modes restart their ear animations at each end: frames run only while a test lets
        // time pass, so that the looper goes idle.
        ShadowChoreographer.setPaused(true);
        Statics.currentInstrumentIndex = 5;
        ConstRodo.inEea = false;
    }

    /**
     * Lets time pass in steps of at most 10 ms, so that a message posted while the looper runs
     * comes due at its own time.
     */
    static void idle(long millis) {
        for (long step; millis > 0; millis -= step) {
            step = Math.min(10, millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle(20);
        return controller;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return launch(screen, null).get();
    }

    /**
     * Asserts that the activity started the given screen last, and opens it with that intent.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next).get();
    }

    /**
     * Brings a screen back to the front after another one had covered it.
     */
    static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        idle(20);
    }

    static void touch(Activity activity, int action, View at) {
        int[] location = new int[2];
        at.getLocationOnScreen(location);
        MotionEvent event = MotionEvent.obtain(0, 0, action,
                location[0] + at.getWidth() / 2f, location[1] + at.getHeight() / 2f, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        idle(20);
    }

    static void tap(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        touch(activity, MotionEvent.ACTION_DOWN, view);
        touch(activity, MotionEvent.ACTION_UP, view);
    }

    /**
     * Whether the view shows the drawable as the modes decode and scale it.
     */
    static boolean shows(ImageView view, int drawable) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Xylophone_PlayMode.calculateSampleSize(view.getResources().getDisplayMetrics().widthPixels);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap expected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), drawable, options),
                shown.getWidth(), shown.getHeight(), true);
        return Arrays.equals(pixels(expected), pixels(shown));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static int timesPlayed(int sound) {
        return shadowOf(Statics.soundPool).getResourcePlaybacks(sound).size();
    }
}
