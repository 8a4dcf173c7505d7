package com.evlaren.familyxylophone;

import android.content.Context;

import support.SupportApplication;
import support.SupportInstaller;

public class MainApp extends SupportApplication
{
	private static MainApp instance;
	
	public static MainApp getInstance()
	{
		return instance;
	}
	
	/**
	 * SupportInstaller runs here, before onCreate. getInstance returns null until onCreate has
	 * run.
	 */
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		SupportInstaller.install(this);
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		instance = this;
	}
	
}
