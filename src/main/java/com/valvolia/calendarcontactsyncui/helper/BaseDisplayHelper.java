/*
 * Supplies display helpers on top of a Context that subclasses provide: localized string lookup,
 * yes/no text, date formatters whose patterns come from string resources, and pixel/dp conversion.
 * The formatters and booleanToText all go through GetStringForId, so a failed resource lookup
 * gives an empty string instead of an exception. GetStringForIdAllLocals collects one resource's
 * text across every locale in the app assets.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class BaseDisplayHelper {
	/**
	 * Every lookup and conversion calls this, so it must return a usable context whenever these
	 * methods run.
	 */
	protected abstract Context getContext();

	public 	String booleanToText(final boolean value){
		final String trueValue = GetStringForId(R.string.Yes);
		final String falseValue = GetStringForId(R.string.No);
		
		if(value){
			return trueValue;
		}else{
			return falseValue;
		}
	}
	
	public SimpleDateFormat 		dateTimeFormatter(){
		String format = GetStringForId(R.string.LocalDateTime);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter;
	}

	/**
	 * The scale is the horizontal physical dpi over 160. With xdpi 320 the scale is 2, so 10 dp
	 * rounds to 20 px; pxToDp divides by the same factor.
	 */
	public int				dpToPx(final int dp){
		float scale = getContext().getResources().getDisplayMetrics().xdpi / 160f;
		return Math.round(dp * scale);
	}

	public SimpleDateFormat 		fullDateFormatter(){
		String format = GetStringForId(R.string.LocalDate);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter;
	}
	
	public String 			GetStringForId(int ID, Object ... Replacements){
		String value = GetStringForId(ID);
		
		// Formatting is skipped for an empty text, so a failed lookup returns "" unchanged.
		if(StringUtilsNew.IsNotNullOrEmpty(value))
			value = String.format(value, Replacements);
			
		return value;
	}
	
	public String 			GetStringForId(int ID){
		String value = "";
		try{
			value = getContext().getString(ID);
		}catch(Exception ex){
			MyLogger.Log(ex, "Error during localized string creaton!");
		}
		return value;
	}
	
	/**
	 * @return
	 * The texts of the string for all available locales, never null.
	 */
	public Set<String> GetStringForIdAllLocals(int ID){
		// A set collapses identical translations. The current locale's text goes in first, so the
		// result holds at least one entry even if the loop below fails part way.
		Set<String> values = new HashSet<String>();
		
		values.add(GetStringForId(ID));
		
		try{
			if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
				Resources r = getContext().getApplicationContext().getResources();
				
				String[] availableLanguages = r.getAssets().getLocales();
				
				if(ArrayHelper.HasValues(availableLanguages)){
					for (String locale : availableLanguages) {
						// Each locale gets a copy of the app configuration, so the shared one is
						// not modified; a context created from that copy resolves the resource in
						// that locale.
						Configuration conf = new Configuration(r.getConfiguration());
						conf.setLocale(new Locale(locale));
						Context ctx = getContext().getApplicationContext().createConfigurationContext(conf);
						CharSequence text = ctx.getText(ID);
						
						if(text != null){
							String txt = text.toString();
							if(!StringUtilsNew.IsNullOrEmpty(txt)){
								values.add(txt);
							}
						}
					}
				}
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error reading all locals for test index.");
		}

		return values;
	}
	
	public SimpleDateFormat 		monthDayFormatter(){
		String format = GetStringForId(R.string.LocalDateMonthDay);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter;
	}

	public int pxToDp(final int px){
		float scale = getContext().getResources().getDisplayMetrics().xdpi / 160f;
		return Math.round(px / scale); 
	}
}
