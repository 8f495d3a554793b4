/*
 * Runs the host game once by hand under Robolectric. A minimal activity calls DJPay.init in
 * onCreate. The test then pays one order, taken from the order system property or DJPayTest.ORDER,
 * and prints either what Lua function 1 got or the latest toast. It then opens help and prints the
 * URL its WebView loaded. PayServer runs for the whole method, and DJPayTest.lua does the waiting.
 */
package com.dj.paysdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.doojaa.szp.uc.R;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/**
 * The start: plays the Cocos2d-x game that hosts DJPay, under Robolectric.
 * Run: mvn -q test -Dtest=GameExample -Dorder='{...}'
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * DJPay.init runs in onCreate, so it is done by the time setup() returns and before play calls
	 * pay.
	 */
	public static class Game extends Cocos2dxActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			DJPay.init(this);
		}
	}

	@Test
	public void play() throws Exception {
		HttpServer server = PayServer.start();
		try {
			Game game = Robolectric.buildActivity(Game.class).setup().get();
			// Nothing is asserted, so a malformed -Dorder is printed as an error answer or toast
			// rather than failing the test.
			String order = System.getProperty("order", DJPayTest.ORDER);
			System.out.println("Lua calls DJPay.pay(" + order + ", 1)");
			DJPay.pay(order, 1);
			String answer = DJPayTest.lua(1);
			System.out.println(answer != null ? "Lua function 1 got: \"" + answer + "\""
					: "Toast: " + ShadowToast.getTextOfLatestToast());

			DJPay.openHelp();
			Intent intent = shadowOf(game).getNextStartedActivity();
			WebHelpActivity help = Robolectric.buildActivity(WebHelpActivity.class, intent).setup().get();
			WebView webView = help.findViewById(R.id.WebView01);
			System.out.println("Lua calls DJPay.openHelp(): " + help.getClass().getSimpleName()
					+ " opened, its WebView loads " + shadowOf(webView).getLastLoadedUrl());
		} finally {
			server.stop(0);
		}
	}
}
