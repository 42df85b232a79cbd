/*
 * Maps file-name suffixes to drawable icons and formats file sizes for the file list. The suffix
 * table is static and is filled only by the first getInstance call, so the instance lookups see an
 * empty table before then. Outside this package, getInstance is the only way to reach the single
 * instance.
 */
package com.valrelin.util;

import com.sybevo.android.greendroid.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

public class MfeFileExploreFileUtil {
	private static HashMap<String, Integer> maps = new HashMap<String, Integer>();
	static boolean isInited = false;
	static MfeFileExploreFileUtil self = new MfeFileExploreFileUtil();

	private MfeFileExploreFileUtil() {

	}

	public static MfeFileExploreFileUtil getInstance() {
		if (isInited) {
			return self;
		} else {
			maps.put(".java", R.drawable.java_48);
			maps.put(".c", R.drawable.c_48);
			maps.put(".c++", R.drawable.cpp_48);
			maps.put(".cpp", R.drawable.cpp_48);
			maps.put(".cc", R.drawable.cpp_48);
			maps.put(".html", R.drawable.html_48);
			maps.put(".htm", R.drawable.html_48);

			maps.put(".log", R.drawable.log_48);
			maps.put(".txt", R.drawable.txt_48);
			maps.put(".xml", R.drawable.xml_48);
			maps.put(".sh", R.drawable.sh_48);
			maps.put(".h", R.drawable.h_48);

			maps.put(".pl", R.drawable.other_48);
			maps.put(".css", R.drawable.other_48);
			maps.put(".bsh", R.drawable.other_48);
			maps.put(".ksh", R.drawable.other_48);
			maps.put(".xsd", R.drawable.other_48);
			maps.put(".ini", R.drawable.other_48);
			maps.put(".bat", R.drawable.other_48);

			isInited = true;
			return self;
		}
	}

	/**
	 * Scales by powers of 1024, rounds half-up to two decimals and appends the unit letter: 1536
	 * bytes gives 1.5k and 2621440 gives 2.5M, while anything under 1024 is printed whole, so 500
	 * gives 500b and an empty file gives 0b.
	 */
	public static String getFileSizeString(File file) {
		String size = "0";
		float fSize = file.length();
		if (fSize >= 1024 * 1024 * 1024) {
			fSize = fSize / (1024 * 1024 * 1024);
			String rsize = String.valueOf(new BigDecimal(fSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
			size = rsize + "G";
		} else if (fSize >= 1024 * 1024) {
			fSize = fSize / (1024 * 1024);
			String rsize = String.valueOf(new BigDecimal(fSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
			size = rsize + "M";
		} else if (fSize >= 1024) {
			fSize = fSize / (1024);
			String rsize = String.valueOf(new BigDecimal(fSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
			size = rsize + "k";
		} else
			size = String.valueOf((int) fSize) + "b";
		return size;
	}



	/**
	 * The suffix keeps its dot and starts at the last one: "Main.java" gives ".java", "a.tar.gz"
	 * gives ".gz", and a name with no dot gives an empty suffix that matches no key.
	 */
	static String getFileSuffix(String filename) {
		int idx = filename.lastIndexOf(".");
		return idx < 0 ? "" : filename.substring(idx);
	}

	public boolean isRecognizedSrcFile(String filename) {
		if (filename == null)
			return false;
		return maps.containsKey(getFileSuffix(filename).toLowerCase());
	}

	/**
	 * The suffix is lowercased before the lookup, so "A.JAVA" finds the java icon; a suffix with
	 * no entry falls back to the unknown-type icon.
	 */
	public int getFileTypeIconResource(String filename) {
		Integer i = maps.get(getFileSuffix(filename).toLowerCase());
		return i == null ? R.drawable.unknown_type_48 : i.intValue();
	}


}
