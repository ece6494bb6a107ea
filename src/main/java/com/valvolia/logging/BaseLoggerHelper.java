/*
 * Gathers diagnostic details (intent contents, device and build properties, requested permissions
 * and whether they are granted) into the shared MyLogger log. It then writes the accumulated log
 * text to app storage and can mail it to a developer address. Subclasses supply the context,
 * storage manager, mail sender, events and file name through the abstract getters. SaveLog and
 * SendLogToDev each start a new thread and go through SaveLogSynchron, which wraps the write in
 * Start and Finish application-state events. EnableWritingPermanentLogStream registers a listener
 * that appends each new log message to a file whose Uri is held in a static field shared by all
 * instances.
 */
package com.valvolia.logging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.base.Optional;
import com.ixvelor.ByteUtils;
import com.galsaRo.IPermanentLogStream;
import com.galsaRo.LogMessage;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.apps.AppVersion;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class BaseLoggerHelper
{
	/**
	 * Writes every readable property of the intent as a separate debug entry. An intent that is
	 * null or has no action logs nothing, and any exception thrown while reading is logged instead
	 * of propagated.
	 */
	public static void Log(Intent intent)
	{
		try
		{
			if (intent != null && intent.getAction() != null)
			{
				MyLogger.Log(MessageType.Debug, "TYPE : " + intent.getType());
				MyLogger.Log(MessageType.Debug, "ACTION : " + intent.getAction());
				MyLogger.Log(MessageType.Debug, "SCHEME : " + intent.getScheme());
				MyLogger.Log(MessageType.Debug, "PACKAGE : " + intent.getPackage());
				MyLogger.Log(MessageType.Debug, "TOSTRING : " + intent.toString());
				MyLogger.Log(MessageType.Debug, "FLAGS : " + intent.getFlags());
				MyLogger.Log(MessageType.Debug, "URI : " + intent.toUri(0));
				MyLogger.Log(MessageType.Debug, "DESCRIBE CONTENTS : " + intent.describeContents());
				MyLogger.Log(MessageType.Debug, "DATA STRING : " + intent.getDataString());
				MyLogger.Log(MessageType.Debug, "CATEGORIES : " + intent.getCategories());

				if (intent.getExtras() != null)
				{
					// A non-String value under EXTRA_TEXT makes this cast throw, and the catch
					// below ends the dump at this point.
					MyLogger.Log(MessageType.Debug, "EXTRA_TEXT : " + (String) intent.getExtras().get(Intent.EXTRA_TEXT));

					MyLogger.Log(MessageType.Debug, "EXTRA STREAM : " + intent.getExtras().get(Intent.EXTRA_STREAM));
					MyLogger.Log(MessageType.Debug, "SIZE : " + intent.getExtras().size());
					MyLogger.Log(MessageType.Debug, "TO STRING : " + intent.getExtras().toString());
				}
				else
				{
					MyLogger.Log(MessageType.Debug, "NO EXTRA !");
				}

				if (intent.getData() != null)
				{
					MyLogger.Log(MessageType.Debug, "DATA : " + intent.getData().toString());
				}
				else
				{
					MyLogger.Log(MessageType.Debug, "NO DATA !");
				}
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error logging intent!");
		}
	}

	//region Properties
	public abstract String getBaseLogfileName();

	protected abstract String getAppName();

	protected abstract Context getApplicationContext();

	protected abstract IApplicationState getLogSavingApplicationEvent();

	public abstract BaseWorkaroundAppHelper getWorkaroundInstallationState();

	protected abstract AppEvents getAppEvents();

	protected abstract INovelStorageAccess getStorageManager();

	protected abstract String getDevMailAddress();

	protected abstract BaseEMail getMail();
	//endregion

	private static boolean isPermanentLogAlreadyEnabled = false;

	/**
	 * The static flag makes any later call, from this or another instance, return without
	 * registering a second listener.
	 */
	public synchronized void EnableWritingPermanentLogStream()
	{

		if (!isPermanentLogAlreadyEnabled)
		{
			isPermanentLogAlreadyEnabled = true;

			// The stream file is kept apart from the saved log by the prefix; for example, a base
			// name of "Sync" gives "Stream_Sync".
			final String logStreamName = "Stream_" + getBaseLogfileName();
			MyLogger.RegisterPermanentLogStreamListener(new IPermanentLogStream()
			{
				@Override
				public void newLogEntryArrived(LogMessage message)
				{
					final INovelStorageAccess fileStorage = getStorageManager();
					final byte[] bytes = ByteUtils.fromToArray(message.toString());

					// Once a Uri is known, each message is appended to that file. A failed append
					// clears the Uri, so the next message goes through the create branch below
					// instead of retrying the same file.
					if (fileUriForPermanantLogStream != null)
					{
						if (fileStorage.writeFile(bytes, fileUriForPermanantLogStream, EWriteFileMode.Append).haveErrorsOccured())
						{
							fileUriForPermanantLogStream = null;
							MyLogger.Warn("It seems that attaching new log data to an existing log file failed, next time we try to create a new file.");
						}
					}
					else
					{
						// This branch runs for the first message and after any failure. It writes
						// by name into app storage and keeps the returned Uri for later appends;
						// if the write fails, the Uri stays null and the next message tries again.
						SingleValueResult<Uri> res = fileStorage.writeFileToAppStorage(bytes,
								logStreamName,
								EStorageMimeType.TextFile,
								EWriteFileMode.Append);

						if (!res.haveErrorsOccured())
						{
							fileUriForPermanantLogStream = res.getResult();
						}
						else
						{
							MyLogger.Warn("It seems as creating the first log file for the log streaming has failed.");
						}
					}
				}
			});
		}
	}

	public abstract void logAppSettingsAndPermissions();

	/**
	 * Shared by every instance and set only by the stream listener, so all instances append to the
	 * same file.
	 */
	private static Uri fileUriForPermanantLogStream;

	/**
	 * Returns an empty string when the package manager cannot find this package.
	 */
	public String getAppVersion()
	{
		String versionName = "";
		try
		{
			versionName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			MyLogger.Log(e, "Can't find application version in manifest file!");
		}
		return versionName;
	}

	/**
	 * Returns an empty string if reading the package name throws.
	 */
	public String getPackageName()
	{
		String packageName = "";
		try
		{
			packageName = getApplicationContext().getPackageName();
		}
		catch (final Exception e)
		{
			MyLogger.Log(e, "Can't find package name manifest file!");
		}
		return packageName;
	}

	public int getAppVersionCode()
	{
		return AppVersion.getVersionCode(getApplicationContext());
	}

	/**
	 * checkSelfPermission exists only from API 23, so older versions log nothing. Each requested
	 * permission becomes one line such as "android.permission.INTERNET, Granted:true", and all the
	 * lines end with CRLF and go into a single debug entry.
	 */
	public void logManifestPermissions()
	{
		if (Build.VERSION.SDK_INT < 23)
		{
			return;
		}

		try
		{
			final PackageInfo info = getApplicationContext().getPackageManager().
					getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);

			final String[] permissions = info.requestedPermissions;
			final StringBuilder sb = new StringBuilder();

			// requestedPermissions is null when the manifest declares no permissions, and an empty
			// debug entry is logged in that case.
			if (info.requestedPermissions != null)
			{
				for (final String permssionName : info.requestedPermissions)
				{
					sb.append(permssionName + ", Granted:" + (getApplicationContext().checkSelfPermission(permssionName) == PackageManager.PERMISSION_GRANTED));
					sb.append("\r\n");
				}
			}

			final String logText = sb.toString();

			MyLogger.Debug(logText);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Could not check permission state");
		}
	}

	/**
	 * Collects the values as "Key:value" strings and logs them as one debug entry; an exception at
	 * any step drops the whole entry.
	 */
	private void LogDeviceInformations()
	{
		try
		{
			final TimeZone tz = TimeZone.getDefault();


			final List<String> infos = new ArrayList<String>();

			infos.add("Board:" + Build.BOARD);
			infos.add("Brand:" + Build.BRAND);
			infos.add("Device:" + Build.DEVICE);
			infos.add("Display:" + Build.DISPLAY);
			infos.add("Host:" + Build.HOST);
			infos.add("Id:" + Build.ID);
			infos.add("Manufacturer:" + Build.MANUFACTURER);
			infos.add("Model:" + Build.MODEL);
			infos.add("Product:" + Build.PRODUCT);
			infos.add("Tags:" + Build.TAGS);
			infos.add("Type:" + Build.TYPE);
			infos.add("User:" + Build.USER);
			infos.add("Timezone:" + tz.getID());
			// Offsets come in milliseconds and are divided by 3,600,000 to give hours, so a raw
			// offset of 19,800,000 ms is logged as 5.5.
			infos.add("Timezone Offset Raw:" + (tz.getRawOffset() / 3600000.0));
			// Unlike the raw offset, this includes daylight saving at the current moment, so a
			// zone with raw offset 1.0 logs 2.0 during summer time.
			infos.add("Timezone Offset Current:" + (tz.getOffset(new Date().getTime()) / 3600000.0));

			infos.add("AndroidVersion:" + Build.VERSION.SDK_INT);
			infos.add("AndroidName:" + Build.VERSION.CODENAME);

			// A null return here throws, and the catch below discards all the device information
			// gathered so far.
			final BaseWorkaroundAppHelper workaroundAppStatus = getWorkaroundInstallationState();
			infos.add("WorkaroundStatus:" + workaroundAppStatus.isWorkaroundInstalled());

			//API Level 23 exception
			if (Build.VERSION.SDK_INT >= 23)
			{
				Context context = getApplicationContext();
				String packageName = context.getPackageName();
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// isIgnoringBatteryOptimizations needs API 23, which is why this entry sits behind
				// the version check.
				infos.add("Doze Mode Disabled:" + pm.isIgnoringBatteryOptimizations(packageName));
			}

			MyLogger.Log(MessageType.Debug, "Device information", infos);
		}
		catch (final Exception e)
		{
			MyLogger.Log(e, "Error logging device information.");
		}
	}

	/**
	 * Saves on a new thread so the caller is not blocked; the resulting Uri is discarded.
	 */
	public void SaveLog()
	{
		try
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						final String fileName = getBaseLogfileName();
						SaveLogSynchron(fileName);
					}
					catch (final Exception e)
					{
						MyLogger.Log(e, "Error saving log information in thread.");
					}
				}
			}).start();
		}
		catch (final Exception e)
		{
			MyLogger.Log(e, "Error saving log information.");
		}
	}

	/**
	 * Fires a Start event before the write. The finally block fires Finish after a normal return
	 * and after a caught exception alike, so listeners always see a pair.
	 */
	public Optional<Uri> SaveLogSynchron(String fileName)
	{
		try
		{
			final AppEvents events = getAppEvents();
			events.fireApplicationState(new ApplicationStateEvent(getLogSavingApplicationEvent(), ApplicationStateType.Start, "Saving the log information."));

			return SaveLogSynchronWithoutUserInformation(fileName);
		}
		catch (final Exception e)
		{
			MyLogger.Log(e, "Error writing logs.");
		}
		finally
		{
			final AppEvents events = getAppEvents();
			events.fireApplicationState(new ApplicationStateEvent(getLogSavingApplicationEvent(),
					ApplicationStateType.Finish,
					"Finished saving the log information."));
		}
		// Reached only when the try block threw.
		return Optional.empty();
	}

	/**
	 * Device information and settings are logged first so that GetFinalLogText includes them. The
	 * write uses Overwrite mode, so each save replaces an earlier file with the same name.
	 */
	public Optional<Uri> SaveLogSynchronWithoutUserInformation(String fileName)
	{
		try
		{
			LogDeviceInformations();
			logAppSettingsAndPermissions();
			final String logText = MyLogger.GetFinalLogText(MessageType.Debug);

			final INovelStorageAccess storageManager = getStorageManager();
			final SingleValueResult<Uri> result = storageManager.writeFileToAppStorage(ByteUtils.fromToArray(logText),
					fileName,
					EStorageMimeType.ZipFile,
					EWriteFileMode.Overwrite);

			// Errors only produce a warning; a Uri is still returned whenever the result carries a
			// value.
			if (result.haveErrorsOccured())
			{
				MyLogger.Warn("Errors were observed with regards to the logfile saving");
			}

			if (result.hasValue())
			{
				return Optional.of(result.getResult());
			}
		}
		catch (final Exception e)
		{
			MyLogger.Log(e, "Error writing logs.");
		}

		return Optional.empty();
	}

	/**
	 * Saves the log and sends the mail on a new thread, so the synchronous save and its events run
	 * off the caller's thread.
	 */
	public void SendLogToDev()
	{
		try
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						final String fileName = getBaseLogfileName();
						Optional<Uri> attachment = SaveLogSynchron(fileName);
						// The format string receives the version name and then "versionCode -
						// package", for example "2.3" and "45 - com.example.app".
						String mailBody = String.format(getApplicationContext().getString(R.string.SupportMailText),
								BaseLoggerHelper.this.getAppVersion(),
								BaseLoggerHelper.this.getAppVersionCode() + " - " + BaseLoggerHelper.this.getPackageName());
						String mailAddress = getDevMailAddress();
						// The subject reads, for example, "MyApp Logfile Report for Android"; it
						// says Blackberry only when the manufacturer check matches.
						String subject = BaseLoggerHelper.this.getAppName() + " Logfile Report for " +
								(DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry ? "Blackberry" : "Android");

						// The mail is still sent when saving failed, with a note appended to the
						// body and an empty attachment.
						if (!Optional.isPresent(attachment))
						{
							mailBody += System.getProperty("line.separator") + " Note: Logfile could not be attached.";
						}

						getMail().sendMail(mailBody,
								subject,
								mailAddress,
								attachment);
					}
					catch (final Exception e)
					{
						MyLogger.Log(e, "Error sending log information as mail in thread.");
					}
				}
			}).start();
		}
		catch (final Exception e)
		{
			MyLogger.Log(e, "Error sending log information as mail.");
		}
	}
}
