/*
 * Reads the SIM's operator code from TelephonyManager and maps the listed codes to the numbers in
 * the javadoc.
 */
package com.dj.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

	/**
	 * 获取SIM卡运营商：1 移动，2 联通，3 电信，0 无卡或其他
	 */
	public static int getOperators(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		if (operator == null) {
			return 0;
		}
		switch (operator) {
			case "46000": case "46002": case "46004": case "46007": case "46008":
				return 1;
			case "46001": case "46006": case "46009":
				return 2;
			case "46003": case "46005": case "46011":
				return 3;
			// Any unlisted code, such as 31026 in DJPayTest, falls here and gives 0.
			default:
				return 0;
		}
	}
}
