/*
 * Orders AppInfo records by label, ignoring case; compare casts both arguments, so it suits only
 * lists of AppInfo.
 */
package labs.kibzorg.apkshare.util;

import java.util.Comparator;

import labs.kibzorg.apkshare.model.AppInfo;

public class AppNameComparator implements Comparator{

	public int compareApps(AppInfo first, AppInfo second)
	{
		return first.label.compareToIgnoreCase(second.label);
	}

	@Override
	public int compare(Object first, Object second)
	{
		return compareApps((AppInfo)first,(AppInfo)second);
	}
}
