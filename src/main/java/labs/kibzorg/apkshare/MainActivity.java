/*
 * Shows a sorted list of apps loaded by ApkLoaderTask and lets the user save a chosen app's apk
 * into AppLinks.apkDir or share it, with banner and interstitial ads around those actions. A tap
 * on a row stores its AppInfo in selectedApk and opens the context menu. Share and backup both go
 * through apkExists and backupApk. A save reports back to onTaskFinished, which calls shareApk
 * again when backupStarted is set, because the file now exists. A share may wait behind the
 * interstitial, and pendingShareIntent carries its intent to the ad's close callback.
 */
package labs.kibzorg.apkshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import labs.kibzorg.apkshare.adapter.AppListAdapter;
import labs.kibzorg.apkshare.model.AppInfo;
import labs.kibzorg.apkshare.util.ApkLoaderTask;
import labs.kibzorg.apkshare.util.AppLinks;
import labs.kibzorg.apkshare.util.AppNameComparator;
import labs.kibzorg.apkshare.util.StoragePermissions;

public class MainActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private String tag = getClass().getSimpleName();
    private ArrayList<AppInfo> apkItems;
    private AppListAdapter apkAdapter;
    private ListView apkListView;
    private ImageView aboutButton, rateButton;
    private View selectedView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int selectedPosition;
    /**
     * Set true by shareApk when it has to start a save. onTaskFinished reads it to decide whether
     * the finished save goes on into a share, and both context menu items reset it.
     */
    private boolean backupStarted = false;
    private InterstitialAd interstitialAd;
    /**
     * Set only when an interstitial is shown for a share, and cleared as soon as onAdClosed has
     * opened the chooser for it.
     */
    private Intent pendingShareIntent;
    private Uri savedApkUri;
    /**
     * Set by onItemClick from the row's view tag. Saves, shares and the existence check all use
     * its label, so they depend on a row having been tapped first.
     */
    private AppInfo selectedApk;

    /**
     * If the first branch is taken, the chooser is deferred: the intent is parked in
     * pendingShareIntent and opened later from the interstitial listener's onAdClosed() callback.
     * Otherwise the chooser opens at once. A call with a null intent and necessaryShare false never
     * opens a chooser.
     */
    private void showAdThenShare(Intent intent, boolean necessaryShare) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            if (necessaryShare)
                pendingShareIntent = intent;
        } else if (necessaryShare) {
            startActivity(Intent.createChooser(intent, "Share apk using"));
        }
    }

    private void setupAds() {
        final AdView mAdViewTop = (AdView) findViewById(R.id.adView_top);
        final AdView mAdViewBottom = (AdView) findViewById(R.id.adView_bottom);

        final AdRequest adRequestTop = new AdRequest.Builder().build();
        final AdRequest adRequestBottom = new AdRequest.Builder().build();

        mAdViewTop.loadAd(adRequestTop);
        mAdViewBottom.loadAd(adRequestBottom);


        // Both banners start hidden, and each listener's onAdLoaded() callback shows only its own
        // banner. A banner whose listener never gets that callback stays GONE.
        mAdViewTop.setVisibility(View.GONE);
        mAdViewBottom.setVisibility(View.GONE);

        mAdViewTop.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdViewTop.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        mAdViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdViewBottom.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));

        // The first interstitial is requested at once. Until that request has finished, isLoaded()
        // is false and showAdThenShare opens the chooser directly.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // In onAdClosed(), a fresh request is loaded so a later share can go through the ad path
        // again, and then any parked share intent is opened once and cleared.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();

                if (pendingShareIntent != null) {
                    startActivity(Intent.createChooser(pendingShareIntent, "Share apk using"));
                    pendingShareIntent = null;
                }
            }
        });

    }

    /**
     * Full-screen, cancelable dialog with two buttons. Install opens a store page through
     * AppLinks.openUrl and then dismisses the dialog, while cancel only dismisses it.
     */
    private void showPersonalAd() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        LayoutInflater inflater = LayoutInflater.from(this);
        View personalAdLayout = inflater.inflate(R.layout.dialog_personal_ad, null);

       personalAdLayout.findViewById(R.id.btInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppLinks.openUrl(MainActivity.this, "https://play.google.com/store/apps/details?id=com.example.sharetool");

                dialog.dismiss();

            }
        });
        personalAdLayout.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(personalAdLayout);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * If the apk file is already there, it goes out through showAdThenShare as a one-item
     * EXTRA_STREAM list. Otherwise a save is started and backupStarted records that the save
     * should come back here. If onTaskFinished calls this again with backupStarted true and the
     * file still missing, neither branch runs, so a failed save cannot loop.
     */
    public void shareApk() {
        Uri uri;
        if (apkExists()) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Every character outside letters, digits, underscore, hyphen and dot becomes an
            // underscore, so the label "My App!" gives My_App_.apk. apkExists builds the same
            // name, and the two must stay in step or the check and the shared file would differ.
            uri = Uri.fromFile(new File(AppLinks.apkDir + "/" +
                    selectedApk.label.
                            replaceAll("[^a-zA-Z0-9_\\-\\.]", "_") + ".apk"));
            sendIntent.setType("application/vnd.android.package-archive");
            ArrayList<Uri> apkUris = new ArrayList<>();

            apkUris.add(uri);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, apkUris);
            showAdThenShare(sendIntent, true);

        } else if (!backupStarted) {
            backupApk();
            backupStarted = true;
        }
    }

    /**
     * 16 is the mode onCreate gives its ApkLoaderTask, and 19 is the mode every save uses. Any
     * other value falls through the switch and does nothing.
     */
    public void onTaskFinished(int MODE, ArrayList<AppInfo> apkList, Uri uri) {
        switch (MODE) {
            // app list loaded
            case 16:
                Collections.sort(apkList, new AppNameComparator());
                apkItems = apkList;
                apkAdapter = new AppListAdapter(this, apkItems);
                apkListView.setAdapter(apkAdapter);
                AppLinks.dialogShown = true;
                break;

            // apk saved
            case 19:
                // A failed copy hands back no uri: nothing was saved, so nothing goes on.
                if (uri == null) {
                    Toast.makeText(this, "Could not save the apk", Toast.LENGTH_LONG).show();
                    break;
                }
                Toast.makeText(this, "File saved at " +
                        uri.getPath(), Toast.LENGTH_LONG).show();
                savedApkUri = uri;
                // A save started by shareApk can now be shared. A plain backup only gives the
                // interstitial a chance to show, with no intent parked.
                if (backupStarted)
                    shareApk();
                else
                    showAdThenShare(null, false);
                break;
        }
    }

    /**
     * An existing file is not replaced without asking: showOverwriteDialog must be confirmed
     * first, and it then starts the same mode-19 save.
     */
    public void backupApk() {
        if (!apkExists())
            new ApkLoaderTask(this, "Generating backup...",
                    19,
                    selectedApk).execute();
        else
            showOverwriteDialog();
    }

    public boolean apkExists() {
        File f = new File(AppLinks.apkDir.getPath() + File.separator
                + selectedApk.
                label.replaceAll("[^a-zA-Z0-9_\\-\\.]", "_")
                + ".apk");
        return f.exists();
    }

    /**
     * The dialog has only a positive button and can be cancelled, so backing out keeps the old
     * file and starts no save.
     */
    public void showOverwriteDialog() {
        new AlertDialog.Builder(this).setTitle(
                "Apk Share").setMessage(
                getString(R.string.overwrite_warning)).setCancelable(
                true).setPositiveButton(
                R.string.conti,
                new DialogInterface.
                        OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {

                        new ApkLoaderTask(
                                MainActivity.this,
                                "Generating apk...",
                                19,
                                selectedApk)
                                .execute();

                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the two ImageViews found in onCreate match; any other
        // view does nothing.
        if (v == aboutButton) {
            Dialog dialog = new Dialog(MainActivity.this);
            dialog.setTitle("Welcome To Northbeam Studio");
            dialog.setContentView(R.layout.about_us);
            dialog.show();

        } else if (v == rateButton) {
            AppLinks.showLinkDialog(MainActivity.this, "Rate Me !", "If you love this app, please take time to rate this app.", "http://play.google.com/store/apps/details?id=" + getPackageName(), "Rate us!");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Without storage permission, the request is made and the item still counts as
            // handled, but the share is not resumed from this branch.
            case R.id.share:
                if (StoragePermissions.getInstance().hasStoragePermission(this)) {
                    // Reset first so shareApk can start a save of its own when the file is
                    // missing.
                    backupStarted = false;
                    shareApk();
                    return true;
                }

                StoragePermissions.getInstance().requestStoragePermission(this);
                return true;
            case R.id.backup:
                if (StoragePermissions.getInstance().hasStoragePermission(this)) {
                    // A plain backup must not resume an earlier share.
                    backupStarted = false;
                    backupApk();
                    return true;
                }

                StoragePermissions.getInstance().requestStoragePermission(this);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // canShow counts as true when it is absent. count is read before the increment below, so
        // the personal ad shows when count is 0, 3, 6 and so on, that is on launches 1, 4 and 7.
        if (prefs.getBoolean("canShow", true)) {
            if (prefs.getInt("count", 0) % 3 == 0) {
                showPersonalAd();
            }
        }

        // apply() writes in the background, but the in-memory prefs already hold the new count.
        prefsEditor.putInt("count", prefs.getInt("count", 0) + 1).apply();

        MobileAds.initialize(this, getString(R.string.ad_app_id));

        apkListView = (ListView) findViewById(R.id.listView1);
        aboutButton = (ImageView) findViewById(R.id.about_us);
        rateButton = (ImageView) findViewById(R.id.rate_us);
        // Mode 16 matches the list case in onTaskFinished, which sorts the result and installs the
        // adapter.
        new ApkLoaderTask(this, "Retrieving Info...",
                16).execute();

        apkListView.setOnItemClickListener(this);
        registerForContextMenu(apkListView);

        aboutButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

        setupAds();

        // Asked at startup; the share and backup items check again and ask again if it was
        // refused.
        StoragePermissions.getInstance().requestStoragePermission(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        selectedPosition = position;
        selectedView = view;

        // The row's tag is cast to AppInfo, and the context menu opened next acts on it.
        selectedApk = (AppInfo) selectedView.getTag();

        openContextMenu(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so StoragePermissions can handle the result of the requests made in onCreate
        // and the context menu.
        StoragePermissions.getInstance().onPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
