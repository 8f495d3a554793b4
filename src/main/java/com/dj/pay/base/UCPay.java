/*
 * Builds the payment-order request to the PAYMENT_API endpoint from an OrderInfo and turns the
 * server's JSON reply into handler messages for DJPay. The constructor fully configures method,
 * URL and params, so the inherited pay can run right after construction.
 */
package com.dj.pay.base;

import android.util.Log;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;
import com.dj.pay.HandlerStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class UCPay extends PayBase {

	private static final String TAG = "TAG";

	public UCPay(OrderInfo pOrderInfo) {
		super.setMethod(2);
		super.setUrl(Constant.PAYMENT_API);
		pOrderInfo.setPayment(114);
		putParam(pOrderInfo.toMap());

	}

	@Override
	public void onException(String result) {
		sendMessage(result, HandlerStatus.PAY_HTTP_ERROR);
	}

	@Override
	public void onFailure(String result) {
		sendMessage(result, HandlerStatus.PAY_HTTP_ERROR);
	}

	@Override
	public void onSuccess(String result) {
		Log.i(TAG, "result==" + result);
		// Posted first so DJPay dismisses the progress dialog whatever the reply holds.
		handler.sendEmptyMessage(HandlerStatus.HTTP_OK_PAYMENT);
		try {
			JSONObject jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			// Only status 1 counts as success. For example, {"status":0,"desc":"x"} posts "x" as
			// PARAM_ERROR. Unparsable text or a missing key posts the raw reply as JSONSTR_ORRER.
			if (status != 1) {
				String mes = jobj.getString("desc");
				sendMessage(mes, HandlerStatus.PARAM_ERROR);
			} else {
				String data = jobj.getString("data");
				sendMessage(data, HandlerStatus.PAY_UC_PAY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(result, HandlerStatus.JSONSTR_ORRER);
		}

	}

}
