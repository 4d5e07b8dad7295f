/*
 * Static helpers used across the karaoke app: pixel and screen sizes, soft-keyboard control,
 * parsing and formatting of duration strings, relative "time ago" text, abbreviated counts, toasts
 * and dialogs, sharing, store links, storage paths and media duration lookup. Most helpers take
 * their context from MyApplication.getInstance(), so the application object must exist before they
 * run. Two pieces of static state are shared by every caller: the single current toast and the
 * time of the last allowed click. Some helpers build on others: getFileModifiedTime formats a date
 * that getTimeAgo parses back, the record directories sit under getAppStorageDir, and
 * copyAssetToCache writes under getMusicCacheDir.
 */
package com.obralix.karaoke.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.MoreAppInfo;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public final class KaraokeUtils {

	private static int cachedFlag = -1;

	/**
	 * The one toast currently on screen; each new toast cancels it first, so rapid messages
	 * replace each other instead of queueing.
	 */
	private static Toast toast;

	/**
	 * Shared by every caller, so an allowed click on one view also blocks clicks on any other view
	 * for the next 600 ms.
	 */
	private static long lastClickTime;

	private KaraokeUtils() {
	}

	/**
	 * Null, empty or non-numeric input logs the exception and yields 0, so 0 cannot be told apart
	 * from a real "0".
	 */
	public static long parseLongOrZero(String str) {
		long result = 0;

		try {
			result = Long.parseLong(str);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses system resources, so no context is needed; taking the smaller side gives the same pixel
	 * value in portrait and landscape.
	 */
	public static int getScreenMinSize() {
		return Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Rounds to the nearest pixel: 16 dp at density 2.625 is 42.0, so 42 px.
	 */
	public static int dpToPx(Context context, float dp) {
		final DisplayMetrics displayMetrics = getDisplayMetrics(context);
		return Math.round(dp * (displayMetrics.density));
	}

	public static boolean isLollipopOrLater() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	}

	/**
	 * The Runnable is run at once on the calling thread, not posted; nothing happens when no view
	 * has focus.
	 */
	public static void hideKeyboard(final Activity activity) {
		if (activity.getCurrentFocus() != null) {
			new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				}
			}.run();
		}
	}

	public static void hideSoftInputDelayed(final Context context, final View view) {
		// The 50 ms delay lets the view finish its current layout or focus change before the
		// keyboard is hidden; views that are not an EditText are ignored.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view instanceof EditText) {
					((EditText) view).setCursorVisible(false);
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}, 50);
	}

	public static void showSoftInputDelayed(final Context context, final View view) {
		// Waits 100 ms so the view can take focus before showSoftInput is asked; the cursor is
		// made visible again to undo hideSoftInputDelayed.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view instanceof EditText) {
					((EditText) view).setCursorVisible(true);
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, 0);
				}
			}
		}, 100);
	}

	/**
	 * Accepts "m:s", a letter-separated form or plain seconds, and keeps only lengths above 30 s
	 * and, for the two-part form, below 30 min. Example: "3m20s" becomes "3:20:", split drops the
	 * trailing empty part, 3*60+20 = 200, so true; "30" gives false.
	 */
	public static boolean isValidDuration(String duration) {
		duration = duration.trim();
		// Each letter becomes a colon, so unit letters such as "m" and "s" act as separators.
		duration = duration.replaceAll("[a-zA-Z]", ":");
		String parts[] = duration.split(":");

		try {
			// Three or more parts (an hour field) are always rejected.
			if (parts.length > 2) {
				return false;
			}

			if (parts.length > 1) {
				int totalSeconds = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
				if (totalSeconds > 30 && totalSeconds < 30 * 60) {
					return true;
				} else {
					return false;
				}
			}
			if (parts.length > 0) {
				int second = Integer.parseInt(parts[0]);
				if (second > 30) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * Shows a no-internet toast as a side effect when there is no active network; the return value
	 * is only whether an active network exists, not whether it is connected.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		try {
			if (activeNetworkInfo == null) {
				KaraokeUtils.showToastRes(R.string.s_no_internet_message);
			}
		} catch (Throwable e) {
		} finally {
			return activeNetworkInfo != null;
		}
	}

	/**
	 * Click debounce: false for a click within 600 ms of the last allowed one.
	 */
	public static boolean isClickAllowed() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 600) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * Returns a dialog that is already showing, cannot be cancelled by back or outside taps, and
	 * must be dismissed by the caller.
	 */
	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);

		progressDialog.show();
		if (progressDialog.getWindow() != null) {
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Must come after show(): showing runs the dialog's own setup, which installs the default
		// progress view, so an earlier setContentView would be replaced.
		progressDialog.setContentView(R.layout.progress_dialog);

		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * @param path: file path
	 * @return "1 day ago"
	 */
	public static String getFileModifiedTime(String path) {
		try {
			File file = new File(path);

			if (!file.exists()) {
				return MyApplication.getInstance().getApplicationContext().getString(R.string.s_file_not_exist);
			}
			// Converts the modification time into the UTC ISO form that getTimeAgo parses; both
			// use the same pattern and zone, so the round trip keeps the instant.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));

			return getTimeAgo(fmt.format(new Date(file.lastModified())));

		} catch (Exception e) {
			return MyApplication.getInstance().getApplicationContext().getString(R.string.s_file_not_exist);
		}
	}

	/**
	 * Format duration
	 */
	public static String formatDuration(String duration) {
		// Parts are normalized the same way as isValidDuration. Examples: "1:5" gives "1:05",
		// "3725" gives hh 1, mm 2, ss 5 and so "1:02:05", and "75" gives "01:15". Unparseable
		// input falls through to "0".
		duration = duration.trim();
		duration = duration.replaceAll("[a-zA-Z]", ":");
		String parts[] = duration.split(":");

		try {
			if (parts.length > 2) {
				return String.format("%d:%02d:%02d", Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));

			}

			if (parts.length > 1) {
				return String.format("%d:%02d", Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]));
			}

			if (parts.length > 0) {
				int ss;
				int totalSecs = Integer.parseInt(parts[0]);

				ss = totalSecs % 60;
				int mm = (totalSecs / 60) % 60;
				int hh = totalSecs / 3600;

				StringBuilder sbToString = new StringBuilder();
				Formatter formatter = new Formatter(sbToString, Locale.getDefault());

				sbToString.setLength(0);
				if (hh > 0) {
					return formatter.format("%d:%02d:%02d", hh, mm, ss).toString();
				} else {
					return formatter.format("%02d:%02d", mm, ss).toString();
				}
			}
		} catch (Exception e) {
		}
		return "0";
	}

	/**
	 * Collects the video ids of MyRecord items and of Song items with a non-null id; other types
	 * are skipped. Two songs "a" and "b" build "a,b,", and the trailing comma is cut to give
	 * "a,b". With no ids at all the result is null, not "".
	 */
	public static <T> String joinNames(List<T> items) {
		StringBuilder ids = new StringBuilder();
		for (T t : items) {
			if (t instanceof MyRecord) {
				ids.append(((MyRecord) t).getVideoId()).append(",");
			}
			if (t instanceof Song && ((Song) t).videoId != null) {
				ids.append(((Song) t).videoId).append(",");
			}
		}

		String result = ids.toString();

		return (ids.length() == 0) ? null : result.substring(0, result.length() - 1);
	}


	/**
	 * Returns the part of s before the n-th occurrence of ch.
	 */
	public static String prefixUntilNthChar(String s, Character ch, int n) {
		StringBuilder sb = new StringBuilder();
		int count = 0;

		// Example: s "a/b/c", ch '/', n 2: "a" is kept, the first '/' makes count 1 and is kept,
		// "b" is kept, the second '/' makes count 2 and stops, so "a/b". With n of 0 or less the
		// result is "".
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ch)
				count += 1;

			if (count < n)
				sb.append(s.charAt(i));
			else
				break;
		}
		return sb.toString();
	}

	/**
	 * @param title:    Share title
	 * @param content:  Share content
	 * @param filePath: Absolute audio file.
	 */
	public static void shareContent(String title, String content, String filePath) {

		// Any exception while building or starting the chooser shows the "file too big" toast,
		// whatever the real cause.
		try {
			Intent share = new Intent(Intent.ACTION_SEND)
					.putExtra(Intent.EXTRA_SUBJECT, title)
					.putExtra(Intent.EXTRA_TEXT, content).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (filePath != null) {
				File file = new File(filePath);

				// A missing file shows a toast and shares nothing, not even the text.
				if (!file.exists()) {
					KaraokeUtils.showToastRes(R.string.s_file_not_ext);
					return;
				}

				share.setType("audio/*");

				// From API 26 a content URI from FileProvider with a read grant is used; the
				// authority string must match the provider declared for the app. Older versions
				// send a plain file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri contentUri = FileProvider.getUriForFile(MyApplication.getInstance(), "com.obralix.karaokepro.provider", file);
					share.putExtra(Intent.EXTRA_STREAM, contentUri);

				} else share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

			} else share.setType("text/plain");

			// The chooser is started from the application context, not an activity, which is why
			// FLAG_ACTIVITY_NEW_TASK is added.
			MyApplication.getInstance().startActivity(Intent.createChooser(share, MyApplication.getInstance().getString(R.string.s_select_app_to_share))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception ex) {
			KaraokeUtils.showToastRes(R.string.s_file_too_big_for_share);
		}

	}

	/**
	 * Expects the same UTC ISO pattern that getFileModifiedTime produces; an unparseable timestamp
	 * returns "".
	 */
	public static String getTimeAgo(String timestamp) {
		String timeAgo = "";
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));

			long time = fmt.parse(timestamp).getTime() / 1000;
			long now = System.currentTimeMillis() / 1000;

			int[] times = new int[]{
					R.string.txt_secs, R.string.txt_mins, R.string.txt_hours,
					R.string.txt_days, R.string.txt_weeks, R.string.txt_months, R.string.txt_years, R.string.txt_day};

			// Divisors that step seconds up to minutes, hours, days, weeks, months (about 4.35
			// weeks) and years; each one matches the unit at the same index in times.
			double[] lengths = new double[]{60, 60, 24, 7, 4.35, 12, 10};

			long difference = now - time;

			String text = MyApplication.getInstance().getString(R.string.txt_ago);
			int j;
			// Divides while the value reaches the next unit, stopping at years. Example: 7200 s
			// becomes 120 min, then 2 h; 2 is below 24, so j = 2 and the text is "2" plus the
			// hours string plus the "ago" string.
			for (j = 0; difference >= lengths[j] && j < lengths.length - 1; j++) {
				difference /= lengths[j];
			}
			String unit = MyApplication.getInstance().getString(times[j]);
			// A timestamp in the future gives a negative difference, so the loop stops at seconds
			// and the value is shown as 0.
			difference = difference >= 0 ? difference : 0;

			// For 0 or 1 a trailing "s" is stripped from the unit string to make it singular.
			return difference + " " + ((difference <= 1) ? unit.replaceAll("s$", "") : unit) + " " + text;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeAgo;
	}

	/**
	 * @param view :View.
	 * @return Activity.
	 */
	public static Activity getActivityFromView(View view) {
		// Walks down the chain of wrapped base contexts until it reaches an Activity; returns null
		// when the view's context does not lead to one.
		Context context = view.getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}


	/**
	 * Hashes the device's ANDROID_ID with MD5 and returns 32 upper-case hex characters.
	 */
	public static String getAndroidIdMd5(Context context) {
		String secAndroidId = "";
		try {
			secAndroidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// creating an MD5 digest:
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(secAndroidId.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF treats the byte as unsigned, and the loop pads to two digits,
				// so a byte 0x0A becomes "0a", not "a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			secAndroidId = hexString.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			secAndroidId = "";
		}

		return secAndroidId;
	}

	/**
	 * Sorted thresholds, so floorEntry finds the largest power of 1000 that does not exceed a
	 * value.
	 */
	private final static NavigableMap<Long, String> magnitudeSuffixes = new TreeMap<>();

	static {
		magnitudeSuffixes.put(1_000L, "k");
		magnitudeSuffixes.put(1_000_000L, "m");
		magnitudeSuffixes.put(1_000_000_000L, "g");
		magnitudeSuffixes.put(1_000_000_000_000L, "t");
		magnitudeSuffixes.put(1_000_000_000_000_000L, "p");
		magnitudeSuffixes.put(1_000_000_000_000_000_000L, "e");
	}

	/**
	 * Keeps one decimal only when it is non-zero and the whole part is below 100. Examples: 1234
	 * uses 1000 "k", truncated 12, so "1.2k"; 15000 gives truncated 150 and "15k"; 999999 gives
	 * truncated 9999, not below 1000, so "999k".
	 */
	public static String formatCount(long value) {
		if (value < 0) return "-" + formatCount(-value);
		if (value < 1000) return Long.toString(value); //deal with easy case

		Map.Entry<Long, String> e = magnitudeSuffixes.floorEntry(value);
		Long divideBy = e.getKey();
		String suffix = e.getValue();

		// Dividing by a tenth of the threshold leaves one extra digit for the decimal.
		long truncated = value / (divideBy / 10); //the number part of the output times 10
		boolean hasDecimal = truncated < 1000 && ((truncated / 10d) != (truncated / 10));
		return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
	}

	public static Spanned htmlToSpanned(String html) {
		return Html.fromHtml(html);
	}


	public static void showToast(String msg) {
		try {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
			// Centered on screen, shifted 230 px down.
			toast.setGravity(Gravity.CENTER, 0, 230);
			toast.show();
		} catch (Exception ex) {
			DebugLog.loge(ex);
		}

	}

	public static void showToastRes(int resId) {
		try {
			if (toast != null) {
				toast.cancel();
			}
			String msg = MyApplication.getInstance().getString(resId);
			toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 230);
			toast.show();
		} catch (Exception ex) {
			DebugLog.loge(ex);
		}
	}

	/**
	 * Null context or message shows nothing; the only button is the negative one, which just
	 * dismisses, and the positive button and custom view are cleared.
	 */
	public static void showWarningDialog(final Context context, String message) {
		if (context == null || message == null) {
			return;
		}
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context)
				.withTitle(R.string.s_warning)
				.withMessage(message)
				.negativeButton(R.string.action_got_it, (builder, v) -> dismissDialog(builder, v))
				.positiveButton(null, null)
				.setCustomView(null);
		try {
			dialogBuilder.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void dismissDialog(NiftyDialogBuilder dialogBuilder, View v) {
		dialogBuilder.dismiss();
	}

	public static void deleteFile(String filePath) {
		if (filePath != null) {
			File tempFile = new File(filePath);
			if (tempFile.exists()) tempFile.delete();
		}
	}

	/**
	 * The asset is copied to the same relative name under the music cache directory, and parent
	 * folders are created first, so names with subfolders work. Returns the absolute path, or null
	 * after any IOException.
	 */
	public static String copyAssetToCache(Context context, String filename) {
		AssetManager assetManager = context.getAssets();

		InputStream in;
		OutputStream out;
		try {
			in = assetManager.open(filename);

			File outFile = new File(getMusicCacheDir() + File.separator + filename);
			outFile.getParentFile().mkdirs();

			out = new FileOutputStream(outFile);
			FileUtils.copyFile(in, out);
			in.close();
			out.flush();
			out.close();
			return (getMusicCacheDir() + File.separator + filename);
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + filename, e);
		}
		return null;
	}

	/**
	 * Example: "/x/song.mp4" maps to "<cache>/song_combine_with_image.avi". The file name must
	 * contain a dot, otherwise substring(0, -1) throws.
	 */
	public static String getCombinedVideoPath(Context context, String videoPath) {
		File fileVideo = new File(videoPath);
		return new File(context.getCacheDir(), fileVideo.getName().substring(0,
				fileVideo.getName().lastIndexOf(".")) + "_combine_with_image.avi").getAbsolutePath();
	}

	/**
	 * Falls back to the system download cache directory when the external cache is unavailable;
	 * only the external branch appends "/Music".
	 */
	public static String getMusicCacheDir() {
		if (MyApplication.getInstance().getExternalCacheDir() == null) {
			return Environment.getDownloadCacheDirectory().getAbsolutePath();
		} else
			return MyApplication.getInstance().getExternalCacheDir().getAbsolutePath() + "/Music";
	}

	/**
	 * Creates the folder on each call if it is missing, so callers always get an existing
	 * directory unless mkdirs fails.
	 */
	public static String getRecordVideoDir() {
		File videoDirectory = new File(getAppStorageDir() + "/Record/Video");
		if (!videoDirectory.exists()) videoDirectory.mkdirs();

		return videoDirectory.getAbsolutePath();
	}

	public static String getRecordAudioDir() {
		File audioDirectory = new File(getAppStorageDir() + "/Record/Audio");
		if (!audioDirectory.exists()) audioDirectory.mkdirs();

		return audioDirectory.getAbsolutePath();
	}

	/**
	 * Prefers the app's external cache directory; without it, a named folder at the root of
	 * external storage is used, and the storage root itself if creating that folder throws.
	 */
	private static String getAppStorageDir() {
		if (MyApplication.getInstance().getExternalCacheDir() == null) {
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
					"TOHKaraoke");

			if (!folder.exists()) {
				try {
					folder.mkdirs();
				} catch (Exception e) {
					return Environment.getExternalStorageDirectory().getAbsolutePath();
				}
			}
			return folder.getAbsolutePath();

		} else return MyApplication.getInstance().getExternalCacheDir().getAbsolutePath();
	}

	/**
	 * Runs at most once per install and only when storage permission is granted. The preference is
	 * set to false before deletion starts, so a failed deletion is not retried on later launches.
	 */
	@SuppressLint("CheckResult")
	public static void checkAndDeleteOldData(final Context context) {
		boolean firstAppInstalled = SharedPreference.getBoolean(context, "first_app_installed", true);
		if (firstAppInstalled && RuntimePermissions.checkAccessStoragePermission(context)) {
			SharedPreference.setBoolean(context, "first_app_installed", false);
			File file = new File(AppStorage.oldDataPath);
			if (file.exists()) {
				// Deletion runs on the RxJava io scheduler; success and error are only logged.
				Observable.create((ObservableOnSubscribe<Object>) emitter -> deleteOldData(context, emitter))
						.subscribeOn(Schedulers.io()).subscribe(KaraokeUtils::logSuccess, KaraokeUtils::logError);
			}
		}
	}

	/**
	 * Emits true after the old data folder has been deleted, and reports any exception to the
	 * subscriber's error handler.
	 */
	private static void deleteOldData(Context context, ObservableEmitter<Object> emitter) {
		try {
			FileUtils fileUtils = new FileUtils();
			fileUtils.deleteFileOrFolder(context, new File(AppStorage.oldDataPath));
			emitter.onNext(true);
		} catch (Exception ex) {
			DebugLog.loge(ex);
			emitter.onError(ex);
		}
		emitter.onComplete();
	}

	private static void logSuccess(Object object) {
		DebugLog.loge("checkAndDeleteOLdData Success: " + object);
	}

	private static void logError(Throwable throwable) {
		DebugLog.loge(throwable.getMessage());
	}

	public static void openAppInStore(MoreAppInfo appInfo, Context context) {
		MyApplication.getInstance().setMoreAppInfo(appInfo);
		String appPackageName = appInfo.getMoreApp();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			openUrlPreferringPlayStore(context, "https://play.google.com/store/apps/" + appPackageName);
		}
	}

	/**
	 * Looks for a resolver in package com.android.vending among the activities that can open the
	 * URL and sends the intent straight to it; otherwise any default handler opens the URL.
	 */
	public static void openUrlPreferringPlayStore(Context context, String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));

		PackageManager packageManager = context.getPackageManager();
		// queryIntentActivities returns an empty list when nothing matches, so the loop then does
		// nothing and the fallback below is used.
		List<ResolveInfo> activities = packageManager.queryIntentActivities(browserIntent, 0);
		boolean isIntentSafe = false;
		for (ResolveInfo info : activities) {
			if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
				isIntentSafe = true;
				ActivityInfo activityInfo = info.activityInfo;
				ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
						activityInfo.name);
				browserIntent.addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
				);
				browserIntent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP
				);
				browserIntent.setComponent(name);
				context.startActivity(browserIntent);
				break;
			}
		}

		if (!isIntentSafe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * True when music volume is muted, at its maximum, or not equal to the configured musicVolume
	 * taken as a percentage of the maximum; for example 60 with a maximum of 15 expects 9.
	 */
	public static boolean isVolumeAdjustNeeded() {
		AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		return
				(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
						|| (audioManager.getStreamVolume(AudioManager
						.STREAM_MUSIC) == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
						|| (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != RecordSettings.musicVolume * audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100);
	}

	/**
	 * Reads the duration metadata in milliseconds through a file descriptor. A missing file,
	 * unreadable media or missing metadata all give 0, and the retriever and stream are always
	 * released.
	 */
	public static long getMediaDurationMs(String pathMedia) {
		long result = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		FileInputStream inputStream = null;
		try {
			File file = new File(pathMedia);
			inputStream = new FileInputStream(file.getAbsolutePath());
			retriever.setDataSource(inputStream.getFD());
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			result = Long.parseLong(time);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
