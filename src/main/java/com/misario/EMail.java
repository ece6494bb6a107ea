/*
 * Static front over BaseEMail: each sendEMail overload builds a fresh EMail and passes its
 * arguments to the inherited sendMail, with or without an attachment. The two overridden hooks
 * supply the Context, taken from the app state's last active activity, and the file provider
 * authority from app-specific storage.
 */
package com.misario;

import android.content.Context;
import android.net.Uri;

import com.base.Optional;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.NovelAppSpecificStorageAccess;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;

public class EMail extends BaseEMail {

	public static void sendEMail(String recipient, String subject, String content)
	{
		EMail mailer = new EMail();
		mailer.sendMail(recipient, subject, content);
	}

	public static void sendEMail(String recipient, String subject, String content,
			Optional<Uri> attachement){
		EMail mailer = new EMail();
		mailer.sendMail(recipient, subject, content, attachement);
	}
	
	public static void sendEMail(String recipient, String subject, String content,
			Uri attachement){
		EMail mailer = new EMail();
		mailer.sendMail(recipient, subject, content, Optional.of(attachement));
	}
	
	/**
	 * Returns a new instance on every call; no shared instance is kept.
	 */
	public static EMail getInstance(){
		return new EMail();
	}

	@Override
	public Context getContext() {
		return AppState.getInstance().getLastActiveActivity();
	}

	@Override
	protected String getFileProviderAuthority() {
		return NovelAppSpecificStorageAccess.getFileProviderAuthority();
	}
	
}
