/*
 * Converts between dp and pixels using densityDpi / 160. It also sorts DisplayMetrics.density into
 * three buckets, which pick a resolution-specific icon path.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.util.DisplayMetrics;

import jp.co.cyleza.bean.Icon;

public class ScreenUtils {

	private static final int MDPI = 1;
	private static final int XHDPI = 2;
	private static final int XXXHDPI = 4;
	
	public static class Screen {
		public static final int DENSITY_MDPI = 100;
		public static final int DENSITY_XHDPI = 200;
		public static final int DENSITY_XXXHDPI = 400;
	}
	
	public static int getDensityType(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return getDensityType(dm.density);
	}

	public static float convertToPixel(Context context, float value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// E.g. 10 dp at densityDpi 480 gives 10 × 3 = 30 px; convertToDp divides by the same
		// factor.
		return value * (dm.densityDpi / 160f);
	}

	public static float convertToDp(Context context, float value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return value / (dm.densityDpi / 160f);
	}
	
	public static String getIconPath(Icon bImage, float density) {
		String path = null;
		switch (getDensityType(density)) {
		case Screen.DENSITY_MDPI:
			path = bImage.getPath_txt_800_480();
			break;
		case Screen.DENSITY_XHDPI:
			path = bImage.getPath_txt_1280_720();
			break;
		case Screen.DENSITY_XXXHDPI:
			path = bImage.getPath_txt_1920_1080();
			break;
		default:
			path = bImage.getPath_txt();
			break;
		}
		return path;
	}
	
	/**
	 * Density above 2 (e.g. 3.0) maps to XXXHDPI, above 1 up to 2 (1.5, 2.0) maps to XHDPI, and 1
	 * or below maps to MDPI. Only these three values are returned.
	 */
	public static int getDensityType(float density) {
		if (density > XHDPI) {
			return Screen.DENSITY_XXXHDPI;
		}
		if (density > MDPI) {
			return Screen.DENSITY_XHDPI;
		}
		return Screen.DENSITY_MDPI;
	}
	
}
