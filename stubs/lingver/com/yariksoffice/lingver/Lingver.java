/*
 * Stand-in for the Lingver library (com.yariksoffice.lingver:lingver), which no registry here
 * serves. It has only the members the screens call, and really switches the app's locale: the
 * default Locale and the application resources' configuration (and so the layout direction).
 */
package com.yariksoffice.lingver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Lingver {
	
	private static final Lingver instance = new Lingver();
	
	public static Lingver getInstance() {
		return instance;
	}
	
	public void setLocale(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
