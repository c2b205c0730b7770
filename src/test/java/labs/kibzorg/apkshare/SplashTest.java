/*
 * Checks the splash screen by advancing the paused main looper in fixed time steps. It checks the
 * fonts and the link on the splash's texts, then the light image switching between its two
 * animations every 500 ms. After five seconds in all it checks that MainActivity was started and
 * the splash is finishing. Finally it destroys the splash and checks that the light no longer
 * changes.
 */
package labs.kibzorg.apkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static int lightOf(ImageView light) {
        // Returns the resource id the current drawable was inflated from; the assertion makes sure
        // it is a TransitionDrawable first.
        assertTrue(light.getDrawable() instanceof TransitionDrawable);
        return shadowOf(light.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashShowsItsFontsBlinksAndOpensTheList() {
        ActivityController<Splash_Act> controller = Robolectric.buildActivity(Splash_Act.class).setup();
        Splash_Act splash = controller.get();
        TextView title = (TextView) splash.findViewById(R.id.title);
        TextView about = (TextView) splash.findViewById(R.id.about_us);
        assertEquals("fonts/airstrike.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/Precious.ttf", shadowOf(about.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        // Exactly one URL span means the about text holds one link, which LinkMovementMethod makes
        // tappable.
        assertEquals(1, ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class).length);

        ImageView light = (ImageView) splash.findViewById(R.id.lighton);
        assertEquals(R.anim.lighton, lightOf(light));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.anim.lightoff, lightOf(light));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.anim.lighton, lightOf(light));

        // 500 + 500 + 4000 ms adds up to five seconds since setup, by which time the splash has
        // started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once the splash is gone the light stops.
        controller.pause().stop().destroy();
        // The same drawable object after a further second, two blink periods, shows that no blink
        // callback ran after destroy.
        Drawable last = light.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(last, light.getDrawable());
    }
}
