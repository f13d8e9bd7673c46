/*
 * Switches the app's language by mapping a Language value to a Locale, making it the process-wide
 * default and pushing it into the given Resources, so that later string and resource lookups use
 * that language.
 */
package com.synerex.tv.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.synerex.tv.data.Language;

import java.util.Locale;

public class LanguageManager {
	public static void updateLanguage(Language language, Resources res){
		Log.i("update screen called");
		
		Locale myLocale = null;
		 switch (language) {
		 case ENGLISH:
         	myLocale = Locale.ENGLISH;
			break;
		 case VIETNAMESE:
         	// Vietnamese, Thai, Hindi and Russian use a bare language code with no country, while
         	// values such as Locale.FRANCE or Locale.US also carry a country.
         	myLocale = new Locale("vi");
			break;
		 case THAILAND:
	         	myLocale = new Locale("th");
				break;
		 case FRANCE:
	         	myLocale = Locale.FRANCE;
				break;
		 case ITALY:
	         	myLocale = Locale.ITALY;
				break;
		 case GERMANY:
	         	myLocale = Locale.GERMANY;
				break;
		 case INDIA:
	         	myLocale = new Locale("hi");
				break;
		 case KOREA:
	         	myLocale = Locale.KOREA;
				break;
		 case RUSSIA:
	         	myLocale = new Locale("ru");
				break;
		 case US:
	         	myLocale = Locale.US;
				break;
		 default:
			break;
		 }
		 Locale.setDefault(myLocale);
		 
		 Configuration config = new Configuration();
		 config.locale = myLocale;
		 res.updateConfiguration(config, res.getDisplayMetrics());
		 res.finishPreloading();	
	}
}
