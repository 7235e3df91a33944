/*
 * Runs a landscape song lesson on an eight-bar xylophone drawn over a large image. onCreate reads
 * a song asset into vectSong, a list of SongItem entries that each hold a bar index and a time,
 * and loads the sound set of the chosen instrument. onResume scales every bitmap from a 1920 by
 * 1080 design to the screen and fills the seven-slot strip dzwieki with the coming notes. A bar
 * touch and the Handler-driven startPlaying runnable both go through onTouchPlay, which sounds the
 * bar, moves m_nCurrentPlayPos on and shifts the strip. These paths share m_nCurrentPlayPos,
 * m_nCurrentState, isPaused and songInitiated, and vectSong must be parsed and the views found
 * before initSong or setDzwiekINutka run.
 */
package pl.weldevo.bestxylophone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Xylophone_SongMode extends AppCompatActivity {
    /**
     * While false, setDzwiekINutka also shifts the strip and writes the note into dzwiek6, and
     * onResume rebuilds the strip through initSong. onResume sets it true once the strip is built,
     * so later resumes only redraw the current-note views.
     */
    public boolean songInitiated = false;
    /**
     * Time of the item the runnable played last, in the same scaled units as SongItem.time. The
     * next run is posted after the gap between the following item's time and this one.
     */
    private long m_lCurrentPlayTime;
    /**
     * Index in vectSong of the next note the player must hit. It ranges from 0 to vectSong.size(),
     * where size means the song has run out. In autoplay the runnable advances it before the note
     * is sounded.
     */
    private int m_nCurrentPlayPos;
    /**
     * vectSong holds the song in file order. parseMidiXML and parseXML each replace it with a new
     * Vector on every call.
     */
    private Vector<SongItem> vectSong, vectSongDouble;
    private SharedPreferences appPrefs;
    private SharedPreferences.Editor appPrefsEditor;
    /**
     * pulseBar scales a bar from 1 minus half this value to 1 plus half of it, so 0.1 gives 0.95
     * to 1.05 of the bar's size.
     */
    static float barResizeScale = 0.1f;
    /**
     * The runnable plays only while this is false. onResume and every button except Play set it
     * true, and Play flips it, so leaving the activity and coming back always halts autoplay.
     */
    public boolean isPaused;
    /**
     * The layout params each bar gets in initXylophone are kept here, so changeImageResource can
     * put a lit bitmap back at the same margins.
     */
    private RelativeLayout.LayoutParams do1Params, reParams, miParams, faParams, soParams, laParams, siParams, do2Params;

    private int xylophoneWidth;
    private int xylophoneHeight;
    private ViewGroup m_Layout;
    private boolean m_bNeedExit;
    /**
     * blaszki is indexed by the note constants DO_1 to DO_2. dzwieki holds the seven strip slots:
     * dzwiek6 shows the note due now and dzwiek0 the one six places ahead.
     */
    private ImageView[] blaszki, dzwieki;
    private RelativeLayout blaszkiLayout, hipekLayout;
    private ImageView stelaz_gora, stelaz_dol;
    private ImageView dzwiek0, dzwiek1, dzwiek2, dzwiek3, dzwiek4, dzwiek5, dzwiek6;
    ImageView imageView;
    private ImageView play, refresh, settings, exit, record, pickInstrument;
    private ImageView do1, re, mi, fa, so, la, si, do2;
    private ImageView praweUcho, leweUcho, napis;
    private ImageView currentSoundImageView;
    private ImageView currentNoteImageView;
    private ImageView currentSound;
    private ImageView nutkaImageView1 = null;
    /**
     * Drawable of the flying note last set by animacjaNutki. It starts at the first note's image.
     */
    private int currentNutkaId = R.drawable.nuta_do;
    /**
     * bitmap is a scratch field reused by every decode and scale in this class, so each result
     * must be handed to its view before the next decode overwrites it.
     */
    Bitmap bitmap;
    BitmapFactory.Options bitmapOptions;
    int screenWidth;
    int screenHeight;
    private int currentX, currentY;
    int notesCounter;
    public int bottomNoteId;
    /**
     * These animations are loaded once and shared. An Animation holds a single listener, so each
     * setAnimationListener call replaces the previous one.
     */
    Animation animacjaNutki;
    Animation animacjaLewegoUcha, animacjaPrawegoUcha;
    Animation animacjaNapisu;
    /**
     * The number of bars. setDzwiekOnTheRight also accepts it as the id that fills a slot with the
     * blank image once the song has no note left to show.
     */
    public static final int SOUNDS_COUNT = 8;

    public static final int STATE_IDLE = 0,
            STATE_RECORD = 1,
            STATE_PLAY = 2;
    /**
     * Bar indices 0 to 7. They index blaszki, serve as SongItem.imageID values and are the sound
     * index passed to Statics.playSound.
     */
    public static final int DO_1 = 0;
    public static final int RE = 1;
    public static final int MI = 2;
    public static final int FA = 3;
    public static final int SO = 4;
    public static final int LA = 5;
    public static final int SI = 6;
    public static final int DO_2 = 7;
    /**
     * STATE_PLAY while the autoplay chain runs and STATE_IDLE otherwise. onTouchPlay picks its
     * matching rule from this value.
     */
    private int m_nCurrentState;
    String songName;
    /**
     * Runs the autoplay chain, so that a new Play can drop the run still pending from the last one.
     */
    private final Handler handler = new Handler();
    /**
     * True only while the autoplay runnable plays its note through onTouchPlay.
     */
    private boolean m_bAutoplayTouch;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xylophone_song);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        appPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Statics.contextApp = getApplicationContext();
        animacjaNutki = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.together);
        animacjaLewegoUcha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lewe_ucho);
        animacjaPrawegoUcha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.prawe_ucho);
        animacjaNapisu = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Only data is loaded here; the views are laid out in onResume, which always follows. The
        // launching intent must carry extras with a song_name naming an asset file, which
        // parseSongXML opens. songName is also kept so MenuPlay can parse it again.
        Bundle extras = getIntent().getExtras();
        songName = extras.getString("song_name");
        parseSongXML(songName);
        // Instruments 0 to 9 load their own sound sets. Index 5 and any other index load the
        // default set.
        switch (Statics.currentInstrumentIndex) {
            case 0:
                Statics.LoadDogSounds();
                break;
            case 1:
                Statics.LoadCatSounds();
                break;
            case 2:
                Statics.LoadAgogoSounds();
                break;
            case 3:
                Statics.LoadWoodblockSounds();
                break;
            case 4:
                Statics.LoadBellSounds();
                break;
            case 5:
                Statics.LoadSounds();
                break;
            case 6:
                Statics.LoadFretSounds();
                break;
            case 7:
                Statics.LoadMusicboxSounds();
                break;
            case 8:
                Statics.LoadSynthesizerSounds();
                break;
            case 9:
                Statics.LoadMbfSounds();
                break;
            default:
                Statics.LoadSounds();
                break;
        }
    }

    private void initDzwieki() {
        // Finds the seven strip slots. This must run before setDzwiekINutka or either shift
        // method, all of which read dzwieki or dzwiek6.
        dzwieki = new ImageView[7];

        dzwiek0 = findViewById(R.id.dzwiek_0);
        dzwiek1 = findViewById(R.id.dzwiek_1);
        dzwiek2 = findViewById(R.id.dzwiek_2);
        dzwiek3 = findViewById(R.id.dzwiek_3);
        dzwiek4 = findViewById(R.id.dzwiek_4);
        dzwiek5 = findViewById(R.id.dzwiek_5);
        dzwiek6 = findViewById(R.id.dzwiek_6);

        dzwieki[0] = dzwiek0;
        dzwieki[1] = dzwiek1;
        dzwieki[2] = dzwiek2;
        dzwieki[3] = dzwiek3;
        dzwieki[4] = dzwiek4;
        dzwieki[5] = dzwiek5;
        dzwieki[6] = dzwiek6;
    }

    @Override
    protected void onResume() {
        // isPaused is set before initXylophone, so the Play button is drawn with its idle image
        // and any run still queued on the handler plays nothing.
        isPaused = true;
        appPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // initXylophone runs before initSong because setDzwiekINutka writes to
        // currentSoundImageView and currentNoteImageView, which initXylophone finds and sizes.
        initXylophone();
        initDzwieki();
        if (!songInitiated) {
            initSong();
        } else
            setDzwiekINutka(vectSong.elementAt(m_nCurrentPlayPos).imageID);
        // A resume always leaves playback idle, so a new Play press is needed to start autoplay
        // again.
        m_nCurrentState = STATE_IDLE;
        songInitiated = true;
        super.onResume();
    }

    private void initSong() {
        // Feeds items 6 down to 0 through setDzwiekINutka while songInitiated is false. Each call
        // shifts the strip toward dzwiek0 and puts the new note in dzwiek6, so after seven calls
        // dzwiek0 holds item 6, dzwiek6 holds item 0 and the current-note views show item 0. The
        // song needs at least seven items, because elementAt throws for an index past the end.
        for (int i = 6; i >= 0; i--)
            setDzwiekINutka(vectSong.elementAt(i).imageID);
        m_nCurrentPlayPos = 0;
    }

    private void initXylophone() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        bitmapOptions = new BitmapFactory.Options();
        // For a 1280 px wide screen the ratio is 0.667, so the sample size is 2 and each image is
        // decoded at half size before createScaledBitmap stretches it to its target.
        bitmapOptions.inSampleSize = calculateSampleSize(screenWidth);
        // RGB_565 asks for two bytes per pixel instead of the four of ARGB_8888, which halves the
        // memory used by every decoded bitmap.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        hipekLayout = findViewById(R.id.hipekLayout);
        RelativeLayout.LayoutParams layoutParams;
        imageView = findViewById(R.id.hipek);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hipopotam_bez_uszu, bitmapOptions);
        // Sizes in this method are given for a 1920 by 1080 screen and scaled by screenWidth/1920
        // and screenHeight/1080, each axis on its own. On a 1280 by 720 screen this image becomes
        // 1133 by 600.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (1700 * screenWidth / 1920f), (int) (900 * screenHeight
                / 1080f), true);


        imageView.setImageBitmap(bitmap);
        layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setLayoutParams(layoutParams);

        leweUcho = findViewById(R.id.leweUcho);
        layoutParams = (RelativeLayout.LayoutParams) leweUcho.getLayoutParams();
        // Margins are fractions of the screen size, so every element keeps its relative place at
        // any resolution.
        layoutParams.leftMargin = (int) (screenWidth * 0.484375f);
        layoutParams.topMargin = (int) (screenHeight * 0.24074075f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leweucho, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (110 * screenWidth /1920f), (int) (110 * screenHeight / 1080f), true);
        leweUcho.setImageBitmap(bitmap);
        leweUcho.setLayoutParams(layoutParams);
        leweUcho.startAnimation(animacjaLewegoUcha);
        // Restarting the animation in onAnimationEnd makes the ear loop for as long as the
        // activity shows. The listener is set again each time initXylophone runs, replacing the
        // earlier one on the shared Animation.
        animacjaLewegoUcha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leweUcho.startAnimation(animacjaLewegoUcha);
            }
        });

        praweUcho = findViewById(R.id.praweUcho);
        layoutParams = (RelativeLayout.LayoutParams) praweUcho.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.5520833f);
        layoutParams.topMargin = (int) (screenHeight * 0.20925926f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.praweucho, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (110 * screenWidth / 1920f), (int) (110
                * screenHeight / 1080f), true);
        praweUcho.setImageBitmap(bitmap);
        praweUcho.setLayoutParams(layoutParams);
        praweUcho.startAnimation(animacjaPrawegoUcha);
        animacjaPrawegoUcha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                praweUcho.startAnimation(animacjaPrawegoUcha);
            }
        });
        napis = findViewById(R.id.napisImageView);
        layoutParams = (RelativeLayout.LayoutParams) napis.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = (int) (screenHeight * 0.19791667f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.napis, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (1500 * screenWidth / 1920f), (int) (500
                * screenHeight / 1080f), true);
        napis.setImageBitmap(bitmap);
        napis.setLayoutParams(layoutParams);
        // napis stays hidden until animacjaNapisu shows it at the end of a song.
        napis.setVisibility(View.INVISIBLE);
        // ----------------BUTTONS----------------
        // Play
        play = findViewById(R.id.buttonPlay);
        layoutParams = (RelativeLayout.LayoutParams) play.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.41666666f);
        layoutParams.topMargin = (int) (screenHeight * 0.046296295f);
        // onResume sets isPaused true before calling this method, so on that path the idle Play
        // image is always chosen.
        if (!isPaused)
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_play_on, bitmapOptions);
        else
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_play, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (120 * screenWidth / 1920f), (int) (100 * screenHeight / 1080f), true);
        play.setImageBitmap(bitmap);
        play.setLayoutParams(layoutParams);
        // The click flips isPaused first. From STATE_PLAY this makes it true, so the queued run
        // plays nothing and posts no follow-up, and the state returns to idle with the idle image.
        // From idle, where onResume or a stop has left isPaused true, it becomes false and
        // MenuPlay starts a chain that carries on from m_nCurrentPlayPos.
        play.setOnClickListener(v -> {
            if (!isPaused)
                isPaused = true;
            else isPaused = false;
            if (m_nCurrentState == STATE_PLAY) {
                m_nCurrentState = STATE_IDLE;
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_play, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 120 / 1920f),
                        (int) (screenHeight * 100 / 1080f), true);
                play.setImageBitmap(bitmap);
            } else
                MenuPlay();
        });
        // Refresh
        refresh = findViewById(R.id.buttonRefresh);
        layoutParams = (RelativeLayout.LayoutParams) refresh.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.5208333f);
        layoutParams.topMargin = (int) (screenHeight * 0.046296295f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_refresh, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (120 * screenWidth / 1920f), (int) (100
                * screenHeight / 1080f), true);
        refresh.setImageBitmap(bitmap);
        refresh.setLayoutParams(layoutParams);
        // With songInitiated false, onResume calls initSong, which rebuilds the strip from item 0
        // and sets the position to 0. Setting isPaused and the idle state stops any autoplay run
        // in progress.
        refresh.setOnClickListener(view -> {
            songInitiated = false;
            isPaused = true;
            onResume();
        });
        // Settings
        settings = findViewById(R.id.buttonSettings);
        layoutParams = (RelativeLayout.LayoutParams) settings.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.7291667f);
        layoutParams.topMargin = (int) (screenHeight * 0.046296295f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_settings, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (120 * screenWidth / 1920f), (int) (100
                * screenHeight / 1080f), true);
        settings.setImageBitmap(bitmap);
        settings.setLayoutParams(layoutParams);
        // isPaused is set before the other activity opens, so a queued run plays nothing while it
        // is in front. On return, onResume rebuilds the screen and reads the si or ti preference
        // again.
        settings.setOnClickListener(view -> {
            isPaused = true;
            startActivity(new Intent(Xylophone_SongMode.this, SettingsActivity.class));
        });
        // Exit
        exit = findViewById(R.id.buttonExit);
        layoutParams = (RelativeLayout.LayoutParams) exit.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.8333333f);
        layoutParams.topMargin = (int) (screenHeight * 0.046296295f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_exit, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (120 * screenWidth / 1920f), (int) (60 * screenHeight / 1080f), true);
        exit.setImageBitmap(bitmap);
        exit.setLayoutParams(layoutParams);
        // Goes through onBackPressed, so in baby mode this button only shows a toast.
        exit.setOnClickListener(view -> {
            isPaused = true;
            onBackPressed();
        });
        // Pick instrument
        pickInstrument = findViewById(R.id.buttonInstrument);
        layoutParams = (RelativeLayout.LayoutParams) pickInstrument.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.625f);
        layoutParams.topMargin = (int) (screenHeight * 0.018518519f);
        // The icon follows the same index as the sound sets loaded in onCreate. Index 5 and any
        // unknown index show the default image.
        switch (Statics.currentInstrumentIndex) {
            case 0:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dog1, bitmapOptions);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cat1, bitmapOptions);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.agogo1, bitmapOptions);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.woodenblock1, bitmapOptions);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bells1, bitmapOptions);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vibrafon, bitmapOptions);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fret_noise, bitmapOptions);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.musicbox, bitmapOptions);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.syntezator1, bitmapOptions);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marimbafon1, bitmapOptions);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vibrafon, bitmapOptions);
                break;
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (150 * screenWidth / 1920f), (int) (150 * screenHeight
                / 1080f), true);
        pickInstrument.setImageBitmap(bitmap);
        pickInstrument.setLayoutParams(layoutParams);
        pickInstrument.setOnClickListener(view -> {
            isPaused = true;
            startActivity(new Intent(Xylophone_SongMode.this, PickAnInstrumentActivity.class));
        });
        // Current sound
        currentSoundImageView = findViewById(R.id.currentSoundImageView);
        layoutParams = (RelativeLayout.LayoutParams) currentSoundImageView.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.036458332f);
        layoutParams.topMargin = (int) (screenHeight * 0.027777778f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_do, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f), (int) (screenHeight * 240
                / 1080f), true);
        currentSoundImageView.setImageBitmap(bitmap);
        currentSoundImageView.setLayoutParams(layoutParams);
        // Both current-note views stay hidden until setDzwiekINutka fills and shows them.
        currentSoundImageView.setVisibility(View.INVISIBLE);
        // Current note
        currentNoteImageView = findViewById(R.id.currentNoteImageView);
        layoutParams = (RelativeLayout.LayoutParams) currentNoteImageView.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.16666667f);
        layoutParams.topMargin = (int) (screenHeight * 0.027777778f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do1, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f), (int) (screenHeight * 240
                / 1080f), true);
        currentNoteImageView.setImageBitmap(bitmap);
        currentNoteImageView.setLayoutParams(layoutParams);
        currentNoteImageView.setVisibility(View.INVISIBLE);
        // XYLOPHONE
        xylophoneWidth = (int) (screenWidth * 0.6770833f);
        xylophoneHeight = (int) (screenWidth * 0.6666667f * 0.5625f);
        // Blaszki layout
        blaszkiLayout = findViewById(R.id.blaszkiLayout);
        // blaszkiLayout gets a fixed size anchored bottom-left. The frames and bars below size
        // themselves from xylophoneWidth and xylophoneHeight, not from the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(xylophoneWidth,
                xylophoneHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        blaszkiLayout.setLayoutParams(params);

        // Upper frame
        stelaz_gora = findViewById(R.id.stelaz_gora);
        layoutParams = (RelativeLayout.LayoutParams) stelaz_gora.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = (int) (xylophoneHeight * 0.109375f);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.02f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stelaz1v2, bitmapOptions);
        // Each frame is 4/13 of the xylophone height tall, which is 147 px for a 480 px xylophone.
        bitmap = Bitmap.createScaledBitmap(bitmap, xylophoneWidth, (int) (xylophoneHeight * 4 / 13f),
                true);
        stelaz_gora.setImageBitmap(bitmap);
        stelaz_gora.setLayoutParams(layoutParams);

        // Lower frame
        stelaz_dol = findViewById(R.id.stelaz_dol);
        layoutParams = (RelativeLayout.LayoutParams) stelaz_dol.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) (xylophoneHeight * 0.1875f);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.02f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stelaz2v2, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, xylophoneWidth, (int) (xylophoneHeight * 4 / 13f),
                true);
        stelaz_dol.setImageBitmap(bitmap);
        stelaz_dol.setLayoutParams(layoutParams);

        // Bars
        // Do
        do1 = findViewById(R.id.do1);
        layoutParams = (RelativeLayout.LayoutParams) do1.getLayoutParams();
        // From bar to bar the top margin grows by 0.0275 of xylophoneHeight, the height shrinks by
        // 0.055 of it (0.89 for do1 down to 0.505 for do2), and the left margin steps by 0.12 of
        // xylophoneWidth. With a 480 px xylophone, do1 is 427 px tall at margin 13 and re is 400
        // px tall at margin 26.
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.055f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.05f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.89f), true);
        do1.setImageBitmap(bitmap);
        do1.setLayoutParams(layoutParams);
        // The params object is stored as well as applied, so a later setLayoutParams with
        // do1Params puts the bar back at these margins.
        do1Params = layoutParams;
        // Only ACTION_DOWN plays, so a touch that is held or slides sounds the bar once. Returning
        // false leaves the event unconsumed by this listener. The other seven bars follow the same
        // rule.
        do1.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(DO_1);
            }

            return false;
        });

        // Re
        re = findViewById(R.id.re);
        layoutParams = (RelativeLayout.LayoutParams) re.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.11f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.17f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.re_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.835f), true);
        re.setImageBitmap(bitmap);
        re.setLayoutParams(layoutParams);
        reParams = layoutParams;
        re.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(RE);
            }

            return false;
        });
        // Mi
        mi = findViewById(R.id.mi);
        layoutParams = (RelativeLayout.LayoutParams) mi.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.165f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.29f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mi_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.78f), true);
        mi.setImageBitmap(bitmap);
        mi.setLayoutParams(layoutParams);
        miParams = layoutParams;
        mi.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(MI);
            }

            return false;
        });
        // Fa
        fa = findViewById(R.id.fa);
        layoutParams = (RelativeLayout.LayoutParams) fa.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.22f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.41f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fa_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.725f), true);
        fa.setImageBitmap(bitmap);
        fa.setLayoutParams(layoutParams);
        faParams = layoutParams;
        fa.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(FA);
            }

            return false;
        });
        // So
        so = findViewById(R.id.so);
        layoutParams = (RelativeLayout.LayoutParams) so.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.275f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.53f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sol_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.67f), true);
        so.setImageBitmap(bitmap);
        so.setLayoutParams(layoutParams);
        soParams = layoutParams;
        so.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(SO);
            }

            return false;
        });
        // La
        la = findViewById(R.id.la);
        layoutParams = (RelativeLayout.LayoutParams) la.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.33f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.65f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lo_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.615f), true);
        la.setImageBitmap(bitmap);
        la.setLayoutParams(layoutParams);
        laParams = layoutParams;
        la.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(LA);
            }

            return false;
        });
        // Si/ti
        si = findViewById(R.id.si);
        layoutParams = (RelativeLayout.LayoutParams) si.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.385f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.77f);
        // The si or ti image follows the USE_SI_NOT_TI preference, which counts as true when
        // unset. The same choice is made wherever the seventh note is drawn.
        if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true))
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.si_off, bitmapOptions);
        else
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ti_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.56f), true);
        si.setImageBitmap(bitmap);
        si.setLayoutParams(layoutParams);
        siParams = layoutParams;
        si.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(SI);
            }

            return false;
        });
        // Do2
        do2 = findViewById(R.id.do2);
        layoutParams = (RelativeLayout.LayoutParams) do2.getLayoutParams();
        layoutParams.topMargin = (int) ((xylophoneHeight * 0.44f)/2);
        layoutParams.leftMargin = (int) (xylophoneWidth * 0.89f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do2_off, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                (int) (xylophoneHeight * 0.505f), true);
        do2.setImageBitmap(bitmap);
        do2.setLayoutParams(layoutParams);
        do2Params = layoutParams;
        do2.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(DO_2);
            }

            return false;
        });
        hipekLayout = findViewById(R.id.hipekLayout);
        // blaszki is filled after every bar is found and is indexed by the note constants.
        // onTouchPlay uses it to get the tapped bar's view id.
        blaszki = new ImageView[8];
        blaszki[DO_1] = do1;
        blaszki[RE] = re;
        blaszki[MI] = mi;
        blaszki[FA] = fa;
        blaszki[SO] = so;
        blaszki[LA] = la;
        blaszki[SI] = si;
        blaszki[DO_2] = do2;
    }

    /**
     * Copies slot i into slot i - 1 for i from 1 to 6 in rising order, so each slot takes its
     * neighbour's old bitmap before that neighbour is overwritten. dzwiek0's old bitmap is
     * dropped, and dzwiek6 keeps its own until the caller replaces it. A slot with no drawable is
     * skipped, and the slot below it keeps its bitmap. The cast needs each filled slot to hold a
     * BitmapDrawable, which setImageBitmap provides.
     */
    private void movingSoundsTopToBottom() {
        for (int i = 1; i <= 6; i++) {
            if (dzwieki[i].getDrawable() != null) {
                Bitmap bitmapDzwiek = ((BitmapDrawable) dzwieki[i]
                        .getDrawable()).getBitmap();
                dzwieki[i - 1].setImageBitmap(bitmapDzwiek);
            }
        }
    }

    /**
     * The mirror of movingSoundsTopToBottom: slot i is copied into slot i + 1 for i from 5 down to
     * 0. The descending order keeps any bitmap from being copied twice. dzwiek6's old bitmap is
     * dropped, and the caller fills dzwiek0.
     */
    private void movingSoundsBottomToTop() {
        for (int i = 5; i >= 0; i--) {
            if (dzwieki[i].getDrawable() != null) {
                Bitmap bitmapDzwiek = ((BitmapDrawable) dzwieki[i]
                        .getDrawable()).getBitmap();
                dzwieki[i + 1].setImageBitmap(bitmapDzwiek);
            }
        }
    }

    /**
     * For a bar id, draws the note image into currentSoundImageView and a second picture of the
     * same note into currentNoteImageView, and makes both visible. Only while songInitiated is
     * false does it also shift the strip and put the note into dzwiek6, which is how initSong
     * builds the strip. An id outside 0 to 7 changes nothing but visibility.
     */
    private void setDzwiekINutka(int id) {
        currentSoundImageView.setVisibility(View.VISIBLE);
        currentNoteImageView.setVisibility(View.VISIBLE);
        switch (id) {
            case DO_1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_do, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    // dzwiek6 takes the note bitmap before the shared bitmap field is reused for
                    // the second picture, so this order must hold.
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do1, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case RE:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_re, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.re, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case MI:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_mi, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mi, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case FA:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_fa, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fa, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case SO:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_sol, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sol, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case LA:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_la, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.la, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case SI:
                if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true))
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_si, bitmapOptions);
                else
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_ti, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);

                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.si, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
            case DO_2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_do2, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (!songInitiated) {
                    movingSoundsTopToBottom();
                    dzwiek6.setImageBitmap(bitmap);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do2, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Shifts the strip toward dzwiek6 and places the given note's image in dzwiek0, the slot six
     * ahead of the current note. SOUNDS_COUNT puts the blank image there, so near the end of the
     * song blank slots enter from dzwiek0 while the remaining notes move on. Any other id leaves
     * the strip unchanged.
     */
    private void setDzwiekOnTheRight(int id) {
        switch (id) {
            case DO_1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_do, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case RE:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_re, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case MI:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_mi, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case FA:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_fa, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case SO:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_sol, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case LA:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_la, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case SI:
                if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true))
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_si, bitmapOptions);
                else
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_ti, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case DO_2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nuta_do2, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
            case SOUNDS_COUNT:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank, bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f),
                        (int) (screenHeight * 240 / 1080f), true);
                movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Reuses one ImageView for every note. It is created on the first call, sized to a square a
     * seventh of the screen height (102 px on a 720 px high screen), placed at fixed screen
     * fractions and set to the tapped note's image. When the animation ends, setting the resource
     * to 0 clears the image so the note vanishes after its flight.
     */
    private void animacjaNutki(int id) {
        if (nutkaImageView1 == null)
            nutkaImageView1 = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.14285715f),
                (int) (screenHeight * 0.14285715f));
        params.leftMargin = (int) (screenWidth * 0.6770833f);
        params.topMargin = (int) (screenHeight * 0.5555556f);
        nutkaImageView1.setLayoutParams(params);
        if (nutkaImageView1 != null) {
            switch (id) {
                case DO_1:
                    nutkaImageView1.setImageResource(R.drawable.nuta_do);
                    currentNutkaId = R.drawable.nuta_do;
                    break;
                case RE:
                    nutkaImageView1.setImageResource(R.drawable.nuta_re);
                    currentNutkaId = R.drawable.nuta_re;
                    break;
                case MI:
                    nutkaImageView1.setImageResource(R.drawable.nuta_mi);
                    currentNutkaId = R.drawable.nuta_mi;
                    break;
                case FA:
                    nutkaImageView1.setImageResource(R.drawable.nuta_fa);
                    currentNutkaId = R.drawable.nuta_fa;
                    break;
                case SO:
                    nutkaImageView1.setImageResource(R.drawable.nuta_sol);
                    currentNutkaId = R.drawable.nuta_sol;
                    break;
                case LA:
                    nutkaImageView1.setImageResource(R.drawable.nuta_la);
                    currentNutkaId = R.drawable.nuta_la;
                    break;
                case SI:
                    if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true)) {
                        nutkaImageView1.setImageResource(R.drawable.nuta_si);
                        currentNutkaId = R.drawable.nuta_si;
                    } else {
                        nutkaImageView1.setImageResource(R.drawable.nuta_ti);
                        currentNutkaId = R.drawable.nuta_ti;
                    }
                    break;
                case DO_2:
                    nutkaImageView1.setImageResource(R.drawable.nuta_do2);
                    currentNutkaId = R.drawable.nuta_do2;
                    break;
            }
        }
        // The view is added only while hipekLayout has exactly 13 children. After it is added the
        // count is no longer 13, so later calls reuse the view without adding it again.
        if (hipekLayout.getChildCount() == 13) {
            hipekLayout.addView(nutkaImageView1);
        }
        animacjaNutki.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nutkaImageView1.setImageResource(0);

            }
        });
        // startAnimation restarts the shared animation even while the previous note is still
        // flying, so the view shows only the latest note.
        if (nutkaImageView1 != null)
            nutkaImageView1.startAnimation(animacjaNutki);
    }

    /**
     * Finds a bar view by id and swaps in its lit image, which is taller than the unlit one (do1
     * uses the full xylophoneHeight instead of 0.89 of it). It then reapplies the saved params so
     * the margins stay put. si uses a wider width factor than the other bars. A missing view or an
     * identifier outside 0 to 7 leaves everything unchanged.
     */
    private void changeImageResource(int identifier, int id) {
        ImageView currentImageView = findViewById(id);
        if (currentImageView != null) {
            switch (identifier) {
                case DO_1:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            xylophoneHeight, true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(do1Params);
                    break;
                case RE:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.re_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            (int) (xylophoneHeight * 0.95f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(reParams);
                    break;
                case MI:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mi_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            (int) (xylophoneHeight * 0.9f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(miParams);
                    break;
                case FA:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fa_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            (int) (xylophoneHeight * 0.85f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(faParams);
                    break;
                case SO:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sol_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            (int) (xylophoneHeight * 0.8f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(soParams);
                    break;
                case LA:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lo_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            (int) (xylophoneHeight * 0.75f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(laParams);
                    break;
                case SI:
                    if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true))
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.si_on, bitmapOptions);
                    else
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ti_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.12345679f),
                            (int) (xylophoneHeight * 0.7f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(siParams);
                    break;
                case DO_2:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do2_on, bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f),
                            (int) (xylophoneHeight * 0.65f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(do2Params);
                    break;
            }
        }
    }

    /**
     * napis is visible only while the bounce animation runs: the listener shows it on start and
     * hides it on end, replacing any earlier listener on the shared Animation.
     */
    public void animacjaNapisu() {
        animacjaNapisu.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                napis.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                napis.setVisibility(View.INVISIBLE);
            }
        });
        napis.startAnimation(animacjaNapisu);
    }

    /**
     * In STATE_PLAY the runnable has already advanced the position, so the id is compared with the
     * item just passed, and before the first run there is none. Otherwise it is compared with the
     * item at m_nCurrentPlayPos. Only a matching bar sounds and advances the song; a wrong tap
     * does nothing at all. A bar tapped during autoplay only sounds again, as the song moves on
     * with the runnable alone.
     */
    private void onTouchPlay(int id) {
        // A position equal to size takes the last branch, and a larger one matches neither, so
        // such a tap does nothing.
        if (m_nCurrentPlayPos < vectSong.size()) {
            if (m_nCurrentState == STATE_PLAY) {
                if (m_nCurrentPlayPos > 0 && vectSong.elementAt(m_nCurrentPlayPos - 1).imageID == id) {
                    pulseBar(id, blaszki[id].getId());
                    Statics.playSound(getApplicationContext(), id);
                    animacjaNutki(id);
                    // currentSound records the bar view that sounded last.
                    currentSound = blaszki[id];
                    if (!m_bAutoplayTouch)
                        return;
                    try {
                        // The runnable has already advanced m_nCurrentPlayPos, so the current
                        // views show the next note and the item six ahead enters the strip, or a
                        // blank once that index is past the end. The last note never reaches this
                        // branch, because the position then equals size.
                        setDzwiekINutka(vectSong.elementAt(m_nCurrentPlayPos).imageID);
                    } catch (ArrayIndexOutOfBoundsException l) {
                        currentSoundImageView.setVisibility(View.INVISIBLE);
                        currentNoteImageView.setVisibility(View.INVISIBLE);
                    }
                    try {
                        setDzwiekOnTheRight(vectSong.elementAt(m_nCurrentPlayPos + 6).imageID);
                    } catch (ArrayIndexOutOfBoundsException k) {
                        setDzwiekOnTheRight(SOUNDS_COUNT);
                    }
                }
            } else {
                // The position is advanced before the views update, so
                // elementAt(m_nCurrentPlayPos) is the next note. In a 10-note song the tenth
                // correct tap makes the position 10, and that call throws, which ends the song.
                if (vectSong.elementAt(m_nCurrentPlayPos).imageID == id) {
                    m_nCurrentPlayPos++;
                    pulseBar(id, blaszki[id].getId());
                    Statics.playSound(getApplicationContext(), id);
                    animacjaNutki(id);
                    currentSound = blaszki[id];
                    try {
                        setDzwiekINutka(vectSong.elementAt(m_nCurrentPlayPos).imageID);
                    } catch (ArrayIndexOutOfBoundsException l) {
                        currentSoundImageView.setVisibility(View.INVISIBLE);
                        currentNoteImageView.setVisibility(View.INVISIBLE);
                        // The song is finished in tap mode. The position and songInitiated are
                        // reset so that the onResume call below rebuilds the strip from the first
                        // seven notes, which no further shift may move.
                        m_nCurrentPlayPos = 0;
                        songInitiated = false;
                        isPaused = true;
                        animacjaNapisu();
                        Random r = new Random();
                        // GOOD_0 + nextInt(4) gives an index from 8 to 11, above the eight bar
                        // sounds 0 to 7.
                        final int i = Xylophone_PlayMode.GOOD_0 + r.nextInt(4);
                        Statics.playSound(getApplicationContext(), i);
                        onResume();
                        return;
                    }
                    try {
                        setDzwiekOnTheRight(vectSong.elementAt(m_nCurrentPlayPos + 6).imageID);
                    } catch (ArrayIndexOutOfBoundsException k) {
                        setDzwiekOnTheRight(SOUNDS_COUNT);
                    }
                }
            }
        } else if (m_nCurrentPlayPos == vectSong.size()) {
            pulseBar(id, blaszki[id].getId());
            Statics.playSound(getApplicationContext(), id);
            animacjaNutki(id);
            try {
                setDzwiekINutka(vectSong.elementAt(m_nCurrentPlayPos).imageID);
            } catch (ArrayIndexOutOfBoundsException l) {
                currentSoundImageView.setVisibility(View.INVISIBLE);
                currentNoteImageView.setVisibility(View.INVISIBLE);
                animacjaNapisu();
                isPaused = true;
                songInitiated = false;
                Random r = new Random();
                final int i = Xylophone_PlayMode.GOOD_0 + r.nextInt(4);
                Statics.playSound(getApplicationContext(), i);
                // onResume, with songInitiated false, rebuilds the strip, resets the position to 0
                // and sets the state to idle. Because of this, the runnable's end check that runs
                // after this call no longer matches.
                onResume();
            }
        }
    }

    /**
     * Scales the view found by id around its centre from 0.95 to 1.05 over 20 ms. A bar id absent
     * from the layout gives a null view and no animation.
     */
    private void pulseBar(int nr, int id) {
        ImageView view = findViewById(id);
        if (view != null) {
            Animation animation = new ScaleAnimation(1 - barResizeScale / 2, 1 + barResizeScale / 2, 1
                    - barResizeScale / 2, 1 + barResizeScale / 2, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(20);
            view.startAnimation(animation);
        }
    }

    /**
     * Starts only from idle and re-parses the song if it is empty. A run still pending from the
     * last chain is dropped, and the first run comes 100 ms later on the UI thread.
     */
    public void MenuPlay() {
        if (m_nCurrentState == STATE_IDLE) {
            // An empty song is parsed again from songName before play starts.
            if (vectSong.size() == 0)
                parseSongXML(songName);
            m_nCurrentState = STATE_PLAY;
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_play_on, bitmapOptions);
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 120 / 1920f),
                    (int) (screenHeight * 100 / 1080f), true);
            play.setImageBitmap(bitmap);
            handler.removeCallbacks(startPlaying);
            handler.postDelayed(startPlaying, 100);
        }
    }

    /**
     * Each run plays one item and posts the next one first, so the gap is measured between item
     * times and not from the end of a sound: items at times 336 and 672 give a 336 ms delay. The
     * chain stops once isPaused is true, because a paused run posts nothing, and after the last
     * item, because nothing is posted once the position reaches size.
     */
    private Runnable startPlaying = new Runnable() {
        @Override
        public void run() {
            if (!isPaused) {
                m_lCurrentPlayTime = vectSong.elementAt(m_nCurrentPlayPos).time;
                m_nCurrentPlayPos++;
                // The next run is posted only while items remain after the one about to play.
                if (m_nCurrentPlayPos < vectSong.size())
                    handler.postDelayed(this, vectSong.elementAt(m_nCurrentPlayPos).time - m_lCurrentPlayTime);

                int imageID = vectSong.elementAt(m_nCurrentPlayPos - 1).imageID;
                // The flag marks the call as autoplay only around onTouchPlay, so a bar the user
                // touches between runs is treated as a plain tap.
                m_bAutoplayTouch = true;
                onTouchPlay(imageID);
                m_bAutoplayTouch = false;
            }
            // If the position equals size at this point, the last item goes through onTouchPlay
            // again without the autoplay flag, which reaches its branch for a finished song.
            if (m_nCurrentPlayPos == vectSong.size()) {
                int imageID = vectSong.elementAt(m_nCurrentPlayPos - 1).imageID;
                onTouchPlay(imageID);
            }
        }

        public void kill() {
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        startActivity(new Intent(Xylophone_SongMode.this, SettingsActivity.class));
        return false;
    }

    private void MenuExit() {
        // Asks for confirmation before leaving. Only the positive button finishes the activity;
        // the negative one just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.menu_exit_title));
        builder.setMessage(getString(R.string.menu_exit));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> Xylophone_SongMode.this.finish());
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // DEFAULT_BABY_MODE is read with true as its default, so unless it is saved as false, back
        // only shows a toast and the activity stays.
        if (appPrefs.getBoolean(Constants.DEFAULT_BABY_MODE, true))
            Toast.makeText(getApplicationContext(), R.string.baby_mode_info, Toast.LENGTH_SHORT).show();
        else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Removes the note view only when hipekLayout holds exactly 10 children. Setting isPaused
        // makes a run still queued on the handler skip its play block.
        if (hipekLayout.getChildCount() == 10) {
            hipekLayout.removeView(nutkaImageView1);
        }
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Multiplies dp by densityDpi divided by DENSITY_DEFAULT (160) in integer arithmetic. At 480
     * dpi the factor is 3, so 10 dp gives 30 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp
                * (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    private void parseSongXML(String s) {
        // Opens songName from the app assets, closes the stream through try-with-resources, and
        // hands a pull parser without namespace processing to parseMidiXML. Parser and IO errors
        // are only printed. vectSong then keeps the items built before the failure, or its earlier
        // value if the failure came before parsing began.
        try (InputStream in_s = getApplicationContext().getAssets().open(s)) {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the stream.
            parser.setInput(in_s, null);
            parseMidiXML(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a simpler format: each note tag appends an item, and the text of the following id and
     * t tags fills the newest one, with times kept as written. An id or t before any note makes
     * get(-1) throw. ids must be 0 to 7, because they later index blaszki.
     */
    private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        int noteCounter = 0;
        parser.getAttributeCount();
        int eventType = parser.getEventType();
        vectSong = new Vector<SongItem>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if (tagName.compareTo("note") == 0) {
                    vectSong.add(new SongItem());

                    noteCounter++;
                } else if (tagName.compareTo("id") == 0) {
                    vectSong.get(noteCounter - 1).imageID = Integer.parseInt(parser.nextText());
                } else if (tagName.compareTo("t") == 0) {
                    vectSong.get(noteCounter - 1).time = Long.parseLong(parser.nextText());
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Builds the song from an event list. Each Event tag appends an item, Absolute sets a time
     * scaled by 0.7, and NoteOn sets the bar from its second attribute. noteCounter counts the
     * kept items, so Absolute and NoteOn write to the item at that index, and only a kept NoteOn
     * moves it on.
     */
    private void parseMidiXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        int noteCounter = 0;
        parser.getAttributeCount();
        int eventType = parser.getEventType();
        vectSong = new Vector<SongItem>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if (tagName.compareTo("Event") == 0)
                    vectSong.add(new SongItem());
                else if (tagName.compareTo("Absolute") == 0)
                    vectSong.get(noteCounter).time = (long) (Long.parseLong(parser.nextText()) * .7f);
                else if (tagName.compareTo("NoteOn") == 0) {
                    // The attribute at index 1 is read as a note number. 60, 62, 64, 65, 67, 69
                    // and 71 map to DO_1 through SI, and any other value, such as 61 or 72, maps
                    // to DO_2.
                    switch (Integer.parseInt(parser.getAttributeValue(1))) {
                        case 60:    //do

                            vectSong.get(noteCounter).imageID = DO_1;

                            break;
                        case 62:    //re

                            vectSong.get(noteCounter).imageID = RE;

                            break;
                        case 64:    //mi

                            vectSong.get(noteCounter).imageID = MI;

                            break;
                        case 65:    //fa
                            vectSong.get(noteCounter).imageID = FA;
                            break;
                        case 67:    //sol

                            vectSong.get(noteCounter).imageID = SO;

                            break;
                        case 69:    //la

                            vectSong.get(noteCounter).imageID = LA;

                            break;
                        case 71:    //si/ti

                            vectSong.get(noteCounter).imageID = SI;

                            break;
                        default://do2
                            vectSong.get(noteCounter).imageID = DO_2;
                            break;
                    }
                    // When the third attribute parses to 0, the item at noteCounter is removed and
                    // noteCounter stays where it is, so the next Event's values land at that same
                    // index.
                    if (Integer.parseInt(parser.getAttributeValue(2)) == 0)
                        vectSong.removeElementAt(noteCounter);
                    else
                        noteCounter++;
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Picks an inSampleSize from the screen width compared with 1920: above 0.7 of it gives 1,
     * above 0.4 gives 2, otherwise 4. A 1920 px screen decodes at full size, 1280 (0.667) at half
     * and 720 (0.375) at a quarter of each side.
     */
    protected static int calculateSampleSize(int width) {
        float widthRatio = width / 1920f;
        if (widthRatio > 0.7f) {
            return 1;
        } else if (widthRatio > 0.4f) {
            return 2;
        } else {
            return 4;
        }
    }
}
