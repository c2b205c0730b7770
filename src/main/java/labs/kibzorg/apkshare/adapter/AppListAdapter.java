/*
 * Binds a list of AppInfo records to list rows, one row per entry, reusing recycled row views
 * through a ViewHolder kept under a keyed tag. It also keeps a "canShow" flag in the
 * "MyPREFERENCES" shared preferences. The constructor sets the flag true, and getView clears it
 * once it draws a row whose package name contains "apksharev2". Each returned row also carries its
 * AppInfo as the plain tag.
 */
package labs.kibzorg.apkshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import labs.kibzorg.apkshare.R;
import labs.kibzorg.apkshare.model.AppInfo;

public class AppListAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList<AppInfo> appList;
	Context context;
	/**
	 * Keeps the given list itself rather than a copy; getCount and getView read it on every call.
	 */
	public AppListAdapter(Context ctx,ArrayList<AppInfo> data)
	{
		context=ctx;
		appList=data;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("canShow",true).apply();
	}
	@Override
	public int getCount()
	{

		return appList.size();
	}

	@Override
	public Object getItem(int position)
	{

		return appList.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		// Positions double as ids, so an id follows the position, not the app, if the list is
		// reordered.
		return position;
	}

	private class ViewHolder
	{
		private TextView title;
		private TextView version;
		private TextView installedOn;
		private TextView size;
		private ImageView icon;
		
		public ViewHolder(View view)
		{
			
			title = (TextView) view.findViewById(R.id.app_title);
			version = (TextView) view.findViewById(R.id.app_vesion);
			installedOn = (TextView) view.findViewById(R.id.app_dest);
			size=(TextView) view.findViewById(R.id.app_size);
			icon=(ImageView)view.findViewById(R.id.app_img);
		}
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_item, null);
			holder=new ViewHolder(convertView);
			// The holder goes under a keyed tag so the plain tag stays free for the row's AppInfo,
			// set below.
			convertView.setTag(R.string.app_name,holder);
		}
		else{
		holder=(ViewHolder)convertView.getTag(R.string.app_name);
		}
		AppInfo app=appList.get(position);
		holder.title.setText(app.label.toString());
		holder.version.setText("version "+app.versionName);
		holder.installedOn.setText("Installed on "+app.installDate);
		holder.size.setText("size "+app.sizeText);
		holder.icon.setImageDrawable(app.icon);
		// The flag is cleared only when such a row is actually drawn, not when the list is built.
		if(app.packageName.contains("apksharev2")){
			context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("canShow",false).apply();
		}
		convertView.setTag(app);
		return convertView;
	}

}
