/*
 * Runs one of two jobs off the main thread behind a full-screen, non-cancelable loading dialog
 * that shows the given text: mode 16 loads the installed app list, and mode 19 copies the chosen
 * app's APK. onPreExecute shows the dialog and doInBackground runs the job through
 * loadInBackground. onPostExecute then dismisses the dialog and hands the result to the context,
 * which must be a MainActivity. Any other mode does no work and reports nothing.
 */
package labs.kibzorg.apkshare.util;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import labs.kibzorg.apkshare.MainActivity;
import labs.kibzorg.apkshare.R;
import labs.kibzorg.apkshare.model.AppInfo;

public class ApkLoaderTask extends android.os.AsyncTask<Void, Boolean, Void>
{
	Context context=null;
	ArrayList<AppInfo> apps;
	AppInfo app;
	Dialog dialog;
	Uri apkUri;
	
	
	int mode;
	public ApkLoaderTask(Context ctx, String loadString,int resultMode){
		context=ctx;		
		mode=resultMode;
		dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loader);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_msg);
		tv.setText(loadString);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
									 WindowManager.LayoutParams.MATCH_PARENT);
	}
	/**
	 * Mode 19 needs this constructor, since the copy reads app's APK file and label.
	 */
	public ApkLoaderTask(Context ctx, String loadString,int resultMode,AppInfo appInfo){
		context=ctx;
		mode=resultMode;
		app=appInfo;
		dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loader);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_msg);
		tv.setText(loadString);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
									 WindowManager.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		dialog.show();
	}
	
	
	protected Void loadInBackground(Void[] params)
	{
		switch (mode)
		{
			case 16:
				// load the list of installed apps
				apps = ApkFiles.listInstalledApps(context);
				break;
			case 19:
				// copy the app's apk for sharing
				apkUri=ApkFiles.copyApk(context,app.apkFile,app.label.replaceAll("[^a-zA-Z0-9_\\-\\.]", "_"));
				break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		dialog.dismiss();
		switch (mode)
		{
				case 16:
				((MainActivity)context).onTaskFinished(mode,apps,null);
				break;
				case 19:
				((MainActivity)context).onTaskFinished(mode,null,apkUri);
				break;
		}
	}
	@Override
	protected Void doInBackground(Void[] params)
	{
		// Runs on a worker thread; results travel through fields that onPostExecute later reads on
		// the main thread.
		return loadInBackground(params);
	}

}
