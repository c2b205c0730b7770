/*
 * Asserts nothing: it launches the app the way a launcher would and prints what the user would
 * see. It finds the launcher activity of the app's own package through the package manager and
 * starts it with that launch intent. It lets five seconds pass on the main looper so the splash
 * moves on, then starts whatever the splash asked for. After the list has loaded, it prints any
 * permission request, the dialogs still open and every row.
 */
package labs.kibzorg.apkshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the phone, and prints what the
 * screen after the splash shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = Phone.app();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) takes the first launcher activity found; with none declared it throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Naming the class makes the intent carry the component, as a real launch intent does.
        launch.setClassName(app, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName() + ": "
                + ((TextView) splash.findViewById(R.id.title)).getText());
        // Five seconds is the time the splash takes before starting the next screen, as SplashTest
        // also shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Activity main = Phone.startNext();
        ListView list = Phone.awaitList(main);
        System.out.println("In front: " + main.getClass().getSimpleName()
                + (splash.isFinishing() ? " (the splash has finished)" : ""));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Null means nothing was asked, for example when storage access is already granted.
        if (asked != null)
            System.out.println("Asks for " + Arrays.toString(asked.requestedPermissions)
                    + " with code " + asked.requestCode);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list also keeps dismissed dialogs, so only the ones still showing are
            // printed.
            if (dialog.isShowing())
                System.out.println("Dialog: " + Phone.texts(dialog.getWindow().getDecorView()));
        }
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            System.out.println("Row " + (i + 1) + ": " + Phone.texts(rows.getView(i, null, list)));
    }
}
