/*
 * Checks the settings screen: the checkboxes write to the "settings" preferences at once, and song
 * mode then follows them. It also covers the store and web links, the about text, and the
 * reset-ads button, which shows and works only when ConstRodo.inEea is true.
 */
package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.weldevo.rodo.ConstRodo;

public class SettingsTest extends Screens {

    @Test
    public void theCheckboxesSaveAtOnceAndTheModesFollowThem() {
        SettingsActivity settings = open(SettingsActivity.class);
        SharedPreferences prefs = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Each click saves straight away; the fallback of true means only a stored false passes.
        settings.findViewById(R.id.use_si_not_ti).performClick();
        assertFalse(prefs.getBoolean(Constants.USE_SI_NOT_TI, true));
        settings.findViewById(R.id.defaultBabyMode).performClick();
        assertFalse(prefs.getBoolean(Constants.DEFAULT_BABY_MODE, true));

        // Opened directly with the song_name extra that the song list sends.
        Xylophone_SongMode song = launch(Xylophone_SongMode.class,
                new Intent().putExtra("song_name", "london_bridge.xml")).get();
        // With si turned off, the si bar shows the ti_off picture.
        assertTrue(shows(song.findViewById(R.id.si), R.drawable.ti_off));
        // With baby mode off, back finishes at once and shows no toast.
        song.onBackPressed();
        assertTrue(song.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        settings.findViewById(R.id.use_si_not_ti).performClick();
        // The fallback is now false, so only a stored true passes.
        assertTrue(prefs.getBoolean(Constants.USE_SI_NOT_TI, false));
    }

    @Test
    public void theLinksOpenTheStoreAndThePages() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.link_market).performClick();
        MenuTest.assertView(shadowOf(settings).getNextStartedActivity(), "market://details?id=pl.weldevo.bestxylophone");
        settings.findViewById(R.id.link_webpage).performClick();
        MenuTest.assertView(shadowOf(settings).getNextStartedActivity(), settings.getString(R.string.website_url));

        // From here on, intents that nothing resolves throw, as in MenuTest, so the facebook link
        // shows the no-browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.link_facebook).performClick();
        assertEquals(settings.getString(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.about).performClick();
        // About replaces the content, so its first child is the text.
        TextView about = (TextView) ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(about.getText().toString().contains(settings.getString(R.string.app_name)));
        assertTrue(about.getText().toString().contains(BuildConfig.VERSION_NAME));
    }

    @Test
    public void resetAdsShowsOnlyInTheEeaAndRestartsTheApp() {
        SettingsActivity outside = open(SettingsActivity.class);
        // Screens clears inEea before each test, so the button starts hidden.
        assertEquals(View.GONE, outside.findViewById(R.id.resetAds).getVisibility());

        // The flag counts when a screen opens, so a new screen is opened after changing it.
        ConstRodo.inEea = true;
        SettingsActivity inside = open(SettingsActivity.class);
        assertEquals(View.VISIBLE, inside.findViewById(R.id.resetAds).getVisibility());
        inside.findViewById(R.id.resetAds).performClick();
        // Reset finishes settings and starts the splash screen.
        assertTrue(inside.isFinishing());
        follow(inside, SplashActivity.class);
    }
}
