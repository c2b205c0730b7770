/*
 * Holds the external-storage folder that APK copies go into. It also opens web links, either
 * directly or after the user confirms in a dialog.
 */
package labs.kibzorg.apkshare.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AppLinks
{
	public static File apkDir =new File(Environment.getExternalStorageDirectory().toString() + "/kibzorgLabs/apk_share");
	public static boolean dialogShown=false;
	public static void openUrl(final Activity activity,final String url){
		// Hands the parsed URL to any activity that handles ACTION_VIEW.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(browserIntent);
	}
	

	/**
	 * The positive button opens url and closes the dialog; "Later", back or an outside tap only
	 * close it.
	 */
	public static void showLinkDialog(final Activity activity,String title,CharSequence message, final String url,String posBtnText){
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		
		alert.setTitle(title)
			 .setMessage(message).setCancelable(true)
			 .setPositiveButton(posBtnText, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface di, int which)
				{
					openUrl(activity,url);
					di.dismiss();
					
				}
			}).setNegativeButton("Later", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface di, int which)
				{
					di.dismiss();
					
				}
			});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		
	}
	}
