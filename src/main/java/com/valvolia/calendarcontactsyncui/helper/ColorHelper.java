/*
 * Static color utilities that read a view's solid background color, load a color resource across
 * API levels, and convert between int colors and hex strings. Each method catches and logs its own
 * failures. Instead of throwing, it returns a default: green, 0, or the caller's fallback.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

public class ColorHelper {
	/***
	 * Returns Color.GREEN if an error occurs or the background is no ColorDrawable.
	 */
	public static int GetBackgroundColor(View view){
		int color = Color.GREEN;
		
		try{
			Drawable background = view.getBackground();
			
			if(background instanceof ColorDrawable){
				if(Build.VERSION.SDK_INT >= 11)
					color = ((ColorDrawable)background).getColor();
				else{
					// Before API 11 the code does not call getColor on a ColorDrawable; instead it
					// draws the drawable onto a 1x1 bitmap and reads that pixel back.
					Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
	
					Canvas canvas = new Canvas(bitmap);
					((ColorDrawable)background).draw(canvas);
	
					color = bitmap.getPixel(0, 0);
				}
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error getting the background color fro ma view!");
		}
		
		return color;
	}
	
	public static int getColor(final Context context, final int resourceId){
		int value = 0;
		
		if(context != null){
			try{
				if(Build.VERSION.SDK_INT < 23){
					value = ContextCompat.getColor(context, resourceId);
				}else{
					value = context.getColor(resourceId);
				}
			}catch(Exception ex){
				MyLogger.Log(ex, "Error getting color!");
			}
		}
		
		return value;
	}
	
	public static String IntegerColorToHexColor(int MyIntValue){
		// The mask drops alpha, so 0xFF112233 becomes "#112233".
		return String.format("#%06X", (0xFFFFFF & MyIntValue));
	}

	public static int ParseHexColorValue(final String hex, final int fallBack){
		int color = fallBack;
		
		try{
			if(!StringUtilsNew.IsNullOrEmpty(hex)){
				String parseThis = hex;
				
				// A 9-character value is read as #RRGGBBAA and reordered to the #AARRGGBB form
				// that parseColor expects, so "#11223380" becomes "#80112233".
				if(StringUtilsNew.StartWithIgnoreCase(hex, "#") && parseThis.length() == 9){
					parseThis = "#" + hex.substring(7, 9) + hex.substring(1,7);
				}
	
				color = Color.parseColor(parseThis);
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error parsing color:" + hex);
		}
		
		return color;
	}
}
