package com.misario;

import com.galsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.misario.helper.logger.LoggerHelper;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler oldDefaultExceptionHandler;
	/// <summary>
	/// Attaches the unhandled exception handler
	/// </summary>
	public static void attach()
	{
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());	
	}
	
	
	///Private Constructor
	private MyUncaughtExceptionHandler()
	{
		oldDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		try 
		{
			MyLogger.Log(ex, "Uncaugth Exception Crash Report");
			LoggerHelper helper = new LoggerHelper();
			helper.SaveLogSynchron(AppState.getInstance().getSettings().GetLogFileNameUncoughtException());
		} 
		catch (Exception e) 
		{
			MyLogger.Log(e, "Unexpected error in uncaugth Exception handler.");
		}
		
		if (oldDefaultExceptionHandler != null) 
        {
            oldDefaultExceptionHandler.uncaughtException(thread, ex);
        }
	}
}
