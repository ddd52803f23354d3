package slow.motion.camera.camara.lenta.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the app's private preferences file, which holds the interstitial counter.
 */
public class AppPreferences {

    /**
     * Referencia al archivo de configuraciones de la app
     */
    private SharedPreferences sharedPrefs;
    /**
     * Referencia a SharedPreferences.Editor que permite modificar el contenido
     * de un archivo de configuraciones
     */
    private SharedPreferences.Editor editor;
    private static final String APP_SHARED_PREFS = "slow.motion.camera.camara.lenta.android"; // Nombre del
    // archivo de
    // configuraciones
    public static final String KEY_PREFS_INTERSTITIAL_COUNT = "key_interstitial_count";

    public AppPreferences(Context context) {
        this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        this.editor = sharedPrefs.edit();
    }

    public int getInterstitialCount() {
        // Returns 0 when no value has been stored yet.
        return sharedPrefs.getInt(KEY_PREFS_INTERSTITIAL_COUNT, 0);
    }

    public void setInterstitialCount(int val) {
        editor.putInt(KEY_PREFS_INTERSTITIAL_COUNT, val);
        // commit writes synchronously, so the value is saved when this returns.
        editor.commit();
    }
}
