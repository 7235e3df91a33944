package pl.weldevo.netigenapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the outside ad library's banner screen, which can't be had here. It sets
 * getContentViewID() as the content view and leaves the banner layout empty.
 */
public abstract class BaseBannerActivity extends AppCompatActivity {

    private final AdmobManager admobManager = new AdmobManager(this);

    public abstract RelativeLayout getBannerRelativeLayout();

    public abstract String getAdmobAppID();

    public abstract String getBannerId();

    public abstract boolean isMultiFullScreenApp();

    public abstract String getFullScreenId();

    public abstract int getContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
    }

    public AdmobManager getAdmobManager() {
        return admobManager;
    }
}
