/*
 * Checks and requests the read and write external-storage permissions together under one request
 * code, through a shared instance. requestStoragePermission starts the request and first explains
 * it in a dialog when the system asks for a rationale. onPermissionResult then interprets the
 * callback that follows.
 */
package labs.kibzorg.apkshare.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class StoragePermissions
{
	/**
	 * Ties the request to its result; onPermissionResult ignores callbacks with any other code.
	 */
	private final int requestCode=888;
	private final String readPermission=Manifest.permission.READ_EXTERNAL_STORAGE;
	private final String writePermission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
	
	
	
	private static StoragePermissions instance;
	public StoragePermissions(){}
	public static StoragePermissions getInstance(){
		if(instance==null){
			instance=new StoragePermissions();
		}
		return instance;
				
	}
	public boolean onPermissionResult(int requestCode,String[] permissions,int[] results){
		if(requestCode==this.requestCode){
			// Only the first result, the read permission in the order requested here, decides the
			// outcome; an empty result, as on a cancelled request, counts as denied.
			if((results.length>0) && (results[0]==PackageManager.PERMISSION_GRANTED)){
				return true;
			}
		}
		return false;
	}
	
	
	public boolean hasStoragePermission(Context ctx){
		int readStorage= ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeStorage=ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return (readStorage==PackageManager.PERMISSION_GRANTED) && (writeStorage==PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Does nothing when both permissions are already granted; ctx must be an Activity because of
	 * the casts below.
	 */
	public void requestStoragePermission(final Context ctx){
		if(!hasStoragePermission(ctx)){
			if(ActivityCompat.shouldShowRequestPermissionRationale((Activity)ctx,Manifest.permission.READ_EXTERNAL_STORAGE) 
				|| ActivityCompat.shouldShowRequestPermissionRationale((Activity)ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				AlertDialogHelper.getInstance().show(ctx, "Alert", "You need to allow storage permission to access share" +
				" & backup apk functionality", "Confirm", "Cancel", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancel just closes the dialog; only Confirm goes on to the system
						// request.
						if (which != DialogInterface.BUTTON_POSITIVE)
							return;

						ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
											 Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
					}
				});
			}
			else{
				ActivityCompat.requestPermissions((Activity)ctx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
				
			}
		}
	}
}
