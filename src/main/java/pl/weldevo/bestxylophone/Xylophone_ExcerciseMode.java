/*
 * Runs an exercise screen for an on-screen xylophone: it shows a target note picture, and the
 * player must tap the matching one of eight bars. onCreate locks landscape, loads the three
 * animations and loads the sound set chosen by Statics.currentInstrumentIndex. onResume then
 * inflates a fresh layout and calls initXylophone, which sizes every image from the real screen
 * against a 1920 by 1080 reference, wires the buttons and bar touch listeners, and draws the first
 * target. A correct tap plays that bar's sound, pulses the bar, floats a note image and draws a
 * new target through randomNote, while a wrong tap plays one of four other sounds. onPause
 * detaches the floating note view so the next resume can add it to the new layout.
 */
package pl.weldevo.bestxylophone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Random;

/**
 * Holds the views of one inflated layout at a time; the view fields are reassigned on each
 * onResume, so references from an earlier layout are replaced.
 */
public class Xylophone_ExcerciseMode extends AppCompatActivity 
{
	/**
	 * Set twice: onCreate gives the activity's own preferences, but onResume replaces it with the
	 * file named "settings" before initXylophone, animacjaNutki or onBackPressed read it.
	 */
	private SharedPreferences appPrefs;

	private RelativeLayout hipekLayout;
	private RelativeLayout blaszkiLayout;
	/**
	 * Scratch slot reused by every decode-and-scale step; each ImageView keeps the bitmap it was
	 * given, so overwriting this field afterwards does not change what is already shown.
	 */
	Bitmap bitmap;
	/**
	 * Shared decode options built in initXylophone; every resource decode here, setImage included,
	 * depends on them being set first.
	 */
	BitmapFactory.Options bitmapOptions;
	ImageView imageView;
	
	private ImageView do1;
	private ImageView re;
	private ImageView mi;
	private ImageView fa;
	private ImageView so;
	private ImageView la;
	private ImageView si;
	private ImageView do2;
	
	private ImageView leweUcho;
	private ImageView praweUcho;
	
	private ImageView stelaz_gora;
	private ImageView stelaz_dol;

	private ImageView settings;
	private ImageView exit;
	private ImageView pickInstrument;
	
	private RelativeLayout.LayoutParams do1Params;
	private RelativeLayout.LayoutParams reParams;
	private RelativeLayout.LayoutParams miParams;
	private RelativeLayout.LayoutParams faParams;
	private RelativeLayout.LayoutParams soParams;
	private RelativeLayout.LayoutParams laParams;
	private RelativeLayout.LayoutParams siParams;
	private RelativeLayout.LayoutParams do2Params;
	
	private ImageView[] blaszki;
	
	/**
	 * Shows the target note the player must tap; setImage redraws it.
	 */
	private ImageView currentNoteImageView;
	/**
	 * Created lazily by animacjaNutki and kept across resumes, unlike the views found in each
	 * freshly inflated layout.
	 */
	private ImageView nutkaImageView1 = null;
	/**
	 * Last drawable passed to animation; starts as the do note.
	 */
	private int currentNutkaId = R.drawable.nuta_do;
	private ImageView refresh;
	private ImageView record;

	/**
	 * Index 0 to 7 of the bar that counts as correct. It is public and static, so one value is
	 * shared by every instance of this activity. Each touch handler compares its own index against
	 * it and redraws it after a hit.
	 */
	public static int randomNote;

   //Ekran
   int screenWidth;
   /**
    * Real pixel size read in initXylophone; screen positions and sizes are this times a fraction
    * of a 1920 by 1080 design, for example 110/1920 of the width for an ear.
    */
   int screenHeight;
   /**
    * Bound the area holding the bars and frame pieces; bar margins and sizes are fractions of
    * these, not of the screen.
    */
   private int xylophoneWidth;
   private int xylophoneHeight;
	
   //Skala zmniejszania baryłek przy grze
   static float barResizeScale = 0.1f;
	
   /**
    * Loaded once in onCreate and reused on every resume; an Animation holds one listener, so each
    * setAnimationListener call replaces the previous one.
    */
   Animation animacjaNutki;
   Animation animacjaLewegoUcha;
   Animation animacjaPrawegoUcha;

	/**
	 * Root view, inflated anew on every resume.
	 */
	private ViewGroup m_Layout;

	/**
	 * Runs once per instance and does no view work; views are built in onResume because the layout
	 * is rebuilt there each time. Sounds are loaded only here, so the sound set stays the one
	 * chosen when the activity was created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout fractions below assume a screen wider than it is tall, matching this
		// landscape lock.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Hardware volume keys then adjust the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
      //Get preferences
      appPrefs = getPreferences(MODE_PRIVATE);
      // The wrong-tap branches play their sounds through this context, so it has to be set before
      // any bar can be touched.
      Statics.contextApp = getApplicationContext();
      
      //Animacje
      animacjaNutki = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.together);
      animacjaLewegoUcha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lewe_ucho);
      animacjaPrawegoUcha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.prawe_ucho);
      
		//Ladowanie dzwieków
		switch (Statics.currentInstrumentIndex) {
			// Indices 0 to 9 load their own sets, in the order of the instrument list; any other
			// value loads the set from LoadSounds, the same as 5.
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

	@Override
	protected void onResume()
	{
      // Inflating on every resume means every view, listener and bitmap is rebuilt, and the si or
      // ti bar image and the instrument icon are read again each time.
      m_Layout = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_xylophone_excercise, null);
      setContentView(m_Layout);
      // Switches appPrefs to the "settings" file before initXylophone reads it.
      appPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
     initXylophone();
		super.onResume();
	}

	/**
	 * Builds the whole screen from the freshly inflated layout: each image is decoded with
	 * bitmapOptions, scaled to a fraction of the screen or bar-area size, and placed by margins.
	 * It must run after setContentView, since every view comes from findViewById. It ends by
	 * drawing a new random target, so each call also restarts the exercise.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initXylophone()
	{
	   //Pobranie rozmiaru ekranu
	   DisplayMetrics dm = getResources().getDisplayMetrics();
	   screenWidth = dm.widthPixels;
	   screenHeight = dm.heightPixels;

	   bitmapOptions = new BitmapFactory.Options();
	   // Example: a width of 1280 gives 1280/1920 ≈ 0.67, not over 0.7 but over 0.4, so images
	   // decode at half size before createScaledBitmap brings them to their exact target size.
	   bitmapOptions.inSampleSize = calculateSampleSize(screenWidth);
	   bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;


	   //##########
	   // HIPEK
	   //##########
	   hipekLayout = findViewById(R.id.hipekLayout);

	   //Hipek
	   int rozmiarHipka1X = 1700;
	   int rozmiarHipka1Y = 900;
	   imageView = findViewById(R.id.hipek);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hipopotam_bez_uszu, bitmapOptions);
	   // Scaled to 1700/1920 of the screen width and 900/1080 of its height; on a 1280 by 720
	   // screen that is 1133 by 600 pixels.
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * rozmiarHipka1X / 1920f), (int) (screenHeight * rozmiarHipka1Y / 1080f), true);
	   imageView.setImageBitmap(bitmap);

	   RelativeLayout.LayoutParams hipekParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
	   imageView.setLayoutParams(hipekParams);

	   //Lewe ucho
	   leweUcho = findViewById(R.id.leweUcho);
	   RelativeLayout.LayoutParams leweUchoParams = (RelativeLayout.LayoutParams) leweUcho.getLayoutParams();
	   // Ear margins are screen fractions: 0.484375 of a 1920 wide screen is 930 px from the left.
	   leweUchoParams.leftMargin = (int) (0.484375f * screenWidth);
	   leweUchoParams.topMargin = (int) (0.24074075f * screenHeight);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leweucho, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 110 / 1920f), (int) (screenHeight * 110 / 1080f), true);
	   leweUcho.setImageBitmap(bitmap);
	   leweUcho.setLayoutParams(leweUchoParams);
	   leweUcho.startAnimation(animacjaLewegoUcha);
	   // Restarting the animation from onAnimationEnd makes the ear move in an endless loop; the
	   // listener refers to the field, so after a resume it restarts the newly found view.
	   animacjaLewegoUcha.setAnimationListener(new Animation.AnimationListener()
	   {

		   @Override
		   public void onAnimationStart(Animation animation)
		   {
		   }

		   @Override
		   public void onAnimationRepeat(Animation animation)
		   {
		   }

		   @Override
		   public void onAnimationEnd(Animation animation)
		   {
			   leweUcho.startAnimation(animacjaLewegoUcha);
		   }
	   });

	   //Prawe ucho
	   praweUcho = findViewById(R.id.praweUcho);
	   RelativeLayout.LayoutParams praweUchoParams = (RelativeLayout.LayoutParams) praweUcho.getLayoutParams();
	   praweUchoParams.leftMargin = (int) (0.5520833f * screenWidth);
	   praweUchoParams.topMargin = (int) (0.20925926f * screenHeight);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.praweucho, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 110 / 1920f), (int) (screenHeight * 110 / 1080f), true);
	   praweUcho.setImageBitmap(bitmap);
	   praweUcho.setLayoutParams(praweUchoParams);
	   praweUcho.startAnimation(animacjaPrawegoUcha);
	   // Same endless restart as the left ear, with its own animation object.
	   animacjaPrawegoUcha.setAnimationListener(new Animation.AnimationListener()
	   {

		   @Override
		   public void onAnimationStart(Animation animation)
		   {
		   }

		   @Override
		   public void onAnimationRepeat(Animation animation)
		   {
		   }

		   @Override
		   public void onAnimationEnd(Animation animation)
		   {
			   praweUcho.startAnimation(animacjaPrawegoUcha);
		   }
	   });

	   //##########
	   // BUTTONS
	   //##########

	   //Settings button
	   settings = findViewById(R.id.buttonSettings);
	   RelativeLayout.LayoutParams settingsParams = (RelativeLayout.LayoutParams) settings.getLayoutParams();
	   settingsParams.leftMargin = (int) (screenWidth * 0.7291667f);
	   settingsParams.topMargin = (int) (screenHeight * 0.046296295f);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_settings, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 120 / 1920f), (int) (screenHeight * 100 / 1080f), true);
	   settings.setImageBitmap(bitmap);
	   settings.setLayoutParams(settingsParams);
	   // Opens SettingsActivity on top; coming back runs onResume, which rebuilds the screen with
	   // any changed setting.
	   settings.setOnClickListener(view -> startActivity(new Intent(Xylophone_ExcerciseMode.this, SettingsActivity.class)));

	   //Exit button
	   exit = findViewById(R.id.buttonExit);
	   RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) exit.getLayoutParams();
	   exitParams.leftMargin = (int) (screenWidth * 0.8333333f);
	   exitParams.topMargin = (int) (screenHeight * 0.046296295f);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_exit, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 120 / 1920f), (int) (screenHeight * 60 / 1080f), true);
	   exit.setImageBitmap(bitmap);
	   exit.setLayoutParams(exitParams);
	   // Exit goes through onBackPressed, so in baby mode it only shows the toast.
	   exit.setOnClickListener(view -> onBackPressed());

	   //PickInstrument button
	   pickInstrument = findViewById(R.id.buttonInstrument);
	   RelativeLayout.LayoutParams pickInstrumentParams = (RelativeLayout.LayoutParams) pickInstrument.getLayoutParams();
	   pickInstrumentParams.leftMargin = (int) (screenWidth * 0.625f);
	   pickInstrumentParams.topMargin = (int) (screenHeight * 0.018518519f);
	   // Icon cases follow the same index order as the sound switch in onCreate; any other index
	   // shows the vibrafon icon, the same as case 5.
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
	   // 150/1920 by 150/1080 of the screen, which is 100 by 100 px on 1280 by 720.
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 150 / 1920f), (int) (screenHeight * 150 / 1080f), true);
	   pickInstrument.setImageBitmap(bitmap);
	   pickInstrument.setLayoutParams(pickInstrumentParams);
	   pickInstrument.setOnClickListener(view -> startActivity(new Intent(Xylophone_ExcerciseMode.this, PickAnInstrumentActivity.class)));

	   //Aktualna nuta
	   currentNoteImageView = findViewById(R.id.currentNoteImageView);
	   RelativeLayout.LayoutParams currentNoteParams = (RelativeLayout.LayoutParams) currentNoteImageView.getLayoutParams();
	   currentNoteParams.leftMargin = (int) (screenWidth * 0.16666667f);
	   currentNoteParams.topMargin = (int) (screenHeight * 0.027777778f);
		// Placeholder target; the setDzwiekINutka call at the end of this method replaces it with
		// the random one.
		setImage(R.drawable.do1);
	   currentNoteImageView.setLayoutParams(currentNoteParams);

	   //##########
	   // BLASZKI
	   //##########

	   //Rozmiar Xylophone
	   xylophoneWidth = (int) (screenWidth * 0.6770833f);
	   xylophoneHeight = (int) (screenWidth * 0.66666667f * (9f / 16f));

	   //Blaszkii stelarze
	   blaszkiLayout = findViewById(R.id.blaszkiLayout);
	   // Replaces the XML size with the computed one and pins the area to the bottom left corner.
	   RelativeLayout.LayoutParams blaszkiParams = new RelativeLayout.LayoutParams(xylophoneWidth, xylophoneHeight);
	   blaszkiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   blaszkiParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	   blaszkiLayout.setLayoutParams(blaszkiParams);

	   //Stelarz gora
	   stelaz_gora = findViewById(R.id.stelaz_gora);
	   RelativeLayout.LayoutParams stelaz_goraParams = (RelativeLayout.LayoutParams) stelaz_gora.getLayoutParams();
	   stelaz_goraParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	   stelaz_goraParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	   stelaz_goraParams.topMargin = (int) (xylophoneHeight * 0.109375f);
	   stelaz_goraParams.leftMargin = (int) (xylophoneWidth * 0.02f);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stelaz1v2, bitmapOptions);
	   // Both frame pieces span the full bar-area width and 4/13 of its height; the top one sits
	   // 0.109375 of the height from the top, the bottom one 0.1875 from the bottom.
	   bitmap = Bitmap.createScaledBitmap(bitmap, xylophoneWidth, (int) (xylophoneHeight * 4 / 13f), true);
	   stelaz_gora.setImageBitmap(bitmap);
	   stelaz_gora.setLayoutParams(stelaz_goraParams);

	   //STELARZ DOL
	   stelaz_dol = findViewById(R.id.stelaz_dol);
	   RelativeLayout.LayoutParams stelaz_dolParams = (RelativeLayout.LayoutParams) stelaz_dol.getLayoutParams();
	   stelaz_dolParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	   stelaz_dolParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   stelaz_dolParams.bottomMargin = (int) (xylophoneHeight * 0.1875f);
	   stelaz_dolParams.leftMargin = (int) (xylophoneWidth * 0.02f);
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stelaz2v2, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, xylophoneWidth, (int) (xylophoneHeight * 4 / 13f), true);
	   stelaz_dol.setImageBitmap(bitmap);
	   stelaz_dol.setLayoutParams(stelaz_dolParams);

	   //##########
	   // NOTES
	   //##########
	   
	   //------------------------
	   // DO
	   //------------------------
	   
	   //Pobieranie view
	   do1 = findViewById(R.id.do1);

	   //Create layout params
	   RelativeLayout.LayoutParams do1LayoutParams = (RelativeLayout.LayoutParams) do1.getLayoutParams();
	   // Bar geometry: each next bar is 0.055 of the area height shorter and its top margin grows
	   // by half that, 0.0275, so every bar's middle sits at 0.4725 of the area height (do: 0.0275
	   // + 0.89/2). Left margins step by 0.12 of the area width from 0.05 to 0.89, and each bar is
	   // 0.0988 wide, which leaves a gap between bars.
	   do1LayoutParams.topMargin = (int) (xylophoneHeight * 0.055f / 2);
	   do1LayoutParams.leftMargin = (int) (xylophoneWidth * 0.05f);
	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do_off, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.89f), true);
	   do1.setImageBitmap(bitmap);
	   //Apply layout params
	   do1.setLayoutParams(do1LayoutParams);
	   do1Params = do1LayoutParams;
	   
		//Obsluga przycisku
	   do1.setOnTouchListener((view, event) -> {
		   if (event.getAction() == MotionEvent.ACTION_DOWN) {
			   if(randomNote == 0) {
				   //Dodanie dzwieku
				   pulseBar(do1.getId());

				   Statics.playSound(getApplicationContext(), 0);

				   //Dodanie animacji nutki
				   animacjaNutki(0);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else {
				   Random rand = new Random();
				   // nextInt(4) yields 0 to 3, so the miss sound is one of WRONG_0 to WRONG_0 + 3;
				   // a draw of 2 plays WRONG_0 + 2.
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(do1.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // RE
	   //------------------------
	   
	 //Pobieranie view
	   re = findViewById(R.id.re);

	   //Create layout params
	   RelativeLayout.LayoutParams reLayoutParams = (RelativeLayout.LayoutParams) re.getLayoutParams();
	   reLayoutParams.topMargin = (int) (xylophoneHeight * 0.11f / 2);
	   reLayoutParams.leftMargin = (int) (xylophoneWidth * 0.17f);
	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.re_off, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.835f), true);
	   re.setImageBitmap(bitmap);
	   //Apply layout params
	   re.setLayoutParams(reLayoutParams);
	   reParams = reLayoutParams;
	   
		//Obsluga przycisku
	   re.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   if(randomNote == 1)
			   {
				   //Dodanie dzwieku
				   pulseBar(re.getId());

				   Statics.playSound(getApplicationContext(), 1);

				   //Dodanie animacji nutki
				   animacjaNutki(1);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(re.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // MI
	   //------------------------

	   //Pobieranie view
	   mi = findViewById(R.id.mi);

	   //Create layout params
	   RelativeLayout.LayoutParams miLayoutParams = (RelativeLayout.LayoutParams) mi.getLayoutParams();
	   miLayoutParams.topMargin = (int) (xylophoneHeight * 0.165f / 2);
	   miLayoutParams.leftMargin = (int) (xylophoneWidth * 0.29f);
	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mi_off, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.78f), true);
	   mi.setImageBitmap(bitmap);
	   //Apply layout params
	   mi.setLayoutParams(miLayoutParams);
	   miParams = miLayoutParams;
	   
		//Obsluga przycisku
	   mi.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   if(randomNote == 2)
			   {
				   //Dodanie dzwieku
				   pulseBar(mi.getId());

				   Statics.playSound(getApplicationContext(), 2);

				   //Dodanie animacji nutki
				   animacjaNutki(2);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(mi.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // FA
	   //------------------------

	   //Pobieranie view
	   fa = findViewById(R.id.fa);

	   //Create layout params
	   RelativeLayout.LayoutParams faLayoutParams = (RelativeLayout.LayoutParams) fa.getLayoutParams();
	   faLayoutParams.topMargin = (int) (xylophoneHeight * 0.220f / 2);
	   faLayoutParams.leftMargin = (int) (xylophoneWidth * 0.41f);
	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fa_off, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.725f), true);
	   fa.setImageBitmap(bitmap);
	   //Apply layout params
	   fa.setLayoutParams(faLayoutParams);
	   faParams = faLayoutParams;
	   
		//Obsluga przycisku
	   fa.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   if(randomNote == 3)
			   {
				   //Dodanie dzwieku
				   pulseBar(fa.getId());

				   Statics.playSound(getApplicationContext(), 3);

				   //Dodanie animacji nutki
				   animacjaNutki(3);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(fa.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // SOL
	   //------------------------

	   //Pobieranie view
	   so = findViewById(R.id.so);

	   //Create layout params
	   RelativeLayout.LayoutParams soLayoutParams = (RelativeLayout.LayoutParams) so.getLayoutParams();
	   soLayoutParams.topMargin = (int) (xylophoneHeight * 0.275f / 2);
	   soLayoutParams.leftMargin = (int) (xylophoneWidth * 0.53f);
	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sol_off, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.67f), true);
	   so.setImageBitmap(bitmap);
	   //Apply layout params
	   so.setLayoutParams(soLayoutParams);
	   soParams = soLayoutParams;
	   
		//Obsluga przycisku
	   so.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   if(randomNote == 4)
			   {
				   //Dodanie dzwieku
				   pulseBar(so.getId());

				   Statics.playSound(getApplicationContext(), 4);

				   //Dodanie animacji nutki
				   animacjaNutki(4);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(so.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // LA
	   //------------------------

	   //Pobieranie view
	   la = findViewById(R.id.la);

	   //Create layout params
	   RelativeLayout.LayoutParams laLayoutParams = (RelativeLayout.LayoutParams) la.getLayoutParams();
	   laLayoutParams.topMargin = (int) (xylophoneHeight * 0.33f / 2);
	   laLayoutParams.leftMargin = (int) (xylophoneWidth * 0.65f);
	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lo_off, bitmapOptions);
	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.615f), true);
	   la.setImageBitmap(bitmap);
	   //Apply layout params
	   la.setLayoutParams(laLayoutParams);
	   laParams = laLayoutParams;
	   
		//Obsluga przycisku
	   la.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   if(randomNote == 5)
			   {
				   //Dodanie dzwieku
				   pulseBar(la.getId());

				   Statics.playSound(getApplicationContext(), 5);

				   //Dodanie animacji nutki
				   animacjaNutki(5);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(la.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // SI
	   //------------------------

	   //Pobieranie view
	   si = findViewById(R.id.si);

	   //Create layout params
	   RelativeLayout.LayoutParams siLayoutParams = (RelativeLayout.LayoutParams) si.getLayoutParams();
	   siLayoutParams.topMargin = (int) (xylophoneHeight * 0.385f / 2);
	   siLayoutParams.leftMargin = (int) (xylophoneWidth * 0.77f);

	   //Preferencja
	   if(appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true))
	   {
		   //Zmieniam wielkosc do SI
		   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.si_off, bitmapOptions);
	   }
	   else
	   {
		   //Zmieniam wielkosc do TI
		   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ti_off, bitmapOptions);
	   }

	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.56f), true);
	   si.setImageBitmap(bitmap);
	   //Apply layout params
	   si.setLayoutParams(siLayoutParams);
	   siParams = siLayoutParams;
	   
		//Obsluga przycisku
	   si.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   if(randomNote == 6)
			   {
				   //Dodanie dzwieku
				   pulseBar(si.getId());

				   Statics.playSound(getApplicationContext(), 6);

				   //Dodanie animacji nutki
				   animacjaNutki(6);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(si.getId());
			   }
		   }
		   return false;
	   });

	   //------------------------
	   // DO2
	   //------------------------

	   //Pobieranie view
	   do2 = findViewById(R.id.do2);

	   //Create layout params
	   RelativeLayout.LayoutParams do2LayoutParams = (RelativeLayout.LayoutParams) do2.getLayoutParams();
	   do2LayoutParams.topMargin = (int) (xylophoneHeight * 0.440f / 2);
	   do2LayoutParams.leftMargin = (int) (xylophoneWidth * 0.89f);

	   //Zmieniam wielkosc
	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.do2_off, bitmapOptions);

	   bitmap = Bitmap.createScaledBitmap(bitmap, (int) (xylophoneWidth * 0.09876543f), (int) (xylophoneHeight * 0.505f), true);
	   do2.setImageBitmap(bitmap);
	   //Apply layout params
	   do2.setLayoutParams(do2LayoutParams);
	   do2Params = do2LayoutParams;
	   
		//Obsluga przycisku
	   do2.setOnTouchListener((view, event) -> {
		   if(event.getAction() == MotionEvent.ACTION_DOWN)
		   {
			   // This bar is index 7 in blaszki, animacjaNutki and the sounds.
			   if(randomNote == 7)
			   {
				   //Dodanie dzwieku
				   pulseBar(do2.getId());

				   Statics.playSound(getApplicationContext(), 7);

				   //Dodanie animacji nutki
				   animacjaNutki(7);

				   //Kolejna nutka
				   randomNote = new Random().nextInt(8);
				   setDzwiekINutka(randomNote);
			   }
			   else
			   {
				   Random rand = new Random();
				   int random = Xylophone_PlayMode.WRONG_0 + rand.nextInt(4);
				   Statics.playSound(Statics.contextApp, random);
				   pulseBar(do2.getId());
			   }
		   }
		   return false;
	   });

	   //##########
	   // MISC
	   //##########

	   hipekLayout = findViewById(R.id.hipekLayout);

	   //Obsluga blaszek
	   blaszki = new ImageView[8];
	   blaszki[0] = do1;
	   blaszki[1] = re;
	   blaszki[2] = mi;
	   blaszki[3] = fa;
	   blaszki[4] = so;
	   blaszki[5] = la;
	   blaszki[6] = si;
	   blaszki[7] = do2;

	   //Losuje nastepny dzwiek
	   randomNote = new Random().nextInt(8);
	   setDzwiekINutka(randomNote);
	}
	
   /**
    * Maps a bar index 0 to 7 to its note picture in the target view; any other value leaves the
    * current picture as it is.
    */
   private void setDzwiekINutka(int number)
   {
	   switch(number)
	   {
	   case 0:
		setImage(R.drawable.do1);
		break;

	   case 1:
		setImage(R.drawable.re);
		break;

	   case 2:
		setImage(R.drawable.mi);
		break;

	   case 3:
		setImage(R.drawable.fa);
		break;

	   case 4:
		setImage(R.drawable.sol);
		break;

	   case 5:
		setImage(R.drawable.la);
		break;

	   case 6:
		setImage(R.drawable.si);
		break;

	   case 7:
		setImage(R.drawable.do2);
		break;
	   }
   }

   /**
    * Decodes with the shared options and scales to 240/1920 by 240/1080 of the screen, 160 by 160
    * px on 1280 by 720. It needs bitmapOptions and currentNoteImageView from initXylophone, so it
    * cannot run before that.
    */
   private void setImage(int drawable)
   {
   	bitmap = BitmapFactory.decodeResource(getResources(), drawable, bitmapOptions);
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * 240 / 1920f), (int) (screenHeight * 240 / 1080f), true);
   	currentNoteImageView.setImageBitmap(bitmap);
   }

	/**
	 * Shows the note picture for a hit and runs the shared note animation on one reused ImageView.
	 * The view is square, 0.14285715 (one seventh) of the screen height per side, placed at 0.677
	 * of the width and 0.556 of the height; on 1280 by 720 that is 102 px square at (866, 400).
	 */
	private void animacjaNutki(int index)
	{
      // Created once and reused for every hit, including across resumes.
      if(nutkaImageView1 == null){nutkaImageView1 = new ImageView(this);}

      //Ustawienie parametrow
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(screenHeight * 0.14285715f), (int)(screenHeight * 0.14285715f));
      params.leftMargin = (int)(screenWidth * 0.6770833f);
      params.topMargin = (int)(screenHeight * 0.5555556f);
      nutkaImageView1.setLayoutParams(params);

      if(nutkaImageView1 != null)
      {
         switch(index)
         {
            case 0:
               animation(R.drawable.nuta_do);
               break;

            case 1:
               animation(R.drawable.nuta_re);
               break;

            case 2:
               animation(R.drawable.nuta_mi);
               break;

            case 3:
               animation(R.drawable.nuta_fa);
               break;

            case 4:
               animation(R.drawable.nuta_sol);
               break;

            case 5:
               animation(R.drawable.nuta_la);
               break;

            case 6:
               // Same preference as the si bar image, so the floating note matches the bar label.
               if(appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true))
               {
                  animation(R.drawable.nuta_si);
               }
               else
               {
                  animation(R.drawable.nuta_ti);
               }
               break;

            case 7:
               animation(R.drawable.nuta_do2);
               break;
         }
      }

      //Animacja
      if(hipekLayout.getChildCount() == 10)
      {
         hipekLayout.addView(nutkaImageView1);
      }

      // Replaces the listener on each hit; when the animation ends the picture is cleared, so the
      // view shows nothing until the next hit.
      animacjaNutki.setAnimationListener(new Animation.AnimationListener()
      {
         @Override
         public void onAnimationStart(Animation animation)
         {
         }

         @Override
         public void onAnimationRepeat(Animation animation)
         {
         }

         @Override
         public void onAnimationEnd(Animation animation)
         {
            nutkaImageView1.setImageResource(0);
         }
      });

      if(nutkaImageView1 != null)
      {
         nutkaImageView1.startAnimation(animacjaNutki);
      }
	}
   /**
    * Sets the floating note's picture and records it in currentNutkaId.
    */
   private void animation(int nuta)
   {
   	nutkaImageView1.setImageResource(nuta);
		currentNutkaId = nuta;
   }

	/**
	 * Scales the bar from 95% to 105% of its size around its centre in 20 ms (barResizeScale 0.1
	 * gives 1 - 0.05 and 1 + 0.05); without fillAfter the bar is drawn at normal size once it
	 * ends. An id not found in the current layout does nothing.
	 */
	private void pulseBar(int id) {
			ImageView view = findViewById(id);
			if(view!=null) {
				ScaleAnimation scaleAnimation = new ScaleAnimation((1-barResizeScale/2), (1+barResizeScale/2), (1-barResizeScale/2), (1+barResizeScale/2),
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(20);
				view.startAnimation(scaleAnimation);
			}
	}


   /**
    * Any call opens SettingsActivity; returning false keeps a menu from being shown.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      startActivity(new Intent(Xylophone_ExcerciseMode.this, SettingsActivity.class));
      return false;
   }

   /**
    * DEFAULT_BABY_MODE defaults to true, so unless it is stored as false, back and the exit button
    * only show a toast and the activity stays open.
    */
   @Override
	public void onBackPressed()
	{
      if(appPrefs.getBoolean(Constants.DEFAULT_BABY_MODE, true))
      {
         Toast.makeText(getApplicationContext(), R.string.baby_mode_info, Toast.LENGTH_SHORT).show();
      }
      else
      {
         super.onBackPressed();
      }
	}

   /**
    * Detaches the reused note view when hipekLayout holds 11 children, the count after
    * animacjaNutki added it, so the next resume can add it to the newly inflated layout.
    */
   @Override
   protected void onPause()
   {
      if(hipekLayout.getChildCount() == 11)
      {
         hipekLayout.removeView(nutkaImageView1);
      }
      super.onPause();
   }

	/**
	 * Picks a decode downsampling factor from the screen width as a share of 1920: over 0.7 gives
	 * 1, over 0.4 gives 2, anything else 4. For example a width of 1920 gives 1, 1080 gives 2 and
	 * 720 gives 4.
	 */
	protected static int calculateSampleSize(int width) {
		if (width / 1920f > 0.7f)
			return 1;
		if (width / 1920f >0.4f)
			return 2;
		return 4;
	}
}
