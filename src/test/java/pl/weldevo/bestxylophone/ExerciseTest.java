/*
 * Drives the exercise screen, whose target is the static randomNote that the test reads and
 * sometimes sets. A right tap plays that bar, adds a flying note and draws a new target. A wrong
 * tap plays one wrong sound and keeps the target.
 */
package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ExerciseTest extends Screens {

    /**
     * The three arrays share one index, so a target picks its bar, picture and sound together.
     */
    private static final int[] BARS = {R.id.do1, R.id.re, R.id.mi, R.id.fa, R.id.so, R.id.la, R.id.si, R.id.do2};
    private static final int[] PICTURES = {R.drawable.do1, R.drawable.re, R.drawable.mi, R.drawable.fa, R.drawable.sol, R.drawable.la, R.drawable.si, R.drawable.do2};
    private static final int[] XYLOPHONE = {R.raw.xylophone_0, R.raw.xylophone_1, R.raw.xylophone_2, R.raw.xylophone_3,
            R.raw.xylophone_4, R.raw.xylophone_5, R.raw.xylophone_6, R.raw.xylophone_7};

    @Test
    public void theRightBarPlaysFliesTheNoteAndDrawsANewTarget() {
        Xylophone_ExcerciseMode exercise = open(Xylophone_ExcerciseMode.class);
        // Set after the screen opens, so it replaces the target drawn at start and makes do2 the
        // right bar for the first tap.
        Xylophone_ExcerciseMode.randomNote = 7;
        tap(exercise, R.id.do2);
        assertEquals(1, timesPlayed(XYLOPHONE[7]));
        Set<Integer> targets = new HashSet<>();
        // Reads the target again each round, because every right tap draws a new one.
        for (int i = 0; i < 20; i++) {
            int target = Xylophone_ExcerciseMode.randomNote;
            targets.add(target);
            assertTrue(shows(exercise.findViewById(R.id.currentNoteImageView), PICTURES[target]));
            int before = timesPlayed(XYLOPHONE[target]);
            tap(exercise, BARS[target]);
            assertEquals(before + 1, timesPlayed(XYLOPHONE[target]));
            // Ten views of the screen plus one flying note after every right tap.
            assertEquals(11, ((RelativeLayout) exercise.findViewById(R.id.hipekLayout)).getChildCount());
        }
        // Twenty draws that all landed on one value would fail this, which shows the target really
        // changes.
        assertTrue(targets.size() > 1);
    }

    @Test
    public void aWrongBarPlaysAWrongSoundAndKeepsTheTarget() {
        Xylophone_ExcerciseMode exercise = open(Xylophone_ExcerciseMode.class);
        int target = Xylophone_ExcerciseMode.randomNote;

        // (target + 1) % 7 always differs from the target: for example 7 gives 8 % 7 = 1, and 3
        // gives 4.
        tap(exercise, BARS[(target + 1) % 7]);

        // Exactly one of the four wrong sounds played, once.
        assertEquals(1, timesPlayed(R.raw.wrong_0) + timesPlayed(R.raw.wrong_1) + timesPlayed(R.raw.wrong_2) + timesPlayed(R.raw.wrong_3));
        assertFalse(shadowOf(Statics.soundPool).wasResourcePlayed(XYLOPHONE[(target + 1) % 7]));
        assertEquals(target, Xylophone_ExcerciseMode.randomNote);
        // Still ten views, so a wrong tap adds no flying note.
        assertEquals(10, ((RelativeLayout) exercise.findViewById(R.id.hipekLayout)).getChildCount());
    }

    @Test
    public void anInstrumentChosenEarlierPlaysInANewExercise() {
        Xylophone_PlayMode play = open(Xylophone_PlayMode.class);
        tap(play, R.id.buttonInstrument);
        // Row 7 is the music box, as the button check below shows; the choice is stored in
        // Statics.currentInstrumentIndex.
        shadowOf(follow(play, PickAnInstrumentActivity.class).getListView()).performItemClick(7);

        // Opened fresh with no intent, so the choice can reach it only through that shared static
        // state.
        Xylophone_ExcerciseMode exercise = open(Xylophone_ExcerciseMode.class);
        int target = Xylophone_ExcerciseMode.randomNote;
        assertTrue(shows(exercise.findViewById(R.id.buttonInstrument), R.drawable.musicbox));
        tap(exercise, BARS[target]);
        assertEquals(1, timesPlayed(new int[]{R.raw.musicbox_0, R.raw.musicbox_1, R.raw.musicbox_2, R.raw.musicbox_3,
                R.raw.musicbox_4, R.raw.musicbox_5, R.raw.musicbox_6, R.raw.musicbox_7}[target]));
    }
}
