/*
 * Mutable record of one installed app, filled by ApkFiles and rendered by AppListAdapter; strings
 * default to empty.
 */
package labs.kibzorg.apkshare.model;

import android.graphics.drawable.Drawable;

import java.io.File;

public class AppInfo
{
	public File apkFile;
	public String packageName="";
	public String label="";
	public String versionName="";
	public int versionCode;
	
	public String sizeText="";
	public String installDate="";
	public Drawable icon;

}
