/*
 * Holds the log tag and the AdMob app, banner and full-screen ids that the activities use.
 */
package pl.weldevo.bestxylophone;

class Const {

    public static final String TAG = "devtag";


    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String BANNER_ID = "YOUR_BANNER_ID";
    public static final String FULL_SCREEN_ID = "YOUR_FULL_SCREEN_ID";

}
