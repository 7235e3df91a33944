/*
 * Checks the instrument list, which stores the chosen row position and closes, and the other-apps
 * screen, which lists ten titles in two columns and opens store pages.
 */
package pl.weldevo.bestxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InstrumentsAndOtherAppsTest extends Screens {

    @Test
    public void theInstrumentListHasTenRowsAndAChoiceLoadsItAndGoesBack() {
        PickAnInstrumentActivity list = open(PickAnInstrumentActivity.class);
        ListView rows = list.getListView();
        // Ten rows, and row 9 reads as the marimba.
        assertEquals(10, rows.getAdapter().getCount());
        View marimba = rows.getAdapter().getView(9, null, rows);
        assertEquals("Marimbafon", ((TextView) marimba.findViewById(R.id.label)).getText().toString());

        // Clicking stores the row position as the instrument index and finishes the list.
        shadowOf(rows).performItemClick(9);
        assertEquals(9, Statics.currentInstrumentIndex);
        assertTrue(list.isFinishing());
    }

    @Test
    public void otherAppsListsTenAppsWithoutThisOneAndOpensTheirStorePages() {
        OtherApps other = open(OtherApps.class);
        List<String> titles = new ArrayList<>();
        for (int column : new int[]{R.id.leftLayout, R.id.rightLayout}) {
            RelativeLayout layout = other.findViewById(column);
            // The titles sit at odd child indexes 1, 3, 5 and so on; the even children, such as
            // child 0 clicked below, are skipped.
            for (int i = 1; i < layout.getChildCount(); i += 2)
                titles.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        assertEquals(10, titles.size());
        // The list leaves out the title with index 6.
        assertFalse(titles.contains(other.getString(R.string.other_title6)));

        ((RelativeLayout) other.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        // The first child of the right column opens the store page for other_url2.
        MenuTest.assertView(shadowOf(other).getNextStartedActivity(), "market://details?id=" + other.getString(R.string.other_url2));

        other.onBackPressed();
        assertTrue(other.isFinishing());
        // Back finishes the screen and also starts the menu.
        follow(other, MenuActivity.class);
    }
}
