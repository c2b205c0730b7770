/*
 * Exercises MainActivity inside Robolectric: each test installs fake apps through Phone, starts
 * the activity, and waits until its list has loaded. Rows are then tapped through choose(), and
 * the test checks the APK copies in AppLinks.apkDir, the toasts, the dialogs and the intents the
 * activity started. Copying runs off the main thread, so tests poll with Phone.runUntil before
 * asserting. setUp restores shared state before every test, because share and backup behave
 * differently once a copy exists, and InterstitialAd.loadedForTest is a static that would
 * otherwise carry over from one test to the next.
 */
package labs.kibzorg.apkshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import labs.kibzorg.apkshare.util.AppLinks;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Clears earlier copies, grants storage access and turns the stub interstitial off, so each
     * test starts with no copy, no permission prompt and no ad; tests that need otherwise change
     * this themselves.
     */
    @Before
    public void setUp() {
        // listFiles gives null when the folder does not exist yet, hence the check.
        File[] copies = AppLinks.apkDir.listFiles();
        if (copies != null)
            for (File copy : copies)
                copy.delete();
        shadowOf(Phone.app()).grantPermissions(READ, WRITE);
        InterstitialAd.loadedForTest = false;
    }

    /** Taps the row, then the context menu's item with the given title. */
    private static void choose(MainActivity main, int row, String item) {
        // The list also holds Apk Share itself, sorted in with the installed apps, so "My App!"
        // sits at row 1 and "Other" at row 2 in the tests below.
        ListView list = (ListView) main.findViewById(R.id.listView1);
        list.performItemClick(list.getChildAt(row), row, row);
        // The tap opens a context menu as an AlertDialog whose adapter holds MenuItems; if no
        // title matches, nothing is clicked and the test sees no effect.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter items = shadowOf(menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItem(i)).getTitle().equals(item))
                shadowOf(menu).clickOnItem(i);
        // Idling runs whatever the click posted to the main looper before the caller looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the loader dialog shown last. */
    private static String lastLoaderText() {
        // Loader dialogs are recognised by their tv_msg view; each one found must already be
        // dismissed, and the last one's text wins, or null when none was ever shown.
        String text = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(R.id.tv_msg);
            if (message != null) {
                assertFalse(dialog.isShowing());
                text = message.getText().toString();
            }
        }
        return text;
    }

    private static Intent nextStarted() {
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ListView list, int position) {
        return Phone.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void listsLaunchableAppsSortedByLabelIgnoringCase() throws Exception {
        Phone.install("com.example.zeta", "zeta", 1024);
        Phone.install("com.example.beta", "Beta", 1044479);
        Phone.install("com.example.apple", "apple", 1044480);
        // Rows count four: the three installed apps plus Apk Share at row 0.
        MainActivity main = Phone.startMain();

        assertEquals("Retrieving Info...", lastLoaderText());
        String installed = "Installed on "
                + new SimpleDateFormat("dd/MM/yyyy").format(new Date(1700000000000L));
        ListView list = (ListView) main.findViewById(R.id.listView1);
        assertEquals(4, list.getCount());
        assertTrue(row(list, 0).startsWith("Apk Share version 1.0 "));
        // Sizes come from the byte counts passed to install: 1024 bytes shows "1 KB", 1044479
        // bytes (1019.99 KB) shows "1019 KB", and one byte more, 1044480 (1020 KB), already shows
        // "1 MB". Versions read "2." plus the size because Phone.install sets them so.
        assertEquals("apple version 2.1044480 " + installed + " size 1 MB ", row(list, 1));
        // Ignoring case puts Beta between apple and zeta; a case-sensitive sort would put Beta
        // first.
        assertEquals("Beta version 2.1044479 " + installed + " size 1019 KB ", row(list, 2));
        assertEquals("zeta version 2.1024 " + installed + " size 1 KB ", row(list, 3));
    }

    @Test
    public void shareCopiesTheApkOnceAndOpensTheChooser() throws Exception {
        File apk = Phone.install("com.example.mine", "My App!", 5000);
        MainActivity main = Phone.startMain();

        choose(main, 1, "Share");
        Phone.runUntil(() -> shadowOf(Phone.app()).peekNextStartedActivity() != null);
        // The copy's name is the label with the space and the "!" each turned into an underscore.
        File copy = new File(AppLinks.apkDir, "My_App_.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Generating backup...", lastLoaderText());
        assertEquals("File saved at " + copy.getPath(), ShadowToast.getTextOfLatestToast());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share apk using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Collections.singletonList(Uri.fromFile(copy)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The copy exists now, so the chooser opens at once, with no second copy.
        choose(main, 1, "Share");
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // Only the first share's toast was ever shown, which proves that no second copy was made.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backupCopiesTheApkAndAsksBeforeOverwriting() throws Exception {
        File apk = Phone.install("com.example.mine", "My App!", 5000);
        Phone.install("com.example.other", "Other", 10);
        MainActivity main = Phone.startMain();
        // A share first: the backup that follows must still open no chooser.
        choose(main, 2, "Share");
        Phone.runUntil(() -> nextStarted() != null);

        choose(main, 1, "Backup");
        // Two toasts: one from the share of Other and one from this backup.
        Phone.runUntil(() -> ShadowToast.shownToastCount() == 2);
        File copy = new File(AppLinks.apkDir, "My_App_.apk");
        assertEquals("File saved at " + copy.getPath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
        assertNull(nextStarted());

        // With the copy there, a dialog asks first; dismissing it leaves the file alone.
        Files.write(copy.toPath(), new byte[]{1});
        choose(main, 1, "Backup");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apk Share", shadowOf(warning).getTitle());
        assertEquals(main.getString(R.string.overwrite_warning), shadowOf(warning).getMessage());
        warning.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, copy.length());

        choose(main, 1, "Backup");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The third toast marks the overwrite; the copy again matches the installed APK byte for
        // byte.
        Phone.runUntil(() -> ShadowToast.shownToastCount() == 3);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
        assertNull(nextStarted());
    }

    @Test
    public void aChooserWaitingForAnAdOpensOnceTheAdCloses() throws Exception {
        // With the flag set, the stub's show() posts onAdClosed, so the chooser only starts once
        // that posted call has run.
        InterstitialAd.loadedForTest = true;
        Phone.install("com.example.mine", "My App!", 5000);
        Phone.install("com.example.other", "Other", 10);
        MainActivity main = Phone.startMain();
        choose(main, 1, "Share");
        Phone.runUntil(() -> shadowOf(Phone.app()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // A later backup shows the ad again; closing it opens no chooser.
        choose(main, 2, "Backup");
        Phone.runUntil(() -> ShadowToast.shownToastCount() == 2);
        // An extra idle runs the ad's posted close before checking that no chooser followed the
        // backup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void asksForStoragePermissionAndExplainsAfterADenial() throws Exception {
        shadowOf(Phone.app()).denyPermissions(READ, WRITE);
        Phone.install("com.example.mine", "My App!", 5000);
        MainActivity main = Phone.startMain();
        // Launch alone asks for both storage permissions with request code 888.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(888, asked.requestCode);
        assertArrayEquals(new String[]{READ, WRITE}, asked.requestedPermissions);

        choose(main, 1, "Share");
        // A share while denied asks again and copies nothing.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertFalse(new File(AppLinks.apkDir, "My_App_.apk").exists());

        // After a denial the explanation comes first: Cancel asks nothing, Confirm asks again.
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        asked = shadowOf(main).getLastRequestedPermission();
        choose(main, 1, "Share");
        android.support.v7.app.AlertDialog explanation =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", explanation.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(explanation.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The same request object is still the last one, so Cancel asked for nothing.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());

        choose(main, 1, "Share");
        explanation = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm", explanation.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(explanation.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals(888, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aboutButtonOpensTheAboutDialog() throws Exception {
        MainActivity main = Phone.startMain();
        main.findViewById(R.id.about_us).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Welcome To Northbeam Studio", shadowOf(about).getTitle());
        assertTrue(Phone.texts(about.getWindow().getDecorView())
                .contains(main.getString(R.string.about_us_text)));
    }

    @Test
    public void rateButtonOpensTheStoreOrCloses() throws Exception {
        MainActivity main = Phone.startMain();
        main.findViewById(R.id.rate_us).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Me !", shadowOf(rate).getTitle());
        assertEquals("Rate us!", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=labs.kibzorg.apkshare",
                store.getDataString());
        assertFalse(rate.isShowing());

        main.findViewById(R.id.rate_us).performClick();
        rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Later", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(rate.isShowing());
        assertNull(nextStarted());
    }

    /** Launches MainActivity and returns the promo dialog that it showed, or null. */
    private static Dialog launchForPromo() throws Exception {
        // Dialogs shown by earlier launches stay in the shown list, so only those added after the
        // count taken here are searched.
        int before = ShadowDialog.getShownDialogs().size();
        Phone.startMain();
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size()))
            if (dialog.isShowing() && dialog.findViewById(R.id.btInstall) != null)
                return dialog;
        return null;
    }

    @Test
    public void promoShowsOnEveryThirdLaunchUntilTheNewAppIsListed() throws Exception {
        // Launches 1 and 4 show the promo and launches 2 and 3 do not.
        Dialog promo = launchForPromo();
        promo.findViewById(R.id.btInstall).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sharetool",
                store.getDataString());
        assertFalse(promo.isShowing());
        assertNull(launchForPromo());
        assertNull(launchForPromo());
        promo = launchForPromo();
        promo.findViewById(R.id.btCancel).performClick();
        assertFalse(promo.isShowing());

        Phone.install("com.example.apksharev2", "Apk Share 2", 10);
        // Launches 5 to 7 stay quiet; launch 7 would have been the next promo launch had the new
        // app not been installed.
        assertNull(launchForPromo());
        assertNull(launchForPromo());
        assertNull(launchForPromo());
    }

    @Test
    public void bannersStayHiddenWithoutAnAd() throws Exception {
        MainActivity main = Phone.startMain();
        // The stub AdView never loads an ad, so both banners stay GONE.
        assertEquals(View.GONE, main.findViewById(R.id.adView_top).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView_bottom).getVisibility());
    }
}
