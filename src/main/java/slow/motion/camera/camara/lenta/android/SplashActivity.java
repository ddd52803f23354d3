/*
 * Shows a splash layout and then opens SlowMotionActivity, either when the handler countdown
 * reaches zero or at once on the first touch. The countdown is one Runnable that the Handler
 * re-queues, and `seconds` is its counter. Each exit path removes that Runnable from the Handler,
 * so a leftover tick cannot start the main screen a second time.
 */
package slow.motion.camera.camara.lenta.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import video.slow.motion.video.camara.lenta.R;

public class SplashActivity extends Activity
{
    SharedPreferences appPreferences;
    protected int seconds = 3;

    Handler handler = new Handler();
    boolean isAppInstalled = false;


    @Override

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Clears any pending tick before queuing the first one, one second out.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);





    }

    /**
     * Each run lowers `seconds` by one. While it stays above zero, the runnable queues itself
     * again; at zero it opens the main screen and closes the splash.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            long futureTime = System.currentTimeMillis();

            seconds--;

            if (seconds > 0)
            {
                handler.postAtTime(this, futureTime);
                handler.postDelayed(runnable, 1000);
            }
            else
            {

                Intent it = new Intent(getApplicationContext(), SlowMotionActivity.class);
                startActivity(it);

                // Drops any copies still queued, so a later tick cannot start a second
                // SlowMotionActivity.
                handler.removeCallbacks(runnable);

                finish();

            }

        }

    };


    @Override
    protected void onDestroy()
    {
        // A splash left before its countdown ends opens nothing.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)

    {

        // A touch skips the countdown. The callbacks are removed first so the timer cannot open
        // the screen again.
        if(event.getAction() == MotionEvent.ACTION_DOWN)

        {

            handler.removeCallbacks(runnable);

            Intent it = new Intent(this, SlowMotionActivity.class);

            startActivity(it);

            finish();
        }
        // Every touch event is reported as handled, not only ACTION_DOWN.
        return true;
    }

}
