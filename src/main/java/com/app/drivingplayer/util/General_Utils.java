package com.app.drivingplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * App settings (REPLAY_STATUS, RANDOM_STATUS), the random pick and the SQL text escape.
 */
public class General_Utils {
	private static final String PREF_NAME = "drivingplayer";
	
	private Context mContext;
	private Random mRandom = new Random();
	
	public General_Utils(Context context) {
		mContext = context;
	}
	
	/**
	 * Doubles each single quote, so the text can stand inside SQL quotes.
	 */
	public static String EncodeSpecialChar(String strValue) {
		return strValue.replace("'", "''");
	}
	
	public int iGetIntConfig(String strKey, int nDefault) {
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(strKey, nDefault);
	}
	
	public void vWriteIntConfig(String strKey, int nValue) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(strKey, nValue);
		editor.commit();
	}
	
	/**
	 * A random index from 0 to nMax, both included.
	 */
	public int getRandomValue(int nMax) {
		return mRandom.nextInt(nMax + 1);
	}
}
