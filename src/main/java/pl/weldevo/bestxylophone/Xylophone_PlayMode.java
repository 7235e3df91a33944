/*
 * Shows a landscape xylophone whose eight bars play a sound through Statics.playSound and display
 * the note just played. onCreate inflates the layout and loads the sound set selected by
 * Statics.currentInstrumentIndex. Each onResume rebuilds every view in initXylophone and
 * initDzwieki, scaling bitmaps from a 1920x1080 design grid to the real screen. A tap on a bar, or
 * a finger sliding onto one, runs setDzwiekINutka, pulseBar and Statics.playSound; taps also run
 * animacjaNutki. setDzwiekINutka pushes the note image into the seven-slot dzwieki history. The
 * currentSound field, shared by both touch paths, keeps a bar from replaying while the finger
 * stays on it.
 */
package pl.weldevo.bestxylophone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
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

/**
 * Both touch handlers index blaszki and dzwieki, so initXylophone and initDzwieki must have run in
 * onResume before any touch arrives.
 */
public class Xylophone_PlayMode extends AppCompatActivity {

    /**
     * Bar indices 0 to 7, ordered left to right, since each bar's leftMargin grows with its index.
     * They index blaszki, select the cases in every switch below and are passed as the sound index
     * to Statics.playSound.
     */
    public static final int DO_1 = 0,
            RE   = 1,
            MI   = 2,
            FA   = 3,
            SO   = 4,
            LA   = 5,
            SI   = 6,
            DO_2 = 7;
    /**
     * Numbering continues from 8, so these values never overlap a bar index.
     */
    public static final int GOOD_0  = 8,
            GOOD_1  = 9,
            GOOD_2  = 10,
            GOOD_3  = 11;
    /**
     * Numbering continues after GOOD_3 up to 15, keeping every constant in this group distinct.
     */
    public static final int WRONG_0 = 12,
            WRONG_1 = 13,
            WRONG_2 = 14,
            WRONG_3 = 15;

    // obiekty zwiazane z layoutem
    private ViewGroup m_Layout;
    /**
     * Parent that animacjaNutki adds the floating note view to. Its child count decides when that
     * view is added and when onPause removes it.
     */
    private RelativeLayout hipekLayout;
    private ImageView
            stelaz_gora,
            stelaz_dol,
            do1, re, mi, fa, so, la, si, do2,
            dzwiek0, dzwiek1, dzwiek2, dzwiek3, dzwiek4, dzwiek5, dzwiek6, nutkaImageView1,
            leweUcho,
            praweUcho;
    /**
     * Pixel size of the bar area. Both values are derived from screen width alone, so the area
     * keeps the same proportions on every screen.
     */
    private int xylophoneWidth, xylophoneHeight;
    /**
     * currentSound is the bar played last by either touch path. The slide handler compares against
     * it so that a bar sounds once each time the finger enters it.
     */
    private ImageView currentSound, currentSoundImageView, currentNoteImageView;
    /**
     * currentX and currentY are the last move position relative to blaszkiLayout. currentNutkaId
     * records the drawable of the last animated note and starts at nuta_do.
     */
    private int currentX, currentY, currentNutkaId = R.drawable.nuta_do;
    /**
     * Each bar's layout params, kept after setup so changeImageResource can reapply the same
     * margins when it swaps in a bar's "on" bitmap.
     */
    private RelativeLayout.LayoutParams
            do1Params,
            reParams,
            miParams,
            faParams,
            soParams,
            laParams,
            siParams,
            do2Params;
    /**
     * blaszki holds the eight bars indexed by DO_1..DO_2. dzwieki holds seven history slots, where
     * slot 0 is the newest note and slot 6 the oldest.
     */
    private ImageView[] blaszki, dzwieki;
    private RelativeLayout blaszkiLayout;
    private ImageView settings,
            exit,
            record,
            refresh,
            pickInstrument;
    /**
     * Preferences file "settings", read for the si/ti label choice and for baby mode.
     */
    private SharedPreferences appPrefs;
    Animation animacjaNutki, animacjaLewegoUcha, animacjaPrawegoUcha;
    int screenWidth, screenHeight;
    /**
     * Scratch bitmap reused by every decode-and-scale step, so it only ever holds the most recent
     * image.
     */
    Bitmap bitmap;
    /**
     * Decode options set in initXylophone and shared by every later decode in this activity.
     */
    BitmapFactory.Options bitmapOptions;
    ImageView imageView;

    /**
     * Static, so every instance shares it. The pulse runs from 1 - s/2 to 1 + s/2, so 0.2 would
     * give 0.9 to 1.1.
     */
    static float barResizeScale = 0.1f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated without a parent, then set as the content view, so m_Layout is
        // the root of the whole screen.
        m_Layout = (ViewGroup)getLayoutInflater().inflate(R.layout.activity_xylophone_play, null);

        setContentView(m_Layout);

        super.onCreate(savedInstanceState);

        // blokuejmy autoobreny i przestawmy na poziomy
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // ustawienie wolumenu na multimedi
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Private preferences file read for display choices. onResume fetches it again.
        appPrefs = this.getSharedPreferences("settings", Context.MODE_PRIVATE); // ustawienie preferencji

        // inicializacja obiektu statycznego
        Statics.contextApp = this.getApplicationContext();

        // The three animations are loaded once here and reused. Their listeners are attached later
        // in initXylophone and animacjaNutki.
        animacjaNutki = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.together);
        animacjaLewegoUcha = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.lewe_ucho);
        animacjaPrawegoUcha = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.prawe_ucho);

// zaladowanie datku instrumentu
        switch (Statics.currentInstrumentIndex) {
            // Values 0 to 9 each pick one sound set, and any other index falls back to LoadSounds,
            // the same set as index 5. Sounds are loaded only in onCreate, not on resume.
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
        }
    }


    /**
     * Collects the seven history views into dzwieki in display order, so that index i matches view
     * dzwiek_i. movingSoundsBottomToTop depends on this order.
     */
    private void initDzwieki() {
        // Seven slots, so movingSoundsBottomToTop can shift at most six images upward and the
        // oldest one falls off.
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


    /**
     * The whole screen is rebuilt on every resume. Changes made in SettingsActivity, such as the
     * si/ti choice, therefore appear after returning.
     */
    @Override
    protected void onResume() {

        appPrefs = this.getSharedPreferences("settings", Context.MODE_PRIVATE); // ustawienie preferencji

        // initXylophone runs first because it sets screenWidth, screenHeight and bitmapOptions,
        // which setDzwiekINutka later reads along with the dzwieki array built next.
        initXylophone();
        initDzwieki();

        super.onResume();
    }


    /**
     * Positions, sizes and wires every view. Margins and bitmap sizes are written in 1920x1080
     * design units and multiplied by the real screen size. On a 1280x720 screen, a 930 design-unit
     * margin becomes 930 / 1920 * 1280 = 620 px.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initXylophone() {
        // Reference grid for all design-unit values below.
        final float layoutHeight = 1080f;
        final float layoutWidth = 1920f;

        // pobranie rozmiaru ekranu
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        bitmapOptions = new BitmapFactory.Options();
        // Example: a 1280 px wide screen gives a ratio of 0.667, so images decode at half
        // resolution before being scaled to their final size.
        bitmapOptions.inSampleSize = calculateSampleSize(screenWidth);
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which halves
        // decoded bitmap memory.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        hipekLayout = this.findViewById(R.id.hipekLayout);
        RelativeLayout.LayoutParams layParams;

        final float d_width = screenWidth;
        final float d_height = screenHeight;

        // nadanie parametrow obrazowi
        imageView = this.findViewById(R.id.hipek);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hipopotam_bez_uszu,
                bitmapOptions);
        // The background image is scaled to 1700x900 design units. On 1280x720 that is 1133 x 600
        // px.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (1700f * d_width / layoutWidth), (int) (900f * d_height / layoutHeight), true);
        imageView.setImageBitmap(bitmap);
        layParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setLayoutParams(layParams);


        // nadanie parametrow obrazkom

        // leweucho
        leweUcho = this.findViewById(R.id.leweUcho);
        layParams = (RelativeLayout.LayoutParams) leweUcho.getLayoutParams();

        // Ear position in design units. Each ear is a 110x110 design-unit bitmap.
        layParams.leftMargin = (int) (930 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = (int) (260 / layoutHeight * d_height); // range Y: 0 - 1080

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.leweucho, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (110f * d_width / layoutWidth), (int) (110f * d_height / layoutHeight), true);
        leweUcho.setImageBitmap(bitmap);
        leweUcho.setLayoutParams(layParams);

        // The animation starts once here, and its listener restarts it on every end, so the ear
        // keeps moving for as long as the view exists.
        leweUcho.startAnimation(animacjaLewegoUcha);

        animacjaLewegoUcha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                leweUcho.startAnimation(animacjaLewegoUcha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //praweucho
        praweUcho = this.findViewById(R.id.praweUcho);
        layParams = (RelativeLayout.LayoutParams) praweUcho.getLayoutParams();

        layParams.leftMargin = (int) (1060 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = (int) (226 / layoutHeight * d_height); // range Y: 0 - 1080

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.praweucho, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (110f * d_width / layoutWidth), (int) (110f * d_height / layoutHeight), true);
        praweUcho.setImageBitmap(bitmap);
        praweUcho.setLayoutParams(layParams);

        // Same endless restart loop as the left ear, using its own animation object.
        praweUcho.startAnimation(animacjaPrawegoUcha);

        animacjaPrawegoUcha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                praweUcho.startAnimation(animacjaPrawegoUcha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // przyciski
        settings = findViewById(R.id.buttonSettings);
        layParams = (RelativeLayout.LayoutParams) settings.getLayoutParams();

        layParams.leftMargin = (int) (1400 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = (int) (50 / layoutHeight * d_height); // range Y: 0 - 1080

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_settings, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (100f * d_width / layoutWidth), (int) (100f * d_height / layoutHeight), true);
        settings.setImageBitmap(bitmap);
        settings.setLayoutParams(layParams);
        // The settings icon opens SettingsActivity. On return, onResume rebuilds the screen with
        // any changed preferences.
        settings.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

        // The settings button's scaled top margin is reused for the exit button so that both sit
        // on the same row.
        int topMargin = layParams.topMargin;


        exit = findViewById(R.id.buttonExit);
        layParams = (RelativeLayout.LayoutParams) exit.getLayoutParams();

        layParams.leftMargin = (int) (1550 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = topMargin;

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_exit, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (130f * d_width / layoutWidth), (int) (80f * d_height / layoutHeight), true);
        exit.setImageBitmap(bitmap);
        exit.setLayoutParams(layParams);
        // Exit goes through onBackPressed, so baby mode blocks this button too.
        exit.setOnClickListener(v -> onBackPressed());


        pickInstrument = findViewById(R.id.buttonInstrument);
        layParams = (RelativeLayout.LayoutParams) pickInstrument.getLayoutParams();

        layParams.leftMargin = (int) (1200 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = (int) (20 / layoutHeight * d_height); // range Y: 0 - 1080

        // The icon follows the same 0 to 9 index as the sound loading in onCreate. Unknown indices
        // show the vibrafon image, matching the LoadSounds fallback.
        switch (Statics.currentInstrumentIndex) {
            case 0:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dog1,
                        bitmapOptions);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.cat1,
                        bitmapOptions);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.agogo1,
                        bitmapOptions);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.woodenblock1,
                        bitmapOptions);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bells1,
                        bitmapOptions);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vibrafon,
                        bitmapOptions);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fret_noise,
                        bitmapOptions);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.musicbox,
                        bitmapOptions);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.syntezator1,
                        bitmapOptions);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.marimbafon1,
                        bitmapOptions);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vibrafon,
                        bitmapOptions);
                break;
        }
        // Scaled to 150x150 design units, for example 100 x 100 px on 1280x720.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (150f * d_width / layoutWidth), (int) (150f * d_height / layoutHeight), true);
        pickInstrument.setImageBitmap(bitmap);
        pickInstrument.setLayoutParams(layParams);
        pickInstrument.setOnClickListener(v -> startActivity(new Intent(this, PickAnInstrumentActivity.class)));


        currentSoundImageView = this.findViewById(R.id.currentSoundImageView);
        layParams = (RelativeLayout.LayoutParams) currentSoundImageView.getLayoutParams();

        layParams.leftMargin = (int) (70 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = (int) (30 / layoutHeight * d_height); // range Y: 0 - 1080

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_do, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (240f * d_width / layoutWidth), (int) (240f * d_height / layoutHeight), true);
        currentSoundImageView.setImageBitmap(bitmap);
        currentSoundImageView.setLayoutParams(layParams);
        // Hidden until the first note is played, when setDzwiekINutka makes it visible.
        currentSoundImageView.setVisibility(View.INVISIBLE);


        currentNoteImageView = this.findViewById(R.id.currentNoteImageView);
        layParams = (RelativeLayout.LayoutParams) currentNoteImageView.getLayoutParams();

        layParams.leftMargin = (int) (320 / layoutWidth * d_width); //range X: 0 - 1920
        layParams.topMargin = (int) (30 / layoutHeight * d_height); // range Y: 0 - 1080

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do1, bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (240f * d_width / layoutWidth), (int) (240f * d_height / layoutHeight), true);
        currentNoteImageView.setImageBitmap(bitmap);
        currentNoteImageView.setLayoutParams(layParams);
        // Hidden like the note image until the first bar sounds.
        currentNoteImageView.setVisibility(View.INVISIBLE);


        // ksylofon

        xylophoneWidth = (int) (screenWidth * 0.6770833f);
        // Example for a 1920 px wide screen: the bar area becomes 1300 x 720 px. The area's height
        // is computed from screen width, not screen height.
        xylophoneHeight = (int) (screenWidth * 0.6666667f * 0.5625f);

        blaszkiLayout = this.findViewById(R.id.blaszkiLayout);
        // New params replace those from the layout file and pin the bar area to the bottom-left
        // corner of its parent.
        layParams = new RelativeLayout.LayoutParams(xylophoneWidth, xylophoneHeight);

        layParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        blaszkiLayout.setLayoutParams(layParams);

        stelaz_gora = this.findViewById(R.id.stelaz_gora);
        layParams = (RelativeLayout.LayoutParams) stelaz_gora.getLayoutParams();

        layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // For a 720 px area this gives a 78 px top offset. Both frame pieces are 4/13 of the area
        // height, for example 221 px.
        layParams.topMargin = (int) (xylophoneHeight * 0.109375f);
        layParams.leftMargin = (int) (xylophoneWidth * 0.02f);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.stelaz1v2,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, xylophoneWidth,
                (int) (xylophoneHeight * 4 / 13f), true);
        stelaz_gora.setImageBitmap(bitmap);
        stelaz_gora.setLayoutParams(layParams);

        stelaz_dol = this.findViewById(R.id.stelaz_dol);
        layParams = (RelativeLayout.LayoutParams) stelaz_dol.getLayoutParams();

        layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The lower frame is anchored to the bottom edge with a 0.1875 offset, for example 135 px
        // on a 720 px area.
        layParams.bottomMargin = (int) (xylophoneHeight * 0.1875f);
        layParams.leftMargin = (int) (xylophoneWidth * 0.02f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.stelaz2v2,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, xylophoneWidth,
                (int) (xylophoneHeight * 4 / 13f), true);
        stelaz_dol.setImageBitmap(bitmap);
        stelaz_dol.setLayoutParams(layParams);

        do1 = this.findViewById(R.id.do1);
        layParams = (RelativeLayout.LayoutParams) do1.getLayoutParams();

        // Each bar is 0.055 shorter than the previous one and its top moves down by half that.
        // Every bar's vertical centre therefore stays at 0.4725 of the area height: for do1,
        // 0.0275 + 0.89 / 2 = 0.4725.
        layParams.topMargin = (int) (xylophoneHeight * 0.055f / 2);
        // Left margins step by 0.12 of the area width from 0.05 to 0.89. Each bar is about 0.0988
        // wide, so neighbouring hit rects never overlap.
        layParams.leftMargin = (int) (xylophoneWidth * 0.05f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do_off,
                bitmapOptions);
        // With a 1300 px area each bar is 128 px wide.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.89f), true);
        do1.setImageBitmap(bitmap);
        do1.setLayoutParams(layParams);
        do1Params = layParams;

        // Returning false leaves the down event unconsumed, so the gesture can fall through to
        // blaszkiLayout's listener, which handles the finger sliding across bars.
        do1.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(DO_1);
            }
            return false;
        });

        re = this.findViewById(R.id.re);
        layParams = (RelativeLayout.LayoutParams) re.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.110f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.170f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.re_off,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.835f), true);
        re.setImageBitmap(bitmap);
        re.setLayoutParams(layParams);
        reParams = layParams;

        re.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(RE);
            }
            return false;
        });

        mi = this.findViewById(R.id.mi);
        layParams = (RelativeLayout.LayoutParams) mi.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.165f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.290f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mi_off,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.780f), true);
        mi.setImageBitmap(bitmap);
        mi.setLayoutParams(layParams);
        miParams = layParams;

        mi.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(MI);
            }
            return false;
        });

        fa = this.findViewById(R.id.fa);
        layParams = (RelativeLayout.LayoutParams) fa.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.220f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.410f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fa_off,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.725f), true);
        fa.setImageBitmap(bitmap);
        fa.setLayoutParams(layParams);
        faParams = layParams;

        fa.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(FA);
            }
            return false;
        });

        so = this.findViewById(R.id.so);
        layParams = (RelativeLayout.LayoutParams) so.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.275f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.530f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sol_off,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.670f), true);
        so.setImageBitmap(bitmap);
        so.setLayoutParams(layParams);
        soParams = layParams;

        so.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(SO);
            }
            return false;
        });

        la = this.findViewById(R.id.la);
        layParams = (RelativeLayout.LayoutParams) la.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.330f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.650f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lo_off,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.615f), true);
        la.setImageBitmap(bitmap);
        la.setLayoutParams(layParams);
        laParams = layParams;

        la.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(LA);
            }
            return false;
        });

        si = this.findViewById(R.id.si);
        layParams = (RelativeLayout.LayoutParams) si.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.385f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.770f);

        // The setting defaults to true when missing, which gives the "si" label. The "ti" image is
        // used only when the setting is explicitly false.
        if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true)) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.si_off,
                    bitmapOptions);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ti_off,
                    bitmapOptions);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.560f), true);
        si.setImageBitmap(bitmap);
        si.setLayoutParams(layParams);
        siParams = layParams;

        si.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(SI);
            }
            return false;
        });

        do2 = this.findViewById(R.id.do2);
        layParams = (RelativeLayout.LayoutParams) do2.getLayoutParams();
        layParams.topMargin = (int) (xylophoneHeight * 0.440f / 2);
        layParams.leftMargin = (int) (xylophoneWidth * 0.890f);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do2_off,
                bitmapOptions);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                (int) (xylophoneHeight * 0.505f), true);
        do2.setImageBitmap(bitmap);
        do2.setLayoutParams(layParams);
        do2Params = layParams;

        do2.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchPlay(DO_2);
            }
            return false;
        });

        hipekLayout = this.findViewById(R.id.hipekLayout);

        // array of xylophone bars
        blaszki = new ImageView[8];
        // Slots are filled by the DO_1..DO_2 constants, so an array index is both the sound index
        // and the key for the switch statements.
        blaszki[DO_1] = do1;
        blaszki[RE] = re;
        blaszki[MI] = mi;
        blaszki[FA] = fa;
        blaszki[SO] = so;
        blaszki[LA] = la;
        blaszki[SI] = si;
        blaszki[DO_2] = do2;

        // touch listener to all xylophone
        View.OnTouchListener myTouchListener = (v, event) -> {
            // Only move events are handled. The initial press on a bar is handled by that bar's
            // own listener.
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                Rect hitRect = new Rect();

                // get blaszkiLayout position
                int coordinatesInWindow[] = new int[2];
                // Raw screen coordinates minus the layout's screen position give a point in
                // blaszkiLayout's frame, the same frame that getHitRect reports child bounds in.
                blaszkiLayout.getLocationOnScreen(coordinatesInWindow);

                // calculate position of touch on blaszkiLayout
                currentX = (int) event.getRawX() - coordinatesInWindow[0];
                currentY = (int) event.getRawY() - coordinatesInWindow[1];

                int i;
                // The loop runs over every bar without breaking. Because the bars never overlap,
                // at most one bar contains the point.
                for (i = 0; i < blaszki.length; i++) {
                    blaszki[i].getHitRect(hitRect);
                    if (hitRect.contains(currentX, currentY)) {
                        // Sounds only when the finger enters a bar other than currentSound.
                        // Holding or moving within one bar plays it once. This path skips
                        // animacjaNutki.
                        if (blaszki[i] != currentSound) {
                            currentSound = blaszki[i];
                            setDzwiekINutka(i);
                            pulseBar(currentSound.getId());
                            Statics.playSound(this.getApplicationContext(), i);
                        }
                    }
                }
            }
            // Consuming every event keeps this listener receiving the rest of the gesture.
            return true;
        };

        // The listener is attached to the bar area, not to each bar, so a single gesture can cross
        // bars.
        blaszkiLayout.setOnTouchListener(myTouchListener);

    }


    /**
     * Tap path: shows and records the note, pulses the bar, plays the sound and launches the
     * floating note. blaszki must already be filled.
     */
    private void onTouchPlay(int id) {
        setDzwiekINutka(id);
        pulseBar(blaszki[id].getId());
        Statics.playSound(this.getApplicationContext(), id);

        // animacja nutki
        animacjaNutki(id);

        // Recording the tapped bar stops an immediate slide within it from playing the same bar a
        // second time.
        currentSound = blaszki[id];
    }



    /**
     * Shifts history images one slot toward the end. Iterating from 5 down to 0 copies each image
     * before its slot is overwritten, and slot 6's old image is dropped. Slot 0 still shows its
     * old image until the caller replaces it.
     */
    private void movingSoundsBottomToTop() {
        Bitmap currentBitmap;
        // Empty slots are skipped, so gaps are left as they are instead of being copied.
        for (int i = 5; i >= 0; i--) {
            if (dzwieki[i].getDrawable() != null) {
                currentBitmap = ((BitmapDrawable) dzwieki[i].getDrawable()).getBitmap();
                dzwieki[i + 1].setImageBitmap(currentBitmap);
            }
        }
    }


    /**
     * Makes both indicator views visible, then sets the note image, pushes it into history and
     * shows the bar's label. Example: tapping do, re, then mi leaves mi in slot 0, re in slot 1
     * and do in slot 2. Indices outside 0 to 7 change only visibility.
     */
    private void setDzwiekINutka(int id) {
        currentSoundImageView.setVisibility(View.VISIBLE);
        currentNoteImageView.setVisibility(View.VISIBLE);

        switch (id) {
            case DO_1:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_do,
                        bitmapOptions);
                // Scaled to 240x240 design units, the same size as the indicators set up in
                // initXylophone.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                // The shift happens only once slot 0 holds an image, so the very first note simply
                // fills slot 0. The same scaled bitmap is then shown both in the indicator and in
                // slot 0.
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do1,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case RE:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_re,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.re,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case MI:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_mi,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mi,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case FA:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_fa,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fa,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case SO:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_sol,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sol,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case LA:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_la,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.la,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case SI:
                // The note image follows the si/ti setting, again defaulting to si.
                if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true)) {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_si,
                            bitmapOptions);
                } else {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_ti,
                            bitmapOptions);
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);


                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.si,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920), (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            case DO_2:
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nuta_do2,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920),
                        (int) (screenHeight * 240f / 1080), true);
                currentSoundImageView.setImageBitmap(bitmap);
                if (dzwieki[0].getDrawable() != null)
                    movingSoundsBottomToTop();
                dzwiek0.setImageBitmap(bitmap);

                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do2,
                        bitmapOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240f / 1920),
                        (int) (screenHeight * 240f / 1080), true);
                currentNoteImageView.setImageBitmap(bitmap);
                break;

            // Indices outside 0 to 7 change nothing beyond making the indicators visible.
            default:
                break;
        }
    }


    /**
     * Creates the floating note view on first use, then reuses it: sets its size, position and
     * note image, attaches it to hipekLayout if needed and starts the shared note animation.
     */
    private void animacjaNutki(int identifier) {
        if (nutkaImageView1 == null)
            nutkaImageView1 = new ImageView(this);
        // A square one seventh of the screen height, for example about 154 px on a 1080 px screen.
        RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams((int) (screenHeight * (1f / 7f)),
                (int) (screenHeight * (1f / 7f)));
        // The left margin uses the same 0.6770833 width factor as xylophoneWidth, so the note
        // starts level with the right edge of the bar area.
        rLayout.leftMargin = (int) (screenWidth * 0.6770833f);
        rLayout.topMargin = (int) (screenHeight * 0.5555556f);
        nutkaImageView1.setLayoutParams(rLayout);

        if (nutkaImageView1 != null)
            switch (identifier) {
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

                default:
                    break;
            }

        // Added only while hipekLayout holds exactly 10 children. After the add the count is 11,
        // so later taps don't add it again. onPause removes it under the same check.
        if (hipekLayout.getChildCount() == 10)
            hipekLayout.addView(nutkaImageView1);

        // animacja nutki
        animacjaNutki.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the image when the animation ends hides the note until the next tap
                // sets a new one.
                nutkaImageView1.setImageResource(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (nutkaImageView1 != null)
            nutkaImageView1.startAnimation(animacjaNutki);
    }


    /**
     * Swaps the bar with the given view id for its "on" bitmap, which is taller than the "off"
     * one. Heights run from 1.0 of the area for do1 down to 0.65 for do2 in 0.05 steps, and the
     * stored params keep the bar's margins. An id not found in the layout does nothing.
     */
    private void changeImageResource(int identifier, int id) {
        ImageView currentImageView = this.findViewById(id);
        if (null != currentImageView) {
            switch (identifier) {
                // zmiena obrazka dla kazdej blaszki +ustawienie wielkosci
                case DO_1:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 1f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(do1Params);
                    break;

                case RE:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.re_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 0.950f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(reParams);
                    break;

                case MI:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mi_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 0.90f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(miParams);
                    break;

                case FA:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fa_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 0.85f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(faParams);
                    break;

                case SO:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sol_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 0.80f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(soParams);
                    break;

                case LA:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lo_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 0.75f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(laParams);
                    break;

                case SI:
                    if (appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true)) {
                        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.si_on,
                                bitmapOptions);
                    } else {
                        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ti_on,
                                bitmapOptions);
                    }
                    // The si/ti bar uses a wider factor here, 0.12345679 instead of 0.098765432,
                    // so at 1300 px it is 160 px wide instead of 128.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.123456790f),
                            (int) (xylophoneHeight * 0.70f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(siParams);
                    break;

                case DO_2:
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.do2_on,
                            bitmapOptions);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.098765432f),
                            (int) (xylophoneHeight * 0.65f), true);
                    currentImageView.setImageBitmap(bitmap);
                    currentImageView.setLayoutParams(do2Params);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Runs a 20 ms pulse from 0.95 to 1.05 of the bar's size around its centre; the audio comes
     * from Statics.playSound.
     */
    private void pulseBar(int id) {
        // Takes a view id, not a DO_1..DO_2 index, and does nothing if no view has that id.
        ImageView currentImageView = this.findViewById(id);
        if (null != currentImageView) {
            ScaleAnimation scalingAnimation = new ScaleAnimation(1 - (barResizeScale / 2), 1 + (barResizeScale / 2), 1 - (barResizeScale / 2), 1 + (barResizeScale / 2), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scalingAnimation.setDuration(20);

            currentImageView.startAnimation(scalingAnimation);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opening the options menu starts SettingsActivity instead. Returning false means no menu
        // is shown.
        startActivity(new Intent(this, SettingsActivity.class));
        return false;
    }


    @Override
    public void onBackPressed() {
        // Baby mode defaults to on when the setting is missing. While it is on, back and the exit
        // button only show a toast and the activity stays open.
        if (appPrefs.getBoolean(Constants.DEFAULT_BABY_MODE, true))
            Toast.makeText(getApplicationContext(), R.string.baby_mode_info, Toast.LENGTH_SHORT).show();
        else
            super.onBackPressed();
    }


    @Override
    protected void onPause() {
        // Detaches the floating note using the child count of 10 plus that view that animacjaNutki
        // leaves after adding it. Once removed, the next tap adds it again.
        if (hipekLayout.getChildCount() == 10)
            hipekLayout.removeView(nutkaImageView1);

        super.onPause();
    }

    /**
     * Takes screen width and calculates sampling size. Sampling size depends on screen width which can image resolution.
     * For lower width sample size is bigger (4) to avoid running out of memory and long computations when loading big bmp pics.
     *
     * @param screenWidth Width of the screen.
     * @return Sample size.
     */
    protected static int calculateSampleSize(int screenWidth) {
        // The ratio of real width to the 1920 px design width decides how much to subsample.
        final float layoutWidth = 1920f;
        float sizeConstant = screenWidth / layoutWidth;
        int sampleSize;

        // Both bounds are exclusive. 1920 px gives 1, exactly 1344 px (a ratio of 0.7) gives 2,
        // 1280 px gives 2, and 720 px (0.375) gives 4. A width of 0 or less also gives 4.
        if (sizeConstant > 0.7f) {
            sampleSize = 1;
        } else if (sizeConstant > 0.4f) {
            sampleSize = 2;
        } else {
            sampleSize = 4;
        }
        return sampleSize;
    }

}
