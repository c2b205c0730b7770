/*
 * Tests two helpers from util in isolation. One test checks how StoragePermissions judges a
 * permission result. The other shows an alert through AlertDialogHelper on a Splash_Act host and
 * checks the defaults it fills in for the title and buttons.
 */
package labs.kibzorg.apkshare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import labs.kibzorg.apkshare.Splash_Act;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void permissionResultCountsCode888AndTheReadResultOnly() {
        StoragePermissions permissions = StoragePermissions.getInstance();
        String[] asked = {"read", "write"};
        // True only for code 888 with the first result granted; the second result is ignored.
        // Read-denied with write-granted gives false, any other code gives false, and empty
        // results give false rather than an exception.
        assertTrue(permissions.onPermissionResult(888, asked, new int[]{GRANTED, DENIED}));
        assertFalse(permissions.onPermissionResult(888, asked, new int[]{DENIED, GRANTED}));
        assertFalse(permissions.onPermissionResult(887, asked, new int[]{GRANTED, GRANTED}));
        assertFalse(permissions.onPermissionResult(888, asked, new int[0]));
    }

    @Test
    public void alertWithoutTitleOrButtonsShowsAlertAndOk() {
        // Splash_Act only hosts the dialog; any activity would do.
        Splash_Act activity = Robolectric.setupActivity(Splash_Act.class);
        boolean[] called = {false};
        // The empty title becomes "Alert", and the null positive and negative texts leave those
        // buttons hidden, with a neutral "Ok" in their place.
        AlertDialogHelper.getInstance().show(activity, "", "Message", null, null,
                (dialog, which) -> called[0] = true);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Alert", title.getText().toString());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Ok", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        // Ok only dismisses the alert; the listener passed last is not called by it.
        assertFalse(called[0]);
    }
}
