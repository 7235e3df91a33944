/*
 * Splash screen built on the library base class. It names MenuActivity as the screen to open next,
 * returns false for both the loader-class and no-ads-payment hooks, and leaves the init and pay
 * hooks empty. Its AdMob ids and full-screen flag match MenuActivity's.
 */
package pl.weldevo.bestxylophone;

import android.content.Intent;

import pl.weldevo.netigenapi.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public Intent getIntentToLaunch() {
        // The only destination after the splash screen is the main menu.
        return new Intent(SplashActivity.this, MenuActivity.class);
    }

    @Override
    public boolean setUpLoaderClass() {
        return false;
    }

    @Override
    public boolean isNoAdsPaymentAvailable() {
        return false;
    }

    @Override
    protected void onInit() {
        // nothing here
    }

    @Override
    public void clickPay() {
        // nothing here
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


}
