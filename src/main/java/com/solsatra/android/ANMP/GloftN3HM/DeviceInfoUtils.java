/*
 * Static helpers for an Android benchmark that store string settings per test, read device info
 * files, and show short messages. Settings for each test live in a private SharedPreferences store
 * named from a fixed prefix plus the test name. The preference, resource, device ID and toast
 * methods all use the static context, so setContext must run before any of them. ReadInfo runs cat
 * on a file and returns either one property's value or the whole trimmed output.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Scanner;

public class DeviceInfoUtils {	
	
	final public static String TEST_NAME = "testName";
	final public static String TEST_DESCRIPTION = "testDescription";
	final public static String TEST_ACTIVITY = "testActivity";
	final public static String CONCAT_MODE = "concat";
	final public static String AVG_MODE = "avg";
	final public static String SUM_MODE = "sum";
	final public static String YES_VALUE = "yes";
	final public static String NO_VALUE = "no";		
	
	/**
	 * Shared by every context-using method; while it is null, those methods throw a
	 * NullPointerException.
	 */
	static Context context;
	
	 public static void setContext(Context c) {
		 context = c;
	 }
	/**
	 * Holds the last shown toast so that showMessage can cancel it.
	 */
	static Toast toast;
		 
	private static final String PREFERENCES_PREFIX = "BenchmarkPreferences";
	
	public static void clearAllPreferences(String test) {
		// The store name is the prefix, an underscore and the test name; test "cpu" gives
		// "BenchmarkPreferences_cpu". commit writes synchronously.
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_PREFIX+"_"+test, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
	public static String extractNumbers(String pValue) {
		if ( pValue == null) return "";
		String res = "";
		for(char c : pValue.toCharArray()) {
			// Keeps only ASCII digits, so "v1.2a3" gives "123"; null input gives an empty string.
			if ( c >= '0' && c <= '9') res += c;
		}
		return res;
	}
	public static Map getAllPreferencesFromTest(String test) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_PREFIX+"_"+test, Context.MODE_PRIVATE);
		return settings.getAll();
	}
	public static String getBooleanString(boolean b) {
		return b ? YES_VALUE : NO_VALUE;
	}
	
	public static String getPreference(String test, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_PREFIX+"_"+test, Context.MODE_PRIVATE);
		// Returns an empty string, not null, when the key is absent.
		return settings.getString(key, "");
	}
	
	public static String getStringFromResource(int id) {
		String text = "";
		try{
			// Any exception, such as an unknown id, is swallowed and the empty string is returned.
			text = context.getString(id);
		}catch (Exception e) {}
		return text;
	}
	
	public static String getUDID() {		
		return  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	// Reads a file through cat; returns the value for the given property, or the whole content when property is empty.
	public static String  ReadInfo(String file, String property, String separator){
		String result="";
		try{
			Log.d("tester", "tester ReadInfo 0" );
			String[] command = new String[]{"/system/bin/cat", file};
			Log.d("tester", "tester ReadInfo 1" );
			try {
				Thread.sleep(150);//time sleep
			} catch (Exception e) {
			}

			ProcessBuilder ps = new ProcessBuilder(command);
			Log.d("tester", "tester ReadInfo 2" );
			try {
				Thread.sleep(150);//time sleep
			} catch (Exception e) {
			}
			Process p = ps.start();
			try {
				Thread.sleep(150);//time sleep
			} catch (Exception e) {
			}
			Log.d("tester", "tester ReadInfo 3" );
	        BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        // Both readers wrap the same stream; the property branch reads through the Scanner and
	        // the other branch through the BufferedReader.
	        Scanner s = new Scanner(p.getInputStream());
			Log.d("tester", "tester ReadInfo 5" );
	        //Parse for Data
			if ( property.length() != 0 ){
				Log.d("tester", "tester startTime = property.length() != 0"  );
				while (s.hasNextLine()) {
					Log.d("tester", " tester s.hasNextLine()" );
					String line = s.nextLine();
					Log.d("tester", " tester s.hasNextLine() 2222" + line );
					if(property.length()>0){
						// The separator is a regex. With the line "Hardware : X", property
						// "Hardware" and separator ":", the result is "X". Only the second field
						// is kept, and the first matching line wins.
						String[] values = line.split(separator);
						if(values.length > 1 && values[0] != null && values[0].trim().equals(property)){
							result = values[1].trim();
							break;
						}
					}
				}
			}else{
				Log.d("tester", "tester startTime = property.length() == 0"  );
				char[] buffer = new char[512];
				int count;

				// Appends the output in chunks of up to 512 characters until the stream ends.
				while( (count = input.read(buffer)) != -1 ){
					result = result + new String(buffer, 0, count);
				}

				result = result.trim();
			}

	        input.close();
	        p.destroy();
	    } catch (IOException e){
	        e.printStackTrace(); }

		return result;
	}
	public static void setPreferences(String test,String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_PREFIX+"_"+test, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	 public static void showMessage(String msg) {
		 if (toast != null) {
			 // Cancelling the previous toast makes the new message replace it instead of queueing
			 // behind it.
			 toast.cancel();
		 }
		 toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		 toast.show();
	}
}
