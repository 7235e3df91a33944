/*
 * Checks the menu: the launcher reaches it, each button starts its screen, the web links open
 * views or show a toast when nothing can handle them, and the exit dialog's three buttons stay,
 * rate or finish. assertView is shared with the other screen tests.
 */
package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends Screens {

    @Test
    public void theLauncherOpensTheMenu() throws Exception {
        // Start.launch resolves the manifest's launcher and returns the screen that it starts.
        assertTrue(Start.launch() instanceof MenuActivity);
    }

    @Test
    public void theMenuButtonsOpenTheirScreens() {
        MenuActivity menu = open(MenuActivity.class);
        // follow takes the next started intent, so pairing each click with a follow checks the
        // buttons one at a time.
        menu.findViewById(R.id.play).performClick();
        follow(menu, Xylophone_PlayMode.class);
        menu.findViewById(R.id.excercise).performClick();
        follow(menu, Xylophone_ExcerciseMode.class);
        menu.findViewById(R.id.song).performClick();
        follow(menu, PickASongActivity.class);
        menu.findViewById(R.id.about).performClick();
        follow(menu, OtherApps.class);
        menu.findViewById(R.id.settings).performClick();
        follow(menu, SettingsActivity.class);
    }

    @Test
    public void facebookAndInternetOpenTheirPagesOrTellThatNoBrowserCan() {
        MenuActivity menu = open(MenuActivity.class);
        menu.findViewById(R.id.facebook).performClick();
        assertView(shadowOf(menu).getNextStartedActivity(), menu.getString(R.string.facebook_url));
        menu.findViewById(R.id.internet).performClick();
        assertView(shadowOf(menu).getNextStartedActivity(), menu.getString(R.string.website_url));

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
        // that no activity resolves, so this next click finds no browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.internet).performClick();
        assertEquals(menu.getString(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Compares the action and the parsed Uri only; other extras and flags are not checked.
     */
    static void assertView(Intent intent, String address) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(address), intent.getData());
    }

    @Test
    public void theExitDialogFinishesDismissesOrRatesTheApp() {
        MenuActivity menu = open(MenuActivity.class);
        menu.findViewById(R.id.exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Negative closes the dialog and leaves the menu open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal and any posted work run before the checks.
        idle(20);
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Neutral opens this package's store page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(20);
        assertView(shadowOf(menu).getNextStartedActivity(), "market://details?id=pl.weldevo.bestxylophone");

        menu.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertTrue(menu.isFinishing());
    }
}
