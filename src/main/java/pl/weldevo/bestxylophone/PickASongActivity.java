/*
 * Song picker: each of seven buttons, drawn in the kids font, starts Xylophone_SongMode with one
 * extra, "song_name", holding an XML file name. That key and those names are the only data passed,
 * so changing either changes which song the song mode receives. No result comes back; pressing
 * back in the song mode returns here.
 */
package pl.weldevo.bestxylophone;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

public class PickASongActivity extends AppCompatActivity {

    public Button songOfJoy;
    public Button brotherJohn;
    public Button londonBridge;
    public Button mcDonald;
    public Button kitten;
    public Button twinkle;
    public Button row;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all seven button ids, or the setTypeface calls below fail on
        // null.
        setContentView(R.layout.activity_pickasong);

        /* ====================================================================================== */
        /* Init */

        songOfJoy = findViewById(R.id.songOfJoy);
        brotherJohn = findViewById(R.id.brotherJohn);
        londonBridge = findViewById(R.id.londonBridge);
        mcDonald = findViewById(R.id.mcDonald);
        kitten = findViewById(R.id.kitten);
        twinkle = findViewById(R.id.twinkle);
        row = findViewById(R.id.row);

        /* ====================================================================================== */
        /* Set font */

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "kids_font.ttf");

        // One Typeface is loaded from assets and shared by every button.
        songOfJoy.setTypeface(myTypeface);
        brotherJohn.setTypeface(myTypeface);
        londonBridge.setTypeface(myTypeface);
        mcDonald.setTypeface(myTypeface);
        kitten.setTypeface(myTypeface);
        twinkle.setTypeface(myTypeface);
        row.setTypeface(myTypeface);

        /* ====================================================================================== */
        /* Click listeners */


        songOfJoy.setOnClickListener(view -> {
            // E.g. the first button sends "oda_do_radosci.xml". Every listener builds a new
            // intent, so no extras carry over between taps.
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "oda_do_radosci.xml");
            startActivity(songMode);
        });

        brotherJohn.setOnClickListener(view -> {
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "frere_jaques.xml");
            startActivity(songMode);
        });

        londonBridge.setOnClickListener(view -> {
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "london_bridge.xml");
            startActivity(songMode);
        });


        mcDonald.setOnClickListener(view -> {
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "mac_donald.xml");
            startActivity(songMode);
        });

        kitten.setOnClickListener(view -> {
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "wlazl_kotek.xml");
            startActivity(songMode);
        });

        twinkle.setOnClickListener(view -> {
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "twinkle_twinkle.xml");
            startActivity(songMode);
        });

        // The last button sends "row_row.xml" with the same key as the others.
        row.setOnClickListener(view -> {
            Intent songMode = new Intent(this, Xylophone_SongMode.class);
            songMode.putExtra("song_name", "row_row.xml");
            startActivity(songMode);
        });


    }
}
