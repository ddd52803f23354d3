/*
 * Subclasses supply three values: the layout, the id of a ViewGroup in it to hold the banner, and
 * the ad unit id. onCreate builds a smart-size AdView from them, adds it and requests an ad, and
 * onDestroy frees it.
 */
package slow.motion.camera.camara.lenta.android;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Sets the subclass's layout and puts a banner into the container it names.
 */
public abstract class BaseAdActionBarActivity extends ActionBarActivity {

    protected AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the container lookup below searches this layout.
        setContentView(getLayoutResource());

        adView = new AdView(this);
        adView.setAdUnitId(getBannerId());
        adView.setAdSize(AdSize.SMART_BANNER);
        ((ViewGroup) findViewById(getAdContainerResource())).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Frees the banner before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }

    protected abstract int getLayoutResource();

    protected abstract int getAdContainerResource();

    protected abstract String getBannerId();
}
