/*
 * Reads launchable apps from the package manager into AppInfo records, and copies an app's APK
 * file into AppLinks.apkDir for sharing. listInstalledApps stores the context and package manager
 * in static fields, and getInstalledApps then uses them, so listInstalledApps must run first.
 * copyApk returns a file Uri for the copy, or null when the copy fails.
 */
package labs.kibzorg.apkshare.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import labs.kibzorg.apkshare.model.AppInfo;

public class ApkFiles
{
	static PackageManager packageManager=null;
	static Context appContext=null;

	/**
	 * Copies apkFile to apkDir/apkName.apk, replacing any existing file of that name. On a missing
	 * file or an I/O error it deletes the partial copy and returns null.
	 */
	public static Uri copyApk(Context ctx,File apkFile,String apkName){
		InputStream is = null;
		OutputStream os = null;
		appContext=ctx;
		File dir = AppLinks.apkDir;
		File apkCopy = dir;
		try
		{
			dir.mkdirs();
			apkCopy= new File(dir.getPath()+"/"+apkName+".apk");
			if(apkCopy.exists()){
				apkCopy.delete();
			}
			apkCopy.createNewFile();
			is = new FileInputStream(apkFile);
			os = new FileOutputStream(apkCopy);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
			// bytes is written as soon as it is read.
			while ((length = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, length);
			}
			is.close();
			os.close();
			
			System.out.println("File copied.");
		}
		catch (FileNotFoundException e)
		{
			System.out.println(e.getMessage() + " in the specified directory.");
			apkCopy.delete();
			return null;
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
			apkCopy.delete();
			return null;
		}
		finally
		{
			// Closing twice after a full copy is harmless; after a failed read or write this is
			// the only close.
			try
			{
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			}
			catch (IOException e)
			{
				System.out.println(e.getMessage());
			}
		}
		return Uri.fromFile(apkCopy);
	}
	
	
    public static File getApkFile(ResolveInfo info){
        ApplicationInfo appInfo=info.activityInfo.applicationInfo;
        return new File(appInfo.publicSourceDir);
    }


/**
 * Formats epoch milliseconds as dd/MM/yyyy in the default time zone and locale.
 */
public static String formatDate(Long millis)
{
	SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeInMillis(millis);
	return sdf.format(calendar.getTime());
}

public static ArrayList<AppInfo> listInstalledApps(Context mContext)
{
	appContext=mContext;
	packageManager = appContext.getPackageManager();
	return getInstalledApps(true);
}

/**
 * Returns one entry per activity that answers a MAIN/LAUNCHER intent, so an app with several
 * launcher activities appears more than once. Version and install date stay empty or zero when the
 * package lookup fails.
 */
public static ArrayList<AppInfo> getInstalledApps(boolean getSysPackages)
{
	ArrayList<AppInfo> res = new ArrayList<AppInfo>();        
	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	List<ResolveInfo> apps=packageManager.queryIntentActivities(mainIntent,0);
	for(ResolveInfo ri:apps) {
		AppInfo appInf=new AppInfo();
		appInf.label=ri.loadLabel(packageManager).toString();
		appInf.packageName=ri.activityInfo.packageName;
		try
		{
			appInf.versionName=packageManager.getPackageInfo(appInf.packageName,0).versionName;
			appInf.versionCode=packageManager.getPackageInfo(appInf.packageName,0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		appInf.icon=ri.loadIcon(packageManager);
		
		synchronized (appContext)
		{
			appInf.apkFile=getApkFile(ri);
			
			if (appInf.apkFile != null)
			{
				// Below 1044480 bytes the size shows in whole KB, otherwise in whole MB. For
				// example, 500000 bytes gives 500000/1024 = "488 KB", and 3000000 bytes gives "2
				// MB".
				appInf.sizeText = appInf.apkFile.length()/1044480==0?appInf.apkFile.length()/1024+" KB" : appInf.apkFile.length()/1044480+" MB";
			}

		}
		try
		{
			
			appInf.installDate=formatDate(packageManager.getPackageInfo(appInf.packageName,0).firstInstallTime);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		res.add(appInf);
	}       
	return res; 
}

	
	
}
