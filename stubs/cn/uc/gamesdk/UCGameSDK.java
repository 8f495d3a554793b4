// Stand-in for the UC game SDK, a billing service (not rebuilt here).
// It answers unpaid: the player leaves the pay screen (-500).
package cn.uc.gamesdk;

import android.content.Context;

import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {

	private static UCGameSDK sdk = new UCGameSDK();

	protected UCGameSDK() {
	}

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		// Always answers -500 at once; the real SDK waits for the player.
		listener.callback(-500, null);
	}
}
