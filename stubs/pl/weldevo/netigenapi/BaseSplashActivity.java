package pl.weldevo.netigenapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the outside ad library's splash screen, which can't be had here. It shows no ad
 * and sells nothing: on create it starts getIntentToLaunch() and finishes.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    public abstract Intent getIntentToLaunch();

    public abstract boolean setUpLoaderClass();

    public abstract boolean isNoAdsPaymentAvailable();

    protected abstract void onInit();

    public abstract void clickPay();

    public abstract String getAdmobAppID();

    public abstract String getBannerId();

    public abstract boolean isMultiFullScreenApp();

    public abstract String getFullScreenId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getIntentToLaunch());
        finish();
    }
}
