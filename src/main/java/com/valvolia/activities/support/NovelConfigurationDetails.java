/*
 * Holds where a new configuration points, as a URL or a file path, plus an optional username and
 * password. All three fields are final and set once in the constructor.
 */
package com.valvolia.activities.support;

import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valretor.StringUtilsNew;

import java.io.Serializable;

public class NovelConfigurationDetails implements Serializable {	
	
	private static final long serialVersionUID = 3151118947631557421L;
	private final String urlOrPath;
	private final String username;
	private final String password;
	
	public static NovelConfigurationDetails of(String pathOrUrl, String username, String password) {
		return new NovelConfigurationDetails(pathOrUrl, username, password);
	}
	
	public NovelConfigurationDetails(String pathOrUrl) {
		// Path-only form: the credentials stay null, and the getters pass them through
		// ReturnStringOrNothing like any other value.
		this(pathOrUrl, null, null);
	}
	
	public NovelConfigurationDetails(FileComplex fileComplex) {
		// Uses the complex's full path, including the file name, as the location, with no
		// credentials.
		this(fileComplex.getCompletePathWithFilename().toString(), null, null);
	}
	
	public NovelConfigurationDetails(String urlOrPath, String username, String password){
		this.urlOrPath = urlOrPath;
		this.username = username;
		this.password = password;
	}
	
	public String getPassword() {
		return StringUtilsNew.ReturnStringOrNothing(password);
	}
	
	public String getUrlOrPath() {
		return StringUtilsNew.ReturnStringOrNothing(urlOrPath);
	}
	
	public String getUsername() {
		return StringUtilsNew.ReturnStringOrNothing(username);
	}
}
