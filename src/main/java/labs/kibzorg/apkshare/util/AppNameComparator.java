package labs.kibzorg.apkshare.util;

import java.util.Comparator;

import labs.kibzorg.apkshare.model.AppInfo;

/**
 * Orders AppInfo by label, ignoring case. Any other type throws ClassCastException.
 */
public class AppNameComparator implements Comparator{

	public int compareApps(AppInfo p1, AppInfo p2)
	{
		return p1.label.compareToIgnoreCase(p2.label);
	}

	@Override
	public int compare(Object p1, Object p2)
	{
		return compareApps((AppInfo)p1,(AppInfo)p2);
	}
}
