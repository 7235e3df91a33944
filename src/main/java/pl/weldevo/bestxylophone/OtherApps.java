/*
 * Landscape screen that lists other apps from numbered resources: drawable iconN, string
 * other_titleN and string other_urlN, for N = 1 to 11. Each entry is an icon and a title, built in
 * code and placed alternately in the left and right half layouts, two per row. The entry whose
 * other_url equals this app's package is left out. Tapping either view of an entry opens its store
 * page, and back goes to a new MenuActivity.
 */
package pl.weldevo.bestxylophone;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.weldevo.netigenapi.Utils;

public class OtherApps extends AppCompatActivity {

    /**
     * Text colour for every app title.
     */
    public static final int COLOR = Color.BLACK;

    Typeface myTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.otherapps_layout);

        TextView topTextView = findViewById(R.id.id_otherapps_top);
        myTypeface = Typeface.createFromAsset(getAssets(), "kids_font.ttf");
        topTextView.setTypeface(myTypeface);
        // Only resources numbered 1 to 11 are read.
        loadLayout(11);

    }


    private void loadLayout(int otherAppsCount) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Half the screen width, because each column layout holds one half; e.g. 1920 wide gives
        // 960.
        int DISPLAY_WIDTH = dm.widthPixels / 2;
        int DISPLAY_HEIGHT = dm.heightPixels;


        RelativeLayout leftLayout = findViewById(R.id.leftLayout);
        RelativeLayout rightLayout = findViewById(R.id.rightLayout);

        // skip shifts every entry after this app's own one back by one slot, so the columns keep
        // alternating without a hole. It is set to 1 rather than incremented, so it compensates a
        // single skipped entry.
        int skip = 0;
        for (int i = 0; i < otherAppsCount; i++) {
            // row index
            int item_position = i - skip;
            // Row number, two entries per row; e.g. with this app at i = 3, entry i = 4 gets
            // item_position 3 and lands in row 1, right column.
            int index = item_position / 2;

            // Resources are one-based: i = 0 reads icon1, other_title1 and other_url1.
            int drawableId = getDrawableIdFromName("icon", i + 1);
            String title = getStringFromName("other_title", i + 1);
            String apkUrl = getStringFromName("other_url", i + 1);

            // own app is not listed
            if (apkUrl.equals(getPackageName())) {
                // An other_url string that cannot be found comes back as "", so it never matches
                // the package and that entry is still shown.
                skip = 1;
                continue;
            }

            ImageView imageView = new ImageView(this);

            // Icons are square, a quarter of the height; on 1080 high the icon is 270 with a 72
            // margin, so row 1 starts at 72 + 1 × 342 = 414.
            int icon_height = DISPLAY_HEIGHT / 4;
            int margin_top = DISPLAY_HEIGHT / 15;

            RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(icon_height, icon_height);

            rll.topMargin = margin_top + (index * (icon_height + margin_top));
            // 960 / 20 = 48 px from the column's left edge.
            rll.leftMargin = (DISPLAY_WIDTH / 20);

            imageView.setImageResource(drawableId);
            imageView.setLayoutParams(rll);
            imageView.setOnClickListener(view -> linkToApi(apkUrl));

            TextView textView = new TextView(this);
            // The title fills the rest of the half width: 960 − 270 − 96 = 594 wide, starting at
            // 270 + 96 = 366.
            RelativeLayout.LayoutParams rlltext = new RelativeLayout.LayoutParams(DISPLAY_WIDTH - icon_height - (DISPLAY_WIDTH / 10), icon_height);

            // The title uses height / 17 (63 on 1080) instead of / 15, so it starts 9 px above its
            // icon in the same row.
            rlltext.topMargin = (DISPLAY_HEIGHT / 17) + (index * (icon_height + margin_top));
            rlltext.leftMargin = icon_height + (DISPLAY_WIDTH / 10);
            textView.setText(title);

            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(rlltext);
            textView.setTypeface(myTypeface);

            //app title
            textView.setTextColor(COLOR);
            // The size is in raw pixels: 1080 / 30 = 36 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DISPLAY_HEIGHT / 30);
            textView.setOnClickListener(view -> linkToApi(apkUrl));


            // Even positions go to the left column and odd positions to the right.
            if (item_position % 2 == 0) {
                leftLayout.addView(imageView);
                leftLayout.addView(textView);
            } else {
                rightLayout.addView(imageView);
                rightLayout.addView(textView);
            }
        }
    }


    private int getDrawableIdFromName(String name, int item_position) {
        // getIdentifier returns 0 for an unknown name, and any exception also leaves 0, so callers
        // can receive 0 as the drawable id.
        int resId = 0;

        try {
            resId = getResources().getIdentifier(name + String.valueOf(item_position), "drawable", getPackageName());
        } catch (Exception e) {

        }

        return resId;
    }

    private String getStringFromName(String name, int item_position) {
        // An unknown name gives id 0, and getString(0) throws NotFoundException; the catch then
        // leaves this empty string as the result.
        String text = "";

        try {
            int stringId = getResources().getIdentifier(name + String.valueOf(item_position), "string", getPackageName());
            text = getResources().getString(stringId);
        } catch (Resources.NotFoundException e) {
            // Here Name not found
        }

        return text;
    }

    private void linkToApi(String apkUrl) {
        Utils.openMarketLink(this, apkUrl);
    }


    /**
     * Opens a new MenuActivity and closes this screen, so back always returns to the menu.
     */
    private void startMenu() {
        Intent start_i = new Intent(this, MenuActivity.class);
        startActivity(start_i);
        this.finish();
    }





    @Override
    public void onBackPressed() {
        // The menu is started first, then the default back handling runs.
        startMenu();
        super.onBackPressed();
    }




}
