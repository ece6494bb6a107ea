/*
 * Shows the bundled HTML manual in a WebView. The page is German when the default locale's
 * language name is Deutsch, and English otherwise.
 */
package com.misario;

import android.os.Bundle;
import android.webkit.WebView;

import com.misario.activities.support.ActivityBase;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.Locale;

/**
 * Activity that displays the application manual.
 */
public class ActivityDisplayManual extends ActivityBase {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {   
	    super.onCreate(savedInstanceState);
		MyLogger.Log(MessageType.Debug, "Started display manual activity!");
		
	    setContentView(R.layout.manual);
	    
	    WebView webview = (WebView) findViewById(R.id.manualWebview);
	    
	    // getDisplayLanguage names the language in the default locale. A de_DE device gives
	    // "Deutsch", while fr_FR gives "français" and so gets the English page.
	    String language = Locale.getDefault().getDisplayLanguage();
	    
	    // load the page
	    if(language.equals("Deutsch")) {
	    	webview.loadUrl("file:///android_asset/manual_de.html");
	    } else {
	    	webview.loadUrl("file:///android_asset/manual_en.html");
	    }
		
	}
}
