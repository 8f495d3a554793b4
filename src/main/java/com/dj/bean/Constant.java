/*
 * Holds the payment server endpoints and the SDK version tag that JSONUtil stamps onto every
 * parsed order.
 */
package com.dj.bean;

public class Constant {
	public static final String PAYMENT_API = "http://pay.paysdk.example:9102/index.php?m=Pay&a=payment_api";
	public static final String WEBHELP_API="http://pay.paysdk.example:9102/index.php?m=Pay&a=hellper";
	public static final String WEBPAY_API="http://pay.paysdk.example:9102/Pay/webpay.php";

	public static final String SDK_VERSION = "zjh_1_6";
}
