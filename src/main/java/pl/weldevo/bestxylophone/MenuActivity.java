/*
 * Main menu screen. The overrides give the banner base class its ad container, AdMob ids,
 * full-screen flag and layout. onCreate then sizes and places each view as a fraction of the
 * screen's pixel width and height, and wires its click. Play and settings start their activities
 * directly. Exercise, songs and the about button hand their intent to the ad manager's
 * showFullScreenIfAvailable. The two link icons open a browser, and both the exit button and the
 * back key open the same confirm dialog.
 */
package pl.weldevo.bestxylophone;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import pl.weldevo.netigenapi.BaseBannerActivity;
import pl.weldevo.netigenapi.Utils;

public class MenuActivity extends BaseBannerActivity {

    public ImageView play;
    public ImageView excercise;
    public ImageView song;
    public ImageView about;
    public ImageView exit;

    public ImageView cymbalki;
    public ImageView facebook;
    public ImageView settings;
    public ImageView internet;


    @Override
    public RelativeLayout getBannerRelativeLayout() {
        // Looks up the ad container in the menu layout; findViewById returns null if that id is
        // not in the inflated view tree.
        return findViewById(R.id.adsLayout);
    }

    @Override
    public String getAdmobAppID() {
        return Const.ADMOB_APP_ID;
    }

    @Override
    public String getBannerId() {
        return Const.BANNER_ID;
    }

    @Override
    public boolean isMultiFullScreenApp() {
        return true;
    }

    @Override
    public String getFullScreenId() {
        return Const.FULL_SCREEN_ID;
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This class never calls setContentView, so every findViewById below relies on the layout
        // already being in place once super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The fractions below are applied to the pixel size read next, so they assume portrait
        // dimensions; e.g. width 1080 and height 1920.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        play = findViewById(R.id.play);
        // On 1080×1920 each menu button is 849 wide (0.787037 × 1080 = 849.99…, and the int cast
        // truncates) and 150 tall. The top margins work out to 180, 380, 580, 780 and 980, leaving
        // a 50 px gap between buttons.
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams((int) (width * 0.787037f), (int) (height * 0.078125f));
        playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playParams.topMargin = (int) (height * 0.093750f);
        play.setLayoutParams(playParams);
        // Play starts its activity directly; only the other menu entries go through the ad
        // manager.
        play.setOnClickListener(view -> startActivity(new Intent(MenuActivity.this, Xylophone_PlayMode.class)));

        excercise = findViewById(R.id.excercise);
        RelativeLayout.LayoutParams excerciseParams = new RelativeLayout.LayoutParams((int) (width * 0.787037f), (int) (height * 0.078125f));
        excerciseParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        excerciseParams.topMargin = (int) (height * 0.19791667f);
        excercise.setLayoutParams(excerciseParams);
        excercise.setOnClickListener(view -> {
            Intent launchIntent = new Intent(MenuActivity.this, Xylophone_ExcerciseMode.class);
            // The intent is never passed to startActivity here; the exercise screen is opened only
            // through the ad manager's showFullScreenIfAvailable call.
            getAdmobManager().showFullScreenIfAvailable(launchIntent, false);
        });

        song = findViewById(R.id.song);
        RelativeLayout.LayoutParams songParams = new RelativeLayout.LayoutParams((int) (width * 0.787037f), (int) (height * 0.078125f));
        songParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        songParams.topMargin = (int) (height * 0.30208334f);
        song.setLayoutParams(songParams);
        song.setOnClickListener(view -> {
            Intent launchIntent = new Intent(MenuActivity.this, PickASongActivity.class);
            getAdmobManager().showFullScreenIfAvailable(launchIntent, false);
        });

        about = findViewById(R.id.about);
        RelativeLayout.LayoutParams aboutParams = new RelativeLayout.LayoutParams((int) (width * 0.787037f), (int) (height * 0.078125f));
        aboutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        aboutParams.topMargin = (int) (height * 0.406250f);
        about.setLayoutParams(aboutParams);
        about.setOnClickListener(view -> {
                // The about button leads to the OtherApps list, with the same ad manager hand-off
                // as exercise and songs.
                Intent launchIntent = new Intent(MenuActivity.this, OtherApps.class);
            getAdmobManager().showFullScreenIfAvailable(launchIntent, false);
        });

        exit = findViewById(R.id.exit);
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams((int) (width * 0.787037f), (int) (height * 0.078125f));
        exitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        exitParams.topMargin = (int) (height * 0.5104167f);
        exit.setLayoutParams(exitParams);
        // Shares MenuExit with the back key, so both paths show the same dialog.
        exit.setOnClickListener(view -> MenuExit());


        cymbalki = findViewById(R.id.cymbalki);
        // Anchored to the bottom-right corner with no click listener; on 1080×1920 it is 999 ×
        // 615.
        RelativeLayout.LayoutParams cymbalkiParams = new RelativeLayout.LayoutParams((int) (width * 0.9259259f), (int) (height * 0.3203125f));
        cymbalkiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cymbalkiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cymbalki.setLayoutParams(cymbalkiParams);

        facebook = findViewById(R.id.facebook);
        // Both sides come from the width, so the icon stays square (109 px on a 1080-wide screen).
        // It has no centring rule, so its margins count from the parent's top-left: left 90, top
        // 1350. Settings and internet sit on the row at top 1200, at left 90 and 230.
        RelativeLayout.LayoutParams facebookParams = new RelativeLayout.LayoutParams((int) (width * 0.10185185f), (int) (width * 0.10185185f));
        facebookParams.leftMargin = (int) (width * 0.083333336f);
        facebookParams.topMargin = (int) (height * 0.7031250f);
        facebook.setLayoutParams(facebookParams);
        facebook.setOnClickListener(view -> {
            String url = getString(R.string.facebook_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // If no installed app handles ACTION_VIEW for the URL, startActivity throws
            // ActivityNotFoundException; the catch turns that into a toast instead of a crash.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
            }
        });

        settings = findViewById(R.id.settings);
        RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams((int) (width * 0.10185185f), (int) (width * 0.10185185f));
        settingsParams.leftMargin = (int) (width * 0.083333336f);
        settingsParams.topMargin = (int) (height * 0.6250000f);
        settings.setLayoutParams(settingsParams);
        settings.setOnClickListener(view -> {
            Intent launchIntent = new Intent(MenuActivity.this, SettingsActivity.class);
            // Settings opens directly, without the ad manager.
            startActivity(launchIntent);
        });

        internet = findViewById(R.id.internet);
        RelativeLayout.LayoutParams internetParams = new RelativeLayout.LayoutParams((int) (width * 0.10185185f), (int) (width * 0.10185185f));
        internetParams.leftMargin = (int) (width * 0.21296297f);
        internetParams.topMargin = (int) (height * 0.6250000f);
        internet.setLayoutParams(internetParams);
        internet.setOnClickListener(view -> {
            String url = getString(R.string.website_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the menu by itself; only
        // the dialog's OK button finishes it.
        MenuExit();
    }

    private void MenuExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.menu_exit_title));
        builder.setMessage(getString(R.string.menu_exit));
        // OK finishes the menu. Cancel has an empty handler, so the dialog just closes.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> finish());
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });
        // The neutral button opens the store page for this app's own package name.
        builder.setNeutralButton(getString(R.string.rate_me), (dialog, which) -> Utils.openMarketLink(this, getPackageName()));
        builder.show();
    }

}
