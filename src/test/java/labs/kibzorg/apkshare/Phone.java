/*
 * Test helpers for a phone simulated by Robolectric. install() puts a launchable package with a
 * real APK file into Robolectric's package manager. startMain(), awaitList() and runUntil()
 * alternate short sleeps with idling the main looper, so that background work can finish and post
 * its results. startNext() follows an activity's startActivity call the way the system would, and
 * texts() flattens a view tree into a string that tests can compare.
 */
package labs.kibzorg.apkshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The phone's part in the tests and the start: installed apps, started activities, time. */
class Phone {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a launchable app whose APK is a real file of the given size. */
    static File install(String packageName, String label, int size) throws IOException {
        // The APK is named after the package in the cache folder, so installing the same package
        // again overwrites it.
        File apk = new File(app().getCacheDir(), packageName + ".apk");
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content fixed for a given size, so copies can be
        // compared byte for byte.
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(bytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A size of 5000 gives version "2.5000", which the list rows show.
        info.versionName = "2." + size;
        // A fixed install time keeps the date shown in rows stable.
        info.firstInstallTime = 1700000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both paths point at the written file, so whichever one the app copies yields these
        // bytes.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        // The main list shows launchable apps only, so without this MAIN/LAUNCHER filter the
        // package would not appear.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return apk;
    }

    /** Runs the main looper, letting background work finish, until done holds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds: the sleep lets background threads
        // progress, and the idle runs what they posted. It returns silently on timeout, leaving
        // the caller's assertions to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the main screen's list has loaded, and returns it. */
    static ListView awaitList(Activity main) throws InterruptedException {
        ListView list = (ListView) main.findViewById(R.id.listView1);
        // The adapter is set only once loading ends.
        runUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Starts MainActivity and waits until its list has loaded. */
    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        awaitList(main);
        return main;
    }

    /** Starts the activity that the last startActivity call asked for, as the system would. */
    static Activity startNext() throws ClassNotFoundException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so later checks for started activities no
        // longer see it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** The texts that a view and its children show, in order. */
    static String texts(View view) {
        // A TextView (buttons included) gives its text plus a space, so a row reads as its texts
        // separated by spaces with a trailing space, which is the form MainActivityTest expects.
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
