/*
 * Decides whether a trial period is over by keeping its start date in two places: the default
 * shared preferences and a file under the external storage directory. Each copy is restored from
 * the other when it is missing. The first call stores the current date in both and returns false
 * without a dialog. Later calls prefer the preferences date when the two differ and compute the
 * elapsed time. They then show either a non-cancelable expired dialog or a warning dialog that
 * offers to buy.
 */
package com.meldaro.library.common.trial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.meldaro.library.common.R;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Trial {
	
	/** TODO: set correct marker */
	private static final String TAG_TRIAL_STARTED = "trial_started";

	/**
	 * Trial length, compared in milliseconds: 90 days is 7,776,000,000 ms, which needs the long
	 * arithmetic used below.
	 */
	private static final long TRIAL_DAYS = 90;
	private static final long TRIAL_MIN = 5;
	/**
	 * A warning is shown from 14 days on, that is from 1,209,600,000 ms elapsed, until the trial
	 * is over.
	 */
	private static final long WARNING_DAYS = 14;
	private static final long WARNING_MIN = 1;
	/**
	 * Shared locale-default date-time format; stored dates are written and parsed back with this
	 * same instance.
	 */
	private static final DateFormat format = SimpleDateFormat.getDateTimeInstance();

	/**
	 * @param activity to use
	 * @param appPackage to check
	 * @param market to use
	 * @param fullPackage to use
	 * @return is trial over
	 */
	public static boolean isOver(final Activity activity, final String appPackage, final Market market, final String fullPackage) {
		/** TODO: Fix external storage availability check */
		File f = new File(Environment.getExternalStorageDirectory() 
				+ File.separator + "data", activity.getPackageName() + ".dat");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		
		String dateFromPreferences = pref.getString(TAG_TRIAL_STARTED, null);
		String dateFromFile = readDateFromFile(f);
		
		// The trial counts as started if either source holds non-empty text; both empty means a
		// first run.
		boolean initialized = !(TextUtils.isEmpty(dateFromPreferences) && TextUtils.isEmpty(dateFromFile));

		if (!initialized) {
			String value = getCurrentDate();
			writeDateToPreference(pref, value);
			writeDateToFile(f, value);
		} else {
			String date = null;
			// A missing copy is restored from the other. When both exist but disagree, the
			// preferences value wins and overwrites the file.
			if (TextUtils.isEmpty(dateFromPreferences)) {
				date = dateFromFile;
				writeDateToPreference(pref, date);
			} else if (TextUtils.isEmpty(dateFromFile)) {
				date = dateFromPreferences;
				writeDateToFile(f, date);
			} else {
				if (dateFromFile.equals(dateFromPreferences)) {
					// both sources agree
					date = dateFromPreferences;
				} else {
					// preferences are trusted, so the file is rewritten with their value
					date = dateFromPreferences;
					writeDateToFile(f, date);
				}
			}
			
			long passedTime = getPassedTime(date);
			
			// Example: a start 20 days ago gives 1,728,000,000 ms, which warns but is not over. A
			// start 100 days ago gives 8,640,000,000 ms, which is over. A negative value from a
			// clock set back does neither.
			boolean isOver = passedTime >= (TRIAL_DAYS * 24 * 60 * 60 * 1000);
			boolean needWarn = passedTime >= (WARNING_DAYS * 24 * 60 * 60 * 1000);
			// isOver is tested first, so an expired trial shows only the expired dialog even
			// though needWarn is also true.
			if (isOver) {
				// The buy button gets no listener here, so the builder does not dismiss the dialog
				// on click. With setCancelable(false), only the exit button, which finishes the
				// activity, closes this dialog.
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.trial_dialog_header)
						.setMessage(R.string.trial_dialog_expired)
						.setPositiveButton(R.string.trial_dialog_buy_now_button, null/*has custom behaviour*/)
						.setNegativeButton(R.string.trial_dialog_exit_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						})
						.setCancelable(false).create();
				alertDialog.show();
				// getButton is only usable after show. A listener set on the button view itself
				// leaves the dialog open while the market is opened.
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.goToMarket(market.linkPrefix + fullPackage, market.webLinkPrefix + fullPackage, activity);
					}
				});
			} else if (needWarn) {
				// The start date is parsed again to put it into the warning text; if that fails,
				// the generic about-to-expire message is used.
				Date d = null;
				try {
					d = format.parse(date);
				} catch (ParseException e) {
				}
				new AlertDialog.Builder(activity)
						.setTitle(R.string.trial_dialog_header)
						.setMessage(
								d == null ? activity.getString(R.string.trial_dialog_about_to_expire) 
										  : String.format(activity.getString(R.string.trial_dialog_will_expire), 
												  SimpleDateFormat.getDateInstance().format(d)))
						.setPositiveButton(R.string.trial_dialog_buy_now_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Utils.goToMarket(market.linkPrefix + fullPackage, market.webLinkPrefix + fullPackage, activity);
								dialog.dismiss();
							}
						})
						.setNegativeButton(R.string.trial_dialog_continue_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setCancelable(false).create().show();
			}
			// The result reflects only elapsed time; the dialogs are shown without waiting for the
			// user's choice.
			return isOver;
		}
		return false;
	}
	
	private static void writeDateToPreference(SharedPreferences pref, String date) {
		// commit writes synchronously, so the value is stored before isOver returns.
		pref.edit().putString(TAG_TRIAL_STARTED, date).commit();
	}
	
	private static long getPassedTime(String date) {
		long passedTime = 0;
		try {
			Date d = format.parse(date);
			// Elapsed milliseconds from the stored start to now. If parsing fails, the result
			// stays 0, so the trial neither warns nor ends.
			passedTime = Calendar.getInstance().getTimeInMillis() - d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return passedTime;
	}
	
	private static void writeDateToFile(File f, String value) {
		// The parent directory is created first. IO errors are swallowed, so the file copy may be
		// absent, and the next call then restores it from preferences.
		f.getParentFile().mkdirs();
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(f));
			bw.write(value);
		} catch (IOException e) {
			// nothing
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	private static String readDateFromFile(File f) {
		String value = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			// Only the first line is read. A missing file raises an IOException and yields null,
			// and an empty file also yields null.
			value = br.readLine();
		} catch (IOException e) {
			value = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}
	
	private static String getCurrentDate() {
		// The current time as text in the shared format, so getPassedTime can parse it back.
		return format.format(Calendar.getInstance().getTime());
	}

}
