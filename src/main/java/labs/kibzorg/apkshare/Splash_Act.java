/*
 * Splash screen that styles the title and about text with fonts from assets and blinks a light
 * image. After five seconds it opens MainActivity and finishes itself. The blinker and the delayed
 * start share one Handler on the main thread, and onDestroy clears that Handler so neither
 * outlives the activity.
 */
package labs.kibzorg.apkshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash_Act extends Activity {
    ImageView lightView;
    TextView titleText, aboutText;
    Typeface airstrikeFont, preciousFont;
    Handler handler;
    boolean started = false;

    /**
     * Switches between the lighton and lightoff drawables on each run and reposts itself every 500
     * ms. lightOn keeps the toggle between runs and starts at 0, so the first run shows lighton.
     */
    Runnable lightBlinker = new Runnable() {
        int lightOn = 0;

        @Override
        public void run() {
            if (lightOn == 0) {
                lightOn = 1;
                lightView.setImageResource(R.anim.lighton);
            } else {
                lightOn = 0;
                lightView.setImageResource(R.anim.lightoff);
            }

            startLightTransition();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Casts the current drawable to TransitionDrawable, so both light resources must be transition
     * drawables or this throws ClassCastException. Its 500 ms fade matches the repost delay, so
     * each fade ends as the next swap begins.
     */
    public void startLightTransition() {
        TransitionDrawable d = (TransitionDrawable) lightView.getDrawable();
        d.startTransition(500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        preciousFont = Typeface.createFromAsset(getAssets(), "fonts/Precious.ttf");
        airstrikeFont = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        lightView = (ImageView) findViewById(R.id.lighton);
        titleText = (TextView) findViewById(R.id.title);
        aboutText = (TextView) findViewById(R.id.about_us);
        titleText.setTypeface(airstrikeFont);
        aboutText.setTypeface(preciousFont);
        // LinkMovementMethod makes links in the about text respond to taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

        // This opens MainActivity after 5000 ms and finishes the splash screen. It is posted on the
        // blinker's Handler, so onDestroy removes it with the blinker if the splash is left sooner.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(Splash_Act.this, MainActivity.class);
                Splash_Act.this.startActivity(mainIntent);
                Splash_Act.this.finish();
                // Called right after finish() so the switch to MainActivity fades instead of using
                // the default animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 5000);
        // A zero delay runs the first blink on a later pass of the message queue, after onCreate
        // has returned.
        handler.postDelayed(lightBlinker, 0);
    }

    @Override
    protected void onDestroy() {
        started = false;
        // The blinker reposts itself, so it keeps running until it is removed here, together with
        // the pending start of MainActivity.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        started = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }
}
