/*
 * Settings screen. It shows three link buttons (store page, website, facebook), two checkboxes
 * saved to the private "settings" preferences under the Constants keys, and an about button that
 * swaps the whole content view for the about layout. A reset-ads button is shown only when
 * ConstRodo.isIsInEea is true. onCreate opens the preferences before initListeners runs, because
 * the listeners read and write through the shared static fields.
 */
package pl.weldevo.bestxylophone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import pl.weldevo.netigenapi.Utils;
import pl.weldevo.rodo.ConstRodo;

public class SettingsActivity extends AppCompatActivity {
    public Button link_market;
    public Button link_webpage;
    public Button link_facebook;
    public CheckBox use_si_not_ti;
    public CheckBox defaultBabyMode;
    public Button about;

    /**
     * Static and reassigned on every onCreate; the checkbox listeners write through this editor.
     */
    public static SharedPreferences appPrefs;
    public static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* ****************************************************************************** */
        /* Set view */

        setContentView(R.layout.activity_settings);

        // Every launch opens the same private preferences file, "settings".
        appPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = appPrefs.edit();

        /* ****************************************************************************** */
        /* Find views */

        link_market = findViewById(R.id.link_market);
        link_webpage = findViewById(R.id.link_webpage);
        link_facebook = findViewById(R.id.link_facebook);
        use_si_not_ti = findViewById(R.id.use_si_not_ti);
        defaultBabyMode = findViewById(R.id.defaultBabyMode);
        about = findViewById(R.id.about);

        /* ****************************************************************************** */
        /* Set font */

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "kids_font.ttf");

        link_market.setTypeface(myTypeface);
        link_webpage.setTypeface(myTypeface);
        link_facebook.setTypeface(myTypeface);
        use_si_not_ti.setTypeface(myTypeface);
        defaultBabyMode.setTypeface(myTypeface);
        about.setTypeface(myTypeface);

        View resetAds = findViewById(R.id.resetAds);

        // Outside the EEA the button is hidden and gets no listener.
        if (ConstRodo.isIsInEea()) {
            resetAds.setOnClickListener(view ->
                    ConstRodo.resetRodoSetings(SettingsActivity.this, SplashActivity.class ));

            about.setTypeface(myTypeface);
        } else {
            // GONE also removes the button's space from the layout, not just its drawing.
            resetAds.setVisibility(View.GONE); // reset ads button gone
        }

        /* ****************************************************************************** */
        /* Set listeners */

        initListeners();


    }

    /* ********************************************************************************* */
    /* Functions */

    private void initListeners(){
        // Store page for this app's own package.
        link_market.setOnClickListener(view -> Utils.openMarketLink(this, getPackageName()));

        link_webpage.setOnClickListener(view -> {
            String url = getString(R.string.website_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
            }
        });

        link_facebook.setOnClickListener(view -> {
            String url = getString(R.string.facebook_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
            }
        });

        /* ************************************************************************************* */

        use_si_not_ti.setChecked(appPrefs.getBoolean(Constants.USE_SI_NOT_TI, true));
        // The listener is attached only after setChecked, so loading the saved value does not
        // write it straight back. A missing key defaults to true.
        use_si_not_ti.setOnCheckedChangeListener((compoundButton, b) -> {
            if (use_si_not_ti.isChecked()){
                editor.putBoolean(Constants.USE_SI_NOT_TI, true);
                // commit writes to disk synchronously before the listener returns.
                editor.commit();
            }
            else{
                editor.putBoolean(Constants.USE_SI_NOT_TI, false);
                editor.commit();
            }
        });

        // Same pattern as above: the saved value, or true when absent, is shown before the
        // listener is attached.
        defaultBabyMode.setChecked(appPrefs.getBoolean(Constants.DEFAULT_BABY_MODE, true));
        defaultBabyMode.setOnCheckedChangeListener((compoundButton, b) -> {
            if (defaultBabyMode.isChecked()){
                editor.putBoolean(Constants.DEFAULT_BABY_MODE, true);
                editor.commit();
            }
            else{
                editor.putBoolean(Constants.DEFAULT_BABY_MODE, false);
                editor.commit();
            }
        });

        /* ****************************************************************************** */
        /* About listener */

        about.setOnClickListener(view -> setContentView(R.layout.about));

    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
