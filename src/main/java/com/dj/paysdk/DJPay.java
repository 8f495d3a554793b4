/*
 * Bridges a Cocos2d-x Lua game to a server-issued UC SDK payment. Lua calls pay with an order JSON
 * and a callback id. After a 1.5-second throttle, the request is posted to the handler, which
 * parses it into an OrderInfo and sends it through UCPay. The server's reply returns as
 * PAY_UC_PAY, which launches UCGameSDK.pay, and that SDK's callback posts the final codes. Every
 * terminal message becomes an order/status string delivered once to the stored Lua callback on the
 * GL thread. init must run first, since every step uses mContext.
 */
package com.dj.paysdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;
import com.dj.pay.HandlerStatus;
import com.dj.pay.base.UCPay;
import com.dj.util.JSONUtil;
import com.dj.util.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DJPay {

	public static Cocos2dxActivity mContext;

	private static ProgressDialog mProgress;
	private static final String TAG = "TAG";

	/**
	 * Server order id, set in ucSdkPay; it is reported to Lua only on PAY_UC_PAY_OK, and every
	 * other outcome sends "0".
	 */
	public static String order="0";

	public static int scriptHandlerIdLua = 0;
	/**
	 * Only one pending Lua callback is kept; each accepted pay call overwrites it.
	 */
	private static int callbackId;
	public static int operators;
	private static OrderInfo orderInfo;
	public static long TIMEPAY=0;

	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String result="";
			// Cases that return only drive the UI or start the next step, while cases that break
			// end the flow by calling Lua. Failure codes are negated into the status, e.g.
			// PAY_HTTP_ERROR (45) yields {"order":"0","status":-45}. An unmatched code still calls
			// Lua, with an empty string.
			switch (msg.what) {
				case HandlerStatus.PAY_DIALOG_CLOSE:
					result=JSONUtil.payToJson("0",-HandlerStatus.PAY_DIALOG_CLOSE);
					break;
				case HandlerStatus.WX_UNINSTALLED:
					DJPay.toToastShow("本机未安装微信，请先安装！");
					return;
				case HandlerStatus.JSONREQUEST_ORRER:
					result=JSONUtil.payToJson("0",-HandlerStatus.JSONREQUEST_ORRER);
					break;
				case HandlerStatus.JSONSTR_ORRER:
					result=JSONUtil.payToJson("0",-HandlerStatus.JSONSTR_ORRER);
					break;
				case HandlerStatus.PAY_HTTP_ERROR:
					DJPay.toToastShow("网络请求异常，请重试！");
					mProgress.dismiss();
					result=JSONUtil.payToJson("0",-HandlerStatus.PAY_HTTP_ERROR);
					break;
				case HandlerStatus.PARAM_ERROR:
					result=JSONUtil.payToJson("0",-HandlerStatus.PARAM_ERROR);
					break;
				case HandlerStatus.HTTP_PAYMENT_START:
					mProgress.show();
					return;
				case HandlerStatus.HTTP_OK_PAYMENT:
					mProgress.dismiss();
					return;
				case HandlerStatus.PAY_REQUEST:
					topay((String) msg.obj);
					return;
				case HandlerStatus.PAY_UC_PAY_OK:
					result=JSONUtil.payToJson(order,1);
					break;
				case HandlerStatus.PAY_UC_PAY_ERROR:
					result=JSONUtil.payToJson("0",-1);
					break;
				// A cancel in the UC SDK is reported with the same status as a closed dialog, -48.
				case HandlerStatus.PAY_UC_PAY_CANCLE:
					result=JSONUtil.payToJson("0",-HandlerStatus.PAY_DIALOG_CLOSE);
					break;
				case HandlerStatus.PAY_UC_PAY:
					ucSdkPay(msg.getData().getString("result"));
					return;
			}
			callBackLua(callbackId,result);

		}
	};

	private static void callBackLua(final int _callbackId,final String result){
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// An id of 0 means no Lua function was given, so nothing is called. Otherwise the
				// function is released right after its single call.
				if (_callbackId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_callbackId, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_callbackId);
				}
			}
		});

	}

	public static void init(Cocos2dxActivity context) {
		mContext = context;
		operators = Utils.getOperators(mContext);


	}

	public static void pay(String jsonStr,int _callbackId) {

		// Calls inside the throttle window are dropped without any Lua callback.
		if(!timeCount()){
			callbackId=_callbackId;
			Message msg = new Message();
			msg.obj=jsonStr;
			msg.what = HandlerStatus.PAY_REQUEST;
			handler.sendMessage(msg);
		}
	}

	private static void topay(String jsonStr){
		// A new dialog is built for each order; HTTP_OK_PAYMENT from UCPay dismisses it.
		progressDialog();

		orderInfo=JSONUtil.jsonToTarget(jsonStr);
		// jsonToTarget returns null on a missing or mistyped key, which reaches Lua as status -21.
		if(orderInfo!=null){
			orderInfo.setOperators(operators);
			new UCPay(orderInfo).pay(mContext,handler);
		}else{
			handler.sendEmptyMessage(HandlerStatus.JSONREQUEST_ORRER);
		}

	}

	/**
	 * 打开帮助页面
	 */
	public static void openHelp() {
		Intent intent= new Intent(mContext, WebHelpActivity.class);
		intent.putExtra("url", Constant.WEBHELP_API);
		mContext.startActivity(intent);
	}


	private static void toToastShow(String msgStr) {
		Toast.makeText(mContext, msgStr, Toast.LENGTH_LONG).show();
	}

	private static void progressDialog() {
		mProgress = new ProgressDialog(mContext);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.setMessage("正在请求订单...");
	}

	private static boolean timeCount() {
		boolean result;
		long currentTime = System.currentTimeMillis();
		// Example: an accepted call at 10000 ms stores TIMEPAY. A call at 10800 (800 ms later) is
		// rejected, and one at 11600 is accepted and becomes the new reference. The first call
		// always passes because TIMEPAY starts at 0.
		if (currentTime - TIMEPAY < 1500) {
			result = true;
		} else {
			TIMEPAY = currentTime;
			result = false;
		}
		return result;
	}


	private static void ucSdkPay(String payData) {
		try{
			JSONObject jobj=new JSONObject(payData);
			String notify_url=jobj.getString("notify_url");
			order=jobj.getString("order");
			String price=jobj.getString("goods_price");
			// goods_price is in hundredths, so "600" gives 6.0. A non-integer such as "6.00"
			// throws NumberFormatException, which is reported as JSONSTR_ORRER.
			float amount = Integer.parseInt(price)/100f;
			Log.i(TAG,"tag>>>>"+payData);
			PaymentInfo pInfo = new PaymentInfo();
			// Role fields come from the OrderInfo parsed in topay, so this must run after it.
			pInfo.setCustomInfo(order);
			pInfo.setServerId(0);
			pInfo.setRoleId(orderInfo.getUid());
			pInfo.setRoleName(orderInfo.getNickname());
			pInfo.setGrade(String.valueOf(orderInfo.getVipType()));
			pInfo.setNotifyUrl(notify_url);
			pInfo.setAmount(amount);
			UCGameSDK.defaultSDK().pay(mContext, pInfo, new UCCallbackListener<cn.uc.gamesdk.info.OrderInfo>() {

				@Override
				public void callback(int statusCode, cn.uc.gamesdk.info.OrderInfo data){
					// -10 reports failure, 0 with order data reports success, and -500 reports
					// cancel. Any other code, or 0 with null data, posts nothing, so Lua is never
					// called back.
					if(statusCode == -10){
						toToastShow("请求支付失败");
						handler.sendEmptyMessage(HandlerStatus.PAY_UC_PAY_ERROR);
	                	}
					if (statusCode == 0) {

						if (data != null) {
							String orderId=data.getOrderId();
							float orderAmount=data.getOrderAmount();
							int payWay=data.getPayWay();
							String payWayName=data.getPayWayName();
							Log.i(TAG,orderId+","+orderAmount+","+payWay+","+payWayName);
							handler.sendEmptyMessage(HandlerStatus.PAY_UC_PAY_OK);
						}

					}
					if(statusCode == -500){
						handler.sendEmptyMessage(HandlerStatus.PAY_UC_PAY_CANCLE);
					}
				}
			});
		}catch(JSONException|NumberFormatException e1){
			e1.printStackTrace();
			handler.sendEmptyMessage(HandlerStatus.JSONSTR_ORRER);
		}catch(UCCallbackListenerNullException e2){
			handler.sendEmptyMessage(HandlerStatus.PAY_UC_PAY_ERROR);
		}
	}

}
