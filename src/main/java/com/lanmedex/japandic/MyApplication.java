/*
 * Keeps the running application in static fields during onCreate, so static code can get a Context
 * without being passed one. Before onCreate runs, both accessors return null.
 */
package com.lanmedex.japandic;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication
{
	static MyApplication mApplication;
	
	public static SharedPreferences preferences;
	public static Context mContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mApplication = this;				
		mContext = getContext();	
		
	}//onCreate
	
	public static MyApplication getApplication()
	{
		return mApplication;
	}//getApplication
	
	public static Context getContext(){
		return mApplication;
	}
}
