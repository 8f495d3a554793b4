/*
 * Drives DJPay end to end under Robolectric: a local PayServer answers the order request,
 * UCGameSDK decides the billing result, and the bridge's log shows what Lua receives. Each test
 * calls DJPay.pay with a Lua function id and reads the JSON answer through lua(id). TIMEPAY is
 * zeroed before each pay, because DJPay ignores a pay that comes too soon after the last one.
 * tearDown stops the server so the next setUp can bind the same port again.
 */
package com.dj.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.dj.bean.Constant;
import com.doojaa.szp.uc.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class DJPayTest {

	/**
	 * A valid order that the tests reuse. Bad orders are made from it; e.g. removing 10086 leaves
	 * uid empty.
	 */
	static final String ORDER = "{\"channel\":3,\"uid\":\"10086\",\"goodsId\":2,\"gameId\":7,\"source\":\"lua\","
			+ "\"remarkDesc\":\"60 gold\",\"remark\":\"r\",\"price\":\"600\",\"tradeName\":\"gold\","
			+ "\"nickname\":\"ann\",\"vipType\":1,\"userData\":\"room=5\"}";

	private Cocos2dxActivity activity;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		DJPay.init(activity);
		DJPay.TIMEPAY = 0;
		// PayServer binds a fixed port, so a server left running would make the next start fail to
		// bind.
		server = PayServer.start();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** What the Lua function gets, as the engine's bridge logs it; null when nothing comes. */
	static String lua(int id) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about 5 s, and idles the main looper each round
		// so that posted callbacks run. Once any toast has shown, it returns null at once, so a
		// toast from an earlier call in the same test makes every later call return null.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
				// The trailing space matters: looking for id 1 must not match the log line for id
				// 10.
				if (item.msg.startsWith("call " + id + " ")) {
					return item.msg.substring(("call " + id + " ").length());
				}
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				return null;
			}
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void initReadsTheSimOperator() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46001");
		DJPay.init(activity);
		assertEquals(2, DJPay.operators);
		shadowOf(tm).setSimOperator("31026");
		DJPay.init(activity);
		assertEquals(0, DJPay.operators);
	}

	@Test
	public void payGoesThroughServerAndSdkToLua() throws Exception {
		DJPay.pay(ORDER, 5);
		// UCGameSDK answers -500 by default, and DJPay reports that as status -48 with order 0.
		assertEquals("{\"order\":\"0\",\"status\":-48}", lua(5));

		// The private static sdk that defaultSDK returns is swapped by reflection. It is restored
		// in finally so that other tests see the -500 answer again.
		Field sdk = UCGameSDK.class.getDeclaredField("sdk");
		sdk.setAccessible(true);
		Object unpaid = sdk.get(null);
		sdk.set(null, new UCGameSDK() {
			@Override
			public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
				// Code 0 with an empty OrderInfo makes DJPay report status 1 and its order number,
				// which must no longer be "0".
				listener.callback(0, new OrderInfo());
			}
		});
		try {
			// Clears earlier bridge logs so that lua(6) searches only this call's output.
			ShadowLog.reset();
			DJPay.TIMEPAY = 0;
			DJPay.pay(ORDER, 6);
			String answer = lua(6);
			assertNotEquals("0", DJPay.order);
			assertEquals("{\"order\":\"" + DJPay.order + "\",\"status\":1}", answer);

			sdk.set(null, new UCGameSDK() {
				@Override
				public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
					// Any other code, here -10, comes back as status -1 with order 0.
					listener.callback(-10, null);
				}
			});
			DJPay.TIMEPAY = 0;
			DJPay.pay(ORDER, 7);
			assertEquals("{\"order\":\"0\",\"status\":-1}", lua(7));
		} finally {
			sdk.set(null, unpaid);
		}
	}

	@Test
	public void payErrorPaths() throws Exception {
		// Truncated JSON fails to parse and gives -21.
		DJPay.pay("{\"uid\":", 1);
		assertEquals("{\"order\":\"0\",\"status\":-21}", lua(1));

		DJPay.TIMEPAY = 0;
		// With uid empty, PayServer answers status 0, which DJPay reports as -64.
		DJPay.pay(ORDER.replace("10086", ""), 2);
		assertEquals("{\"order\":\"0\",\"status\":-64}", lua(2));

		// a second call within 1.5 s is ignored
		DJPay.TIMEPAY = 0;
		DJPay.pay(ORDER, 3);
		// Comes right after pay 3, so it is dropped, and only function 3 is expected to get an
		// answer.
		DJPay.pay("{\"uid\":", 4);
		assertEquals("{\"order\":\"0\",\"status\":-48}", lua(3));

		server.stop(0);
		// Same port, every path, 200 with a body that is not JSON; DJPay reports that as -22.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PayServer.PORT), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("busy".getBytes());
			exchange.close();
		});
		server.start();
		DJPay.TIMEPAY = 0;
		DJPay.pay(ORDER, 8);
		assertEquals("{\"order\":\"0\",\"status\":-22}", lua(8));

		server.stop(0);
		// Setting null stops tearDown from stopping it twice. With nothing listening, the request
		// fails, which gives -45 and the network error toast.
		server = null;
		DJPay.TIMEPAY = 0;
		DJPay.pay(ORDER, 9);
		assertEquals("{\"order\":\"0\",\"status\":-45}", lua(9));
		assertEquals("网络请求异常，请重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openHelpShowsThePageAndBackCloses() {
		DJPay.openHelp();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebHelpActivity.class.getName(), intent.getComponent().getClassName());
		WebHelpActivity help = Robolectric.buildActivity(WebHelpActivity.class, intent).setup().get();
		WebView webView = help.findViewById(R.id.WebView01);
		assertEquals(Constant.WEBHELP_API, shadowOf(webView).getLastLoadedUrl());
		help.findViewById(R.id.back_help_btn).performClick();
		assertTrue(help.isFinishing());
	}
}
