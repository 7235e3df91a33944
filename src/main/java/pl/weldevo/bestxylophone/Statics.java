/*
 * Keeps the one SoundPool that every screen plays from, together with the pool ids of its sixteen
 * slots. Each instrument loader passes its eight raw resources to load, which releases the
 * previous pool, builds a new one and refills soundIds, so only the most recent loader's sounds
 * can play. load reads contextApp, so contextApp has to be set before any loader runs. playSound
 * only indexes soundIds and plays that id, so a loader must have run first, because soundPool
 * starts as null.
 */
package pl.weldevo.bestxylophone;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sound engine shared by every mode. Slots 0 to 7 are the bars (Xylophone_PlayMode.DO_1 to DO_2),
 * 8 to 11 the good sounds and 12 to 15 the wrong sounds. Each Load...Sounds call replaces the
 * pool with that instrument's notes and the common good and wrong sounds.
 */
public class Statics {

    /**
     * Context that load passes to SoundPool.load to open every raw resource.
     */
    public static Context contextApp;

    /**
     * Position in PickAnInstrumentActivity's list; 5 is the xylophone that LoadSounds loads.
     */
    public static int currentInstrumentIndex = 5;

    /**
     * Order matters here: entry i lands in slot notes.length + i, so the four good sounds come
     * before the four wrong ones.
     */
    private static final int[] GOOD_AND_WRONG = {
            R.raw.good_0, R.raw.good_1, R.raw.good_2, R.raw.good_3,
            R.raw.wrong_0, R.raw.wrong_1, R.raw.wrong_2, R.raw.wrong_3};

    /**
     * Package-private so that the tests can read its playbacks through Robolectric; each load
     * replaces it, so a reference kept from before a load points at a released pool.
     */
    static SoundPool soundPool;
    /**
     * Maps each slot to the id that SoundPool.load returned; the array is refilled in place, and
     * its length also caps the pool's streams.
     */
    private static final int[] soundIds = new int[16];

    /**
     * The xylophone set, which matches the default currentInstrumentIndex of 5.
     */
    public static void LoadSounds() {
        load(R.raw.xylophone_0, R.raw.xylophone_1, R.raw.xylophone_2, R.raw.xylophone_3,
                R.raw.xylophone_4, R.raw.xylophone_5, R.raw.xylophone_6, R.raw.xylophone_7);
    }

    public static void LoadDogSounds() {
        load(R.raw.dog_0, R.raw.dog_1, R.raw.dog_2, R.raw.dog_3,
                R.raw.dog_4, R.raw.dog_5, R.raw.dog_6, R.raw.dog_7);
    }

    public static void LoadCatSounds() {
        load(R.raw.cat_0, R.raw.cat_1, R.raw.cat_2, R.raw.cat_3,
                R.raw.cat_4, R.raw.cat_5, R.raw.cat_6, R.raw.cat_7);
    }

    public static void LoadAgogoSounds() {
        load(R.raw.agogo_0, R.raw.agogo_1, R.raw.agogo_2, R.raw.agogo_3,
                R.raw.agogo_4, R.raw.agogo_5, R.raw.agogo_6, R.raw.agogo_7);
    }

    public static void LoadWoodblockSounds() {
        load(R.raw.woodblock_0, R.raw.woodblock_1, R.raw.woodblock_2, R.raw.woodblock_3,
                R.raw.woodblock_4, R.raw.woodblock_5, R.raw.woodblock_6, R.raw.woodblock_7);
    }

    public static void LoadBellSounds() {
        load(R.raw.bell_0, R.raw.bell_1, R.raw.bell_2, R.raw.bell_3,
                R.raw.bell_4, R.raw.bell_5, R.raw.bell_6, R.raw.bell_7);
    }

    public static void LoadFretSounds() {
        load(R.raw.fret_0, R.raw.fret_1, R.raw.fret_2, R.raw.fret_3,
                R.raw.fret_4, R.raw.fret_5, R.raw.fret_6, R.raw.fret_7);
    }

    public static void LoadMusicboxSounds() {
        load(R.raw.musicbox_0, R.raw.musicbox_1, R.raw.musicbox_2, R.raw.musicbox_3,
                R.raw.musicbox_4, R.raw.musicbox_5, R.raw.musicbox_6, R.raw.musicbox_7);
    }

    public static void LoadSynthesizerSounds() {
        load(R.raw.synthesizer_0, R.raw.synthesizer_1, R.raw.synthesizer_2, R.raw.synthesizer_3,
                R.raw.synthesizer_4, R.raw.synthesizer_5, R.raw.synthesizer_6, R.raw.synthesizer_7);
    }

    /**
     * Marimba.
     */
    public static void LoadMbfSounds() {
        load(R.raw.marimba_0, R.raw.marimba_1, R.raw.marimba_2, R.raw.marimba_3,
                R.raw.marimba_4, R.raw.marimba_5, R.raw.marimba_6, R.raw.marimba_7);
    }

    /**
     * Plays slot i (0 to 15) of the sounds loaded last.
     */
    public static void playSound(Context context, int i) {
        // Plays at full left and right volume, priority 1, no loop and normal rate; a slot outside
        // 0 to 15 throws ArrayIndexOutOfBoundsException.
        soundPool.play(soundIds[i], 1f, 1f, 1, 0, 1f);
    }

    private static void load(int... notes) {
        // Frees the previous pool's samples before the field is overwritten.
        if (soundPool != null)
            soundPool.release();
        // Up to 16 streams at once, one for each slot, on the music stream.
        soundPool = new SoundPool(soundIds.length, AudioManager.STREAM_MUSIC, 0);
        // The note slots assume exactly eight notes; any other count would shift where the good
        // and wrong sounds land.
        for (int i = 0; i < notes.length; i++)
            soundIds[i] = soundPool.load(contextApp, notes[i], 1);
        // With eight notes, wrong_0 (GOOD_AND_WRONG[4]) goes to slot 8 + 4 = 12.
        for (int i = 0; i < GOOD_AND_WRONG.length; i++)
            soundIds[notes.length + i] = soundPool.load(contextApp, GOOD_AND_WRONG[i], 1);
    }
}
