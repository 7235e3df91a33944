/*
 * List screen for choosing the sound set. onCreate builds two parallel lists, instrument names and
 * icon ids, and an adapter that fills each row's label and icon by position. A tap stores the
 * position in Statics.currentInstrumentIndex, calls the Statics loader for that position, and then
 * leaves as if back were pressed. The name order, the icon order and the switch cases must all
 * stay aligned.
 */
package pl.weldevo.bestxylophone;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class PickAnInstrumentActivity extends ListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index of each name is the value passed to the switch in onListItemClick: Dog is 0
        // and Marimbafon is 9.
        ArrayList<String> values = new ArrayList<>();
        values.add("Dog");
        values.add("Cat");
        values.add("Agogo");
        values.add("Woodblock");
        values.add("Bells");
        values.add("Xylophone");
        values.add("Fret Noise");
        values.add("MusicBox");
        values.add("Synthesizer");
        values.add("Marimbafon");

        // Icons are matched to names only by index, so both lists need the same length and order;
        // a shorter list throws in getView.
        final ArrayList<Integer> values_img = new ArrayList<>();
        values_img.add(R.drawable.dog1);
        values_img.add(R.drawable.cat1);
        values_img.add(R.drawable.agogo1);
        values_img.add(R.drawable.woodenblock1);
        values_img.add(R.drawable.bells1);
        values_img.add(R.drawable.vibrafon);
        values_img.add(R.drawable.fret_noise);
        values_img.add(R.drawable.musicbox);
        values_img.add(R.drawable.syntezator1);
        values_img.add(R.drawable.marimbafon1);


        // rowlayout must contain a TextView with id label, which the base adapter fills with the
        // name, and an ImageView with id icon.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.rowlayout, R.id.label, values) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView imageView = view.findViewById(R.id.icon);
                // The icon is set on every call, so a recycled convertView never keeps the
                // previous row's image.
                imageView.setImageResource(values_img.get(position));

                return view;
            }
        };

        setListAdapter(adapter);

    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // The index is stored before the loader runs, so it is set even when the default branch is
        // taken.
        Statics.currentInstrumentIndex = position;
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
            // Position 5 (Xylophone) calls LoadSounds, the same loader the default branch uses for
            // any other position.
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

        // Closes the picker after loading, returning to whatever screen opened it.
        this.onBackPressed();
    }
}
