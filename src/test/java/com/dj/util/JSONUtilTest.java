/*
 * Checks JSONUtil's edge cases. bundleToJSON keeps the string, boolean, int, long and double
 * entries of a seven-entry bundle, five in all, and drops the float and the string array.
 * simpleMapToJsonStr of an empty map gives null, and so does goodsListJsonToTarget of
 * {"gameId":7}.
 */
package com.dj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

	@Test
	public void helpersKeepTheirRules() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("s", "a");
		bundle.putBoolean("b", true);
		bundle.putInt("i", 1);
		bundle.putLong("l", 2L);
		bundle.putDouble("d", 0.5);
		bundle.putFloat("f", 1f);
		bundle.putStringArray("arr", new String[] {"x"});
		JSONObject json = JSONUtil.bundleToJSON(bundle);
		assertEquals(5, json.length());
		assertFalse(json.has("f") || json.has("arr"));

		assertNull(JSONUtil.simpleMapToJsonStr(new HashMap<String, String>()));
		assertNull(JSONUtil.goodsListJsonToTarget("{\"gameId\":7}"));
	}
}
