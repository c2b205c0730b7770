/*
 * Shows at most one alert at a time through a shared instance: show dismisses the dialog it built
 * last before building a new one. The title falls back to "Alert" when empty, and the buttons
 * depend on which button texts are given.
 */
package labs.kibzorg.apkshare.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class AlertDialogHelper
{
	private static AlertDialogHelper instance;
	public static AlertDialogHelper getInstance(){
		if(instance==null){
			instance=new AlertDialogHelper();
		}
		return instance;
	}
	private AlertDialog dialog=null;
	
	
	public void show(Context ctx,String title,String msg,String posTxt,String negTxt,final DialogInterface.OnClickListener listener){
		// Closes the previous dialog so repeated calls never stack alerts.
		dismiss();
		AlertDialog.Builder builder=new AlertDialog.Builder(ctx)
			.setTitle((TextUtils.isEmpty(title)?"Alert":title.trim()))
			.setMessage(msg);
			// Positive and negative buttons both pass the click to the listener, with the button
			// constant in which, and then dismiss.
			if(!TextUtils.isEmpty(posTxt))
				builder.setPositiveButton(posTxt, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialogInterface, int which)
				{
					if(listener!=null){
						listener.onClick(dialogInterface,which);
					}
					dialogInterface.dismiss();
				}
			});
		if(!TextUtils.isEmpty(negTxt)){	
			// A negative button makes the dialog non-cancelable, so back or an outside tap cannot
			// close it without a choice.
			builder.setCancelable(false).setNegativeButton(negTxt, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialogInterface, int which)
				{
					if(listener!=null){
						listener.onClick(dialogInterface,which);
					}
					dialogInterface.dismiss();
				}
			});
		}
		// With no button texts, a cancelable dialog gets a single "Ok" button that only dismisses
		// and never calls the listener.
		if(TextUtils.isEmpty(posTxt) && TextUtils.isEmpty(negTxt)){
			builder.setCancelable(true).setNeutralButton("Ok", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
						dialogInterface.dismiss();
					}
				
			});
		}
		dialog=builder.create();
		dialog.show();
		
	}
	
	public void dismiss(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
