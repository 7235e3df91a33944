/*
 * Tests song mode on the kitten song, whose notes KITTEN lists as bar indexes. Taps move on only
 * on the expected bar. Play follows the file's timing, and from the tests 480 ticks come to 336
 * ms, so 240 ticks take 168 ms. The seven-slot strip shows the song from the current position.
 * Time passes only through idle, so each wait below marks how far playback has got.
 */
package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;

public class SongModeTest extends Screens {

    /**
     * BARS, NOTES and SOUNDS share one index, from do1 at 0 to do2 at 7.
     */
    private static final int[] BARS = {R.id.do1, R.id.re, R.id.mi, R.id.fa, R.id.so, R.id.la, R.id.si, R.id.do2};
    private static final int[] NOTES = {R.drawable.nuta_do, R.drawable.nuta_re, R.drawable.nuta_mi, R.drawable.nuta_fa,
            R.drawable.nuta_sol, R.drawable.nuta_la, R.drawable.nuta_si, R.drawable.nuta_do2};
    private static final int[] SOUNDS = {R.raw.xylophone_0, R.raw.xylophone_1, R.raw.xylophone_2, R.raw.xylophone_3,
            R.raw.xylophone_4, R.raw.xylophone_5, R.raw.xylophone_6, R.raw.xylophone_7};
    /**
     * Reversed, so slot 0 of STRIP is dzwiek_6, where the next note shows.
     */
    private static final int[] STRIP = {R.id.dzwiek_6, R.id.dzwiek_5, R.id.dzwiek_4, R.id.dzwiek_3, R.id.dzwiek_2, R.id.dzwiek_1, R.id.dzwiek_0};
    /** wlazl_kotek.xml as bars: sol mi mi fa re re do mi sol, sol mi mi fa re re do mi do. */
    private static final int[] KITTEN = {4, 2, 2, 3, 1, 1, 0, 2, 4, 4, 2, 2, 3, 1, 1, 0, 2, 0};

    /**
     * Opens through the song list so that the intent is the one the list builds.
     */
    private Xylophone_SongMode openKitten() {
        PickASongActivity list = open(PickASongActivity.class);
        list.findViewById(R.id.kitten).performClick();
        return follow(list, Xylophone_SongMode.class);
    }

    /** The strip shows the song from its position on, the next note at the top. */
    private static void assertStripFrom(Xylophone_SongMode song, int position) {
        // Reads KITTEN up to position + 6, so the position may be at most 18 - 7 = 11.
        for (int i = 0; i < STRIP.length; i++)
            assertTrue("strip slot " + i, shows(song.findViewById(STRIP[i]), NOTES[KITTEN[position + i]]));
    }

    @Test
    public void theSongListOpensEachSongFile() {
        PickASongActivity list = open(PickASongActivity.class);
        // Buttons and files pair by index.
        int[] buttons = {R.id.songOfJoy, R.id.brotherJohn, R.id.londonBridge, R.id.mcDonald, R.id.kitten, R.id.twinkle, R.id.row};
        String[] files = {"oda_do_radosci.xml", "frere_jaques.xml", "london_bridge.xml", "mac_donald.xml",
                "wlazl_kotek.xml", "twinkle_twinkle.xml", "row_row.xml"};
        for (int i = 0; i < buttons.length; i++) {
            list.findViewById(buttons[i]).performClick();
            Intent song = Shadows.shadowOf(list).getNextStartedActivity();
            assertEquals(Xylophone_SongMode.class.getName(), song.getComponent().getClassName());
            assertEquals(files[i], song.getStringExtra("song_name"));
            // Launching each file checks that it opens without failing.
            launch(Xylophone_SongMode.class, song);
        }
    }

    @Test
    public void aSongShowsItsFirstNotes() {
        Xylophone_SongMode song = openKitten();
        // KITTEN[0] is 4, sol.
        assertTrue(shows(song.findViewById(R.id.currentNoteImageView), R.drawable.sol));
        assertStripFrom(song, 0);
    }

    @Test
    public void tappingAlongAdvancesOnlyOnTheExpectedBarAndEndsTheSong() {
        Xylophone_SongMode song = openKitten();
        // do1 is not the expected sol, so it plays nothing, not even its own note.
        tap(song, BARS[0]);
        assertEquals(0, timesPlayed(SOUNDS[0]));

        // The right bar plays and moves the song to position 1, mi.
        tap(song, BARS[KITTEN[0]]);
        assertEquals(1, timesPlayed(SOUNDS[KITTEN[0]]));
        assertTrue(shows(song.findViewById(R.id.currentNoteImageView), R.drawable.mi));
        assertStripFrom(song, 1);

        // The other 17 taps finish the song: its picture shows, one good sound plays, and the song
        // goes back to its first note.
        for (int i = 1; i < KITTEN.length; i++)
            tap(song, BARS[KITTEN[i]]);
        assertEquals(View.VISIBLE, song.findViewById(R.id.napisImageView).getVisibility());
        assertEquals(1, timesPlayed(R.raw.good_0) + timesPlayed(R.raw.good_1) + timesPlayed(R.raw.good_2) + timesPlayed(R.raw.good_3));
        assertTrue(shows(song.findViewById(R.id.currentNoteImageView), R.drawable.sol));
        assertStripFrom(song, 0);
    }

    @Test
    public void playPlaysTheNotesWithTheFileTimingAndPlayAgainPauses() {
        Xylophone_SongMode song = openKitten();
        song.findViewById(R.id.buttonPlay).performClick();
        assertTrue(shows(song.findViewById(R.id.buttonPlay), R.drawable.button_play_on));
        // The first note, sol, plays within 100 ms of the click.
        idle(100);
        assertEquals(1, timesPlayed(SOUNDS[4]));
        assertEquals(0, timesPlayed(SOUNDS[2]));
        // the second note starts 480 ticks later, 336 ms
        idle(300);
        assertEquals(0, timesPlayed(SOUNDS[2]));
        idle(40);
        assertEquals(1, timesPlayed(SOUNDS[2]));

        // A second click pauses, and nothing plays during three seconds.
        song.findViewById(R.id.buttonPlay).performClick();
        assertTrue(shows(song.findViewById(R.id.buttonPlay), R.drawable.button_play));
        idle(3000);
        assertEquals(1, timesPlayed(SOUNDS[2]));

        // A third click resumes, and a mi sounds within 100 ms.
        song.findViewById(R.id.buttonPlay).performClick();
        idle(100);
        assertEquals(2, timesPlayed(SOUNDS[2]));
        idle(5000);
        // Eighteen plays in all means that each note sounded once across the pause.
        assertEquals(KITTEN.length, shadowPlays(SOUNDS));
    }

    @Test
    public void stoppingAndPlayingAgainAtOnceKeepsTheSongTiming() {
        Xylophone_SongMode song = openKitten();
        song.findViewById(R.id.buttonPlay).performClick();
        idle(100);
        // Pause and play with no time in between.
        song.findViewById(R.id.buttonPlay).performClick();
        song.findViewById(R.id.buttonPlay).performClick();
        // mi at 100 ms, mi 168 ms later, fa 168 ms after that
        idle(280);
        assertEquals(2, timesPlayed(SOUNDS[2]));
        assertEquals(0, timesPlayed(SOUNDS[3]));
        idle(100);
        assertEquals(0, timesPlayed(SOUNDS[3]));
        idle(60);
        assertEquals(1, timesPlayed(SOUNDS[3]));
        // After fa (position 3) the strip shows from position 4.
        assertStripFrom(song, 4);
    }

    @Test
    public void tapsWhilePlayingLeaveTheStripWithTheSong() {
        Xylophone_SongMode song = openKitten();
        song.findViewById(R.id.buttonPlay).performClick();
        // A sol tap right after play starts: with the playback, one sol is heard and the strip
        // moves to position 1.
        tap(song, BARS[KITTEN[0]]);
        idle(60);
        assertEquals(1, timesPlayed(SOUNDS[KITTEN[0]]));
        assertStripFrom(song, 1);

        // A second sol tap still sounds but leaves the note image and the strip where playback has
        // them.
        tap(song, BARS[KITTEN[0]]);
        assertEquals(2, timesPlayed(SOUNDS[KITTEN[0]]));
        assertTrue(shows(song.findViewById(R.id.currentNoteImageView), R.drawable.mi));
        assertStripFrom(song, 1);
    }

    /**
     * Sums the plays of the given resources.
     */
    private static int shadowPlays(int[] sounds) {
        int played = 0;
        for (int sound : sounds)
            played += timesPlayed(sound);
        return played;
    }

    @Test
    public void refreshGoesBackToTheFirstNote() {
        Xylophone_SongMode song = openKitten();
        for (int i = 0; i < 3; i++)
            tap(song, BARS[KITTEN[i]]);

        // Refresh goes back to position 0.
        song.findViewById(R.id.buttonRefresh).performClick();

        assertTrue(shows(song.findViewById(R.id.currentNoteImageView), R.drawable.sol));
        assertStripFrom(song, 0);
        tap(song, BARS[KITTEN[0]]);
        // Two plays: the sol from the first loop tap and this one.
        assertEquals(2, timesPlayed(SOUNDS[KITTEN[0]]));
    }
}
