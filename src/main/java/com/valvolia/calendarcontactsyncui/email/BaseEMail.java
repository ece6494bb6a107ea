/*
 * Opens the system share chooser with an email intent built from recipient, subject, body and
 * optional attachments. The two overloads taking an Optional or a List forward to the varargs
 * method, or to the no-attachment call when nothing is given. Subclasses supply the Context and
 * the FileProvider authority, which are used to start the chooser and to build content URIs.
 */
package com.valvolia.calendarcontactsyncui.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;

import com.base.Optional;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valretor.StringUtilsNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEMail {
	
	protected abstract String getFileProviderAuthority();
	protected abstract Context getContext();
		
	public void 	sendMail(final String Body, final String Title, final String receipient, final Optional<Uri> stream){
		if(Optional.isPresent(stream))
			sendMail(Body,Title,receipient,stream.get());
		else
			sendMail(Body,Title,receipient);
	}
	
	public void 	sendMail(final String Body, final String Title, final String receipient, final List<Uri> stream){
		if(ListHelper.HasValues(stream)){
			Uri [] Streams;
			Streams = ArrayHelper.toArray(Uri.class, stream);
			sendMail(Body, Title, receipient, Streams);
		}
		else
			sendMail(Body,Title,receipient);
	}
	
	public void 	sendMail(final String Body, final String Title, final String receipient, final Uri ... stream){
		try{
			String Action = android.content.Intent.ACTION_SEND;
			
			// Picks the action from the count of URIs passed in, so two or more URIs use
			// ACTION_SEND_MULTIPLE.
			if(ArrayHelper.HasValues(stream) && stream.length > 1)
				Action = Intent.ACTION_SEND_MULTIPLE;
			
			Intent emailIntent=new Intent(Action);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{StringUtilsNew.ReturnStringOrNothing(receipient)});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtilsNew.ReturnStringOrNothing(Title));
			emailIntent.putExtra(Intent.EXTRA_TEXT,StringUtilsNew.ReturnStringOrNothing(Body));
			
			if(ArrayHelper.HasValues(stream)){
				ArrayList<Uri> realUris = new ArrayList<Uri>();
				
				// Under the modern storage manager the URIs are attached as given; otherwise each
				// URI's path is read as a local file.
				if(BaseNovelStorageAccess.mustUseModernStorageManager())
					for (Uri file : stream)
						realUris.add(file);
				else{
					for (Uri file : stream){
						File bodyAttachment = new File(file.getPath());
											
						if (Build.VERSION.SDK_INT >= 24) {
							realUris.add(FileProvider.getUriForFile(getContext(), getFileProviderAuthority(), bodyAttachment));
						} else {
							realUris.add(Uri.fromFile(bodyAttachment));
						}
					}
				}
				
				ListHelper.removeNullValues(realUris);
				
				// A list extra goes with several attachments and a single Parcelable with exactly
				// one; nothing is attached when all were removed.
				if(realUris.size() > 1){
					emailIntent.putExtra(Intent.EXTRA_STREAM, realUris);
				}else if(!realUris.isEmpty()){
					emailIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) ListHelper.FirstOrNull(realUris));
				}
			}
	
		    getContext().startActivity(Intent.createChooser(emailIntent, "Send mail"));
		}catch(Exception ex){
			MyLogger.Log(ex, "Error sending mail.");
		}
	}
}
