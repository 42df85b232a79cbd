/*
 * Static helpers that build and encode urls, format dates and elapsed times, read, write, copy and
 * remove files, fetch files over HTTP and query the device, network and UI. The class holds no
 * state beyond two constants, so the methods can be called in any order. The location-based
 * downloadOneFile chains makeUrl, encodeURL and the url-based downloadOneFile. The download and
 * the file copy both move bytes with pipe and release streams with closeQuietly. Date text is
 * built from daysBetween, formatDate and string resources.
 */
package com.valrelin.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valrelin.tingshu.R;

public class GenericUtil {
	private static final String TAG = "GenericUtil";
	/**
	 * Used by the one-argument formatDate and parseDate; HH makes it a 24-hour clock.
	 */
	private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * fetchProtocol chooses between these two, and makeUrl uses one of them to pick the scheme it
	 * adds.
	 */
	public enum PROTOCAL_ENUM {
		PT_FILE, PT_HTTP
	}

	public static class MfeStringPair {
		public String string1;
		public String string2;

		public MfeStringPair(String string1, String string2) {
			this.string1 = string1;
			this.string2 = string2;
		}
	}

	/*
	 * ================= URL =================
	 */

	/** A location with no scheme gets the protocol's scheme in front; one with a scheme stays. */
	public static String makeUrl(String path, PROTOCAL_ENUM protocal) {
		if (path == null || path.contains("://"))
			return path;
		return (protocal == PROTOCAL_ENUM.PT_FILE ? "file://" : "http://") + path;
	}

	/** A "file://" url or a plain path is a file; anything else goes over http. */
	public static PROTOCAL_ENUM fetchProtocol(String url) {
		// A null url falls through to PT_HTTP.
		if (url != null && (url.startsWith("file://") || url.startsWith("/")))
			return PROTOCAL_ENUM.PT_FILE;
		return PROTOCAL_ENUM.PT_HTTP;
	}

	/**
	 * Encodes the characters that a url can't carry (non-ASCII ones, spaces); the scheme, host,
	 * separators and what is already encoded stay as they are.
	 */
	public static String encodeURL(String url, String charset) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// URLEncoder would turn a space into '+', which only means a space in a query, so
			// spaces are written as %20 here instead.
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 0x7e || c < 0x20) {
				// A high surrogate is encoded together with the char after it, so URLEncoder sees
				// a whole code point; for example, a character outside the BMP in UTF-8 becomes
				// four %XX groups, and i skips past both halves.
				int end = i + (Character.isHighSurrogate(c) && i + 1 < url.length() ? 2 : 1);
				sb.append(URLEncoder.encode(url.substring(i, end), charset));
				i = end - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/*
	 * ================= Dates =================
	 */

	public static String formatDate(Date date) {
		return formatDate(date, DEFAULT_DATE_PATTERN);
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null)
			return "";
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Date parseDate(String str) {
		return parseDate(str, DEFAULT_DATE_PATTERN);
	}

	/** Returns null for a string that doesn't follow the pattern. */
	public static Date parseDate(String str, String pattern) {
		if (str == null)
			return null;
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "刚刚", "5分钟前", "3小时前", "昨天 08:30", "前天 08:30", "4天前", "2个月前", "1年前". */
	public static String makeFriendlyDateTimeString(Context ctx, Date date) {
		if (date == null)
			return "";
		// A date in the future gives a negative count and takes the first branch below.
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		String before = ctx.getString(R.string.mfe_date_time_before);
		if (seconds < 60)
			return ctx.getString(R.string.mfe_date_time_just_now);
		if (seconds < 3600)
			return seconds / 60 + ctx.getString(R.string.mfe_date_time_minute) + before;
		// Past the first hour, calendar days decide the wording; for example, 23:30 yesterday seen
		// at 01:00 today is 5400 seconds old but one day apart, so it reads as yesterday with
		// 23:30, not as hours.
		int days = daysBetween(date, new Date());
		if (days == 0)
			return seconds / 3600 + ctx.getString(R.string.mfe_date_time_hour) + before;
		if (days == 1)
			return ctx.getString(R.string.mfe_date_yesterday_text) + " " + formatDate(date, "HH:mm");
		if (days == 2)
			return ctx.getString(R.string.mfe_date_the_day_before_yesterday_text) + " "
					+ formatDate(date, "HH:mm");
		if (days < 30)
			return days + ctx.getString(R.string.mfe_date_time_day) + before;
		if (days < 365)
			return days / 30 + ctx.getString(R.string.mfe_date_time_month) + before;
		return days / 365 + ctx.getString(R.string.mfe_date_time_year) + before;
	}

	private static int daysBetween(Date from, Date to) {
		Calendar c = Calendar.getInstance();
		c.setTime(from);
		// Both times are moved to noon with minutes kept, and the difference is rounded, so a
		// shift of an hour for daylight saving or a minute difference cannot change the count;
		// 23:59 to 00:01 the next day gives 23h02m, which rounds to 1.
		c.set(Calendar.HOUR_OF_DAY, 12);
		long a = c.getTimeInMillis();
		c.setTime(to);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return (int) Math.round((c.getTimeInMillis() - a) / 86400000.0);
	}

	/** "不到1分钟", or the days, hours and minutes that are not zero: "1天2小时5分". */
	public static String makeFriendlyDurationString(Context ctx, long seconds) {
		if (seconds < 60)
			return ctx.getString(R.string.mfe_date_time_less_than_one_minute);
		// For example, 93900 seconds gives 1 day, 7500 left gives 2 hours, and 300 gives 5
		// minutes; a part that is zero is left out, so 3600 shows only hours.
		long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0)
			sb.append(days).append(ctx.getString(R.string.mfe_date_time_day2));
		if (hours > 0)
			sb.append(hours).append(ctx.getString(R.string.mfe_date_time_hour2));
		if (minutes > 0)
			sb.append(minutes).append(ctx.getString(R.string.mfe_date_time_minute2));
		return sb.toString();
	}

	/** "hh:mm:ss", the form that the player's time fields show and its time editor splits. */
	public static String convertSecondsToTimeString(long seconds) {
		if (seconds < 0)
			seconds = 0;
		// Hours are not wrapped at 24: 90061 seconds gives "25:01:01". A negative input is clamped
		// to 0 above.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/*
	 * ================= Files =================
	 */

	/** The file's lines, empty ones only when asked for; null when it can't be read. */
	public static ArrayList<String> readFileToStringArray(String file, String charset,
			boolean includeEmptyLines) {
		BufferedReader reader = null;
		try {
			// An unsupported charset throws UnsupportedEncodingException, an IOException, and so
			// also leads to null; an empty file gives an empty list.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
			ArrayList<String> rlt = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				if (includeEmptyLines || line.length() > 0)
					rlt.add(line);
			}
			return rlt;
		} catch (IOException e) {
			Log.d(TAG, "can't read " + file);
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	public static boolean writeStringToFile(String str, String file, String charset, boolean append) {
		Writer writer = null;
		try {
			File f = new File(file);
			// The mkdirs result is not checked; if the folder can't be made, the FileOutputStream
			// below throws and the method returns false.
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			writer = new OutputStreamWriter(new FileOutputStream(f, append), charset);
			writer.write(str);
			return true;
		} catch (IOException e) {
			Log.d(TAG, "can't write " + file);
			return false;
		} finally {
			// Closing the OutputStreamWriter flushes its buffered characters, so the text reaches
			// the file only here.
			closeQuietly(writer);
		}
	}

	/** Removes a file, or a folder with all it holds; true when nothing is left there. */
	public static boolean removeFileOrDir(String path) {
		return removeFileOrDir(new File(path));
	}

	private static boolean removeFileOrDir(File f) {
		// listFiles gives null for a plain file, so only folders recurse; a child that can't be
		// removed leaves the folder non-empty, and the delete below then fails.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children)
				removeFileOrDir(child);
		}
		return f.delete() || !f.exists();
	}

	/** Copies a folder's content into another, and removes the source when asked to. */
	public static boolean copyDirectory(String srcDir, String dstDir, boolean removeSource) {
		File src = new File(srcDir);
		if (!src.isDirectory() || !copy(src, new File(dstDir)))
			return false;
		// The source is removed only after the whole copy has succeeded.
		return !removeSource || removeFileOrDir(src);
	}

	private static boolean copy(File src, File dst) {
		if (src.isDirectory()) {
			if (!dst.isDirectory() && !dst.mkdirs())
				return false;
			for (File child : src.listFiles()) {
				// The copy stops at the first child that fails, and whatever was already copied
				// stays in dst.
				if (!copy(child, new File(dst, child.getName())))
					return false;
			}
			return true;
		}
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			// An existing destination file is overwritten.
			out = new FileOutputStream(dst);
			pipe(in, out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/** True when either folder is the other or lies inside it. */
	public static boolean isContainedInDir(String dir1, String dir2) {
		// The trailing "/" keeps sibling names apart: for example, "/a/bc/" doesn't start with
		// "/a/b/", while "/a/b/c/" does.
		String a = new File(dir1).getAbsolutePath() + "/";
		String b = new File(dir2).getAbsolutePath() + "/";
		return a.startsWith(b) || b.startsWith(a);
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void copyByteArray(byte[] src, byte[] dst, int len) {
		// Copies from index 0 of both arrays; len larger than either array makes arraycopy throw.
		System.arraycopy(src, 0, dst, 0, len);
	}

	private static void pipe(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 at end of stream, which ends the loop.
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
	}

	/**
	 * Errors while closing are dropped, so cleanup in a finally block cannot replace the method's
	 * result with an exception.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/*
	 * ================= Network =================
	 */

	public static boolean downloadOneFile(String location, PROTOCAL_ENUM protocal, String localPath,
			boolean overwrite) {
		try {
			// The location first gets a scheme if it has none, then its unsafe characters are
			// encoded as UTF-8.
			return downloadOneFile(encodeURL(makeUrl(location, protocal), "UTF-8"), localPath, overwrite);
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	/**
	 * Fetches the url into localPath, through a temporary file so that a failed download leaves
	 * no broken file. A file already there is kept unless overwrite is asked for.
	 */
	public static boolean downloadOneFile(String url, String localPath, boolean overwrite) {
		File target = new File(localPath);
		// With overwrite off, an existing file counts as success and no request is made.
		if (!overwrite && target.exists())
			return true;
		File tmp = new File(localPath + ".dltmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			if (target.getParentFile() != null)
				target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns false with nothing written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			pipe(in, out);
			// The stream is closed, so the temporary file is complete before the rename; nulling
			// it keeps the finally block from closing it again.
			out.close();
			out = null;
			// The old file is removed first because File.renameTo may fail when the target already
			// exists.
			target.delete();
			return tmp.renameTo(target);
		} catch (IOException e) {
			Log.d(TAG, "download failed: " + url);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			// After a successful rename the temporary file no longer exists, so this only removes
			// a partial download left by a failed attempt.
			tmp.delete();
			if (conn != null)
				conn.disconnect();
		}
	}

	/** The size that the server reports for the url, or -1. */
	public static long getRemoteFileSize(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A HEAD request asks only for the headers, so no body is transferred.
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return -1;
			// getContentLength also gives -1 when the server sends no Content-Length header.
			return conn.getContentLength();
		} catch (IOException e) {
			return -1;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public static boolean checkNet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The first IPv4 address of this device that isn't a loopback one, or null. */
	public static InetAddress getLocalInetAddress() {
		try {
			// Interfaces are checked in the order the system lists them; any exception while
			// listing ends the search with null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
						return addr;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "no local address");
		}
		return null;
	}

	/*
	 * ================= Device and app =================
	 */

	public static String getAppVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's country and language, as its locale gives them. */
	public static String generateUserLocation(Context ctx) {
		// The country name is rendered in Chinese, followed by the locale code, such as zh_CN.
		Locale locale = ctx.getResources().getConfiguration().locale;
		return locale.getDisplayCountry(Locale.CHINA) + "/" + locale.toString();
	}

	/*
	 * ================= UI =================
	 */

	public static void showQueryDialog(Context ctx, String title, String message, String negativeText,
			String positiveText, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener positiveListener) {
		// The two listeners may be null; the dialog's buttons still dismiss it when tapped.
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setNegativeButton(negativeText, negativeListener)
				.setPositiveButton(positiveText, positiveListener).show();
	}

	public static void showViewInPopupWindow(Context ctx, PopupWindow popup, View contentView,
			View anchorView, int xoff, int yoff, boolean focusable) {
		popup.setContentView(contentView);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(focusable);
		popup.setOutsideTouchable(true);
		// A background drawable is set because on older Android versions a popup without one
		// ignores outside touches and the back key.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAsDropDown(anchorView, xoff, yoff);
	}

	/** The attribute as a string resource or a plain string, else the default. */
	public static String getStringValueFromAttributeSet(Context ctx, AttributeSet attrs, String namespace,
			String name, String defaultValue) {
		if (attrs == null)
			return defaultValue;
		// A reference such as @string/name yields its resource id and is resolved through the
		// context; a literal value yields 0 and is read as plain text.
		int resId = attrs.getAttributeResourceValue(namespace, name, 0);
		if (resId != 0)
			return ctx.getString(resId);
		String value = attrs.getAttributeValue(namespace, name);
		return value != null ? value : defaultValue;
	}

	public static void playShortVoice(Context ctx, int resId, boolean looping) {
		MediaPlayer mp = MediaPlayer.create(ctx, resId);
		// MediaPlayer.create returns null when the resource can't be prepared, and then nothing is
		// played.
		if (mp == null)
			return;
		mp.setLooping(looping);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				// The player is released when playback completes.
				player.release();
			}
		});
		mp.start();
	}
}
