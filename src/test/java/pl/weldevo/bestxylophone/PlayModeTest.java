/*
 * Covers play mode: tapping or sliding onto a bar plays its slot and updates the note images and
 * the history strip. The tests also cover back in baby mode, the settings routes, and how a chosen
 * instrument reaches the button and the sounds. Each test starts with the instrument index at 5,
 * as Screens sets before every test.
 */
package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PlayModeTest extends Screens {

    @Test
    public void tappingABarPlaysItShowsItsNoteAndKeepsTheHistory() {
        Xylophone_PlayMode play = open(Xylophone_PlayMode.class);

        // re is slot 1, so xylophone_1 plays, and the newest history entry dzwiek_0 shows its
        // note.
        tap(play, R.id.re);
        assertEquals(1, timesPlayed(R.raw.xylophone_1));
        assertTrue(shows(play.findViewById(R.id.currentSoundImageView), R.drawable.nuta_re));
        assertTrue(shows(play.findViewById(R.id.currentNoteImageView), R.drawable.re));
        assertTrue(shows(play.findViewById(R.id.dzwiek_0), R.drawable.nuta_re));
        // the flying note joins the ten views of the screen
        assertEquals(11, ((RelativeLayout) play.findViewById(R.id.hipekLayout)).getChildCount());

        // The newer note takes dzwiek_0 and re moves to dzwiek_1, while dzwiek_2 stays empty: the
        // history shifts by one slot each tap, newest first.
        tap(play, R.id.do2);
        assertEquals(1, timesPlayed(R.raw.xylophone_7));
        assertTrue(shows(play.findViewById(R.id.dzwiek_0), R.drawable.nuta_do2));
        assertTrue(shows(play.findViewById(R.id.dzwiek_1), R.drawable.nuta_re));
        assertNull(((ImageView) play.findViewById(R.id.dzwiek_2)).getDrawable());
    }

    @Test
    public void slidingAcrossTheBarsPlaysEachNewBarOnce() {
        Xylophone_PlayMode play = open(Xylophone_PlayMode.class);

        // Down on do1, then two moves onto re and an up there: only the entry onto a new bar
        // plays.
        touch(play, MotionEvent.ACTION_DOWN, play.findViewById(R.id.do1));
        touch(play, MotionEvent.ACTION_MOVE, play.findViewById(R.id.re));
        touch(play, MotionEvent.ACTION_MOVE, play.findViewById(R.id.re));
        touch(play, MotionEvent.ACTION_UP, play.findViewById(R.id.re));

        // Each bar plays exactly once, so the repeated move and the up over re add nothing.
        assertEquals(1, timesPlayed(R.raw.xylophone_0));
        assertEquals(1, timesPlayed(R.raw.xylophone_1));
        assertTrue(shows(play.findViewById(R.id.dzwiek_0), R.drawable.nuta_re));
    }

    @Test
    public void backOnlyTellsOfBabyModeUntilItIsTurnedOff() {
        Xylophone_PlayMode play = open(Xylophone_PlayMode.class);
        // Baby mode is on in a fresh app, so the exit button only shows a toast.
        tap(play, R.id.buttonExit);
        assertEquals(play.getString(R.string.baby_mode_info), ShadowToast.getTextOfLatestToast());
        assertFalse(play.isFinishing());

        // Writes false to the same "settings" file and key that the settings screen uses.
        play.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(Constants.DEFAULT_BABY_MODE, false).commit();
        // A newly launched screen checks the stored value.
        ActivityController<Xylophone_PlayMode> again = launch(Xylophone_PlayMode.class, null);
        again.get().onBackPressed();
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void settingsButtonAndMenuKeyOpenSettings() {
        Xylophone_PlayMode play = open(Xylophone_PlayMode.class);
        tap(play, R.id.buttonSettings);
        follow(play, SettingsActivity.class);

        // MENU is sent as a down and an up through the decor view, the way a key press arrives.
        play.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        play.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        follow(play, SettingsActivity.class);
    }

    @Test
    public void aChosenInstrumentShowsOnItsButtonAndPlays() {
        // Keeps the controller so that comeBack can later drive the lifecycle.
        ActivityController<Xylophone_PlayMode> controller = launch(Xylophone_PlayMode.class, null);
        Xylophone_PlayMode play = controller.get();
        // The default index 5 shows the vibrafon picture.
        assertTrue(shows(play.findViewById(R.id.buttonInstrument), R.drawable.vibrafon));

        tap(play, R.id.buttonInstrument);
        PickAnInstrumentActivity list = follow(play, PickAnInstrumentActivity.class);
        // Row 0 is the dog set.
        shadowOf(list.getListView()).performItemClick(0);
        assertTrue(list.isFinishing());
        // The button and the sound are checked only after this pause-to-resume cycle.
        comeBack(controller);

        assertTrue(shows(play.findViewById(R.id.buttonInstrument), R.drawable.dog1));
        tap(play, R.id.do1);
        // do1 is slot 0, which is now dog_0.
        assertEquals(1, timesPlayed(R.raw.dog_0));
    }
}
