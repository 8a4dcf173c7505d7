package com.evlaren.familyxylophone;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MainApp extends MultiDexApplication
{
	private static MainApp instance;
	
	public static MainApp getInstance()
	{
		return instance;
	}
	
	/**
	 * MultiDex.install runs here, before onCreate. getInstance returns null until onCreate has
	 * run.
	 */
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		instance = this;
	}
	
}
