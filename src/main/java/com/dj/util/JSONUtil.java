/*
 * Converts between JSON text and Java objects for the Lua side and the payment server. It flattens
 * Bundles and maps into JSON, builds the status string sent back to Lua, and parses order and
 * goods-list requests into OrderInfo. All methods are static and keep no state. The parsers return
 * null instead of throwing when a key is missing.
 */
package com.dj.util;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.dj.bean.Constant;
import com.dj.bean.OrderInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	
	private static String TAG="JSONUtil";
	
    /**
     * Only String, Boolean, Integer, Long and Double values are copied; other types are skipped
     * silently. A null or empty bundle gives an empty object.
     */
    public static JSONObject bundleToJSON(Bundle bundle)throws JSONException{

        JSONObject json = new JSONObject();
        if(bundle!=null && !bundle.isEmpty()){
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {Object object = bundle.get(key);
                if (object instanceof String || object instanceof Boolean || object instanceof Integer || object instanceof Long || object instanceof Double) {
                    json.put(key, object);
                }
            }
        }
       
        return json;
    }
    
    public static String bundleToJSONString(Bundle bundle)throws JSONException{
    	JSONObject json = bundleToJSON(bundle);
        return json.toString();
    }
    /**
     * 拼接json字符串
     * @param order,code
     * @return String
     */
    public static String payToJson(String order,int code){
    	// Built by concatenation, so order is inserted as-is; ("0", -45) gives
    	// {"order":"0","status":-45}.
    	String jStr="{\"order\":\""+order+"\",\"status\":"+code+"}";
    	Log.i(TAG, jStr);
        return jStr;
    }
    public static String jsonToUrl(int goodsId,int uid, int channel, int psub,String userData,int source){
    	// Returns a query string beginning with "?". Values are appended unencoded, in a fixed key
    	// order.
    	String paramStr="?goodsId="+goodsId+"&uid="+uid+"&channelId="+channel+"&psub="+psub+"&userData="+userData+"&source="+source;
    	
    	return paramStr;
    }
    /**
     * map转json字符串
     * @param map
     * @return String
     */
    public static String simpleMapToJsonStr(Map<String,String> map) {
        // Returns null, not "{}", for a null or empty map.
        if(map==null ||map.isEmpty()){
            return null;
        }
        String jsonStr="{";
        Set<String> keySet=map.keySet();
        for (Object key : keySet) {
            jsonStr+="\""+key+"\":\"";
            // Every value is written as a JSON string, so a null value becomes "null" in quotes.
            // For example, {a=1} builds {"a":"1", and the trailing comma is then cut before the
            // closing brace.
            jsonStr+= String.valueOf(map.get(key))+"\",";
        }
        jsonStr=jsonStr.substring(0, jsonStr.length()-1);
        return jsonStr+"}";
    }
    
    
    public static OrderInfo jsonToTarget(String jSonStr){
    	OrderInfo pOrderInfo=null;
    	try{
    		pOrderInfo=new OrderInfo();
    		// Every key below is required; a missing or wrongly typed key throws JSONException and
    		// the method returns null.
    		JSONObject jobj=new JSONObject(jSonStr);
    		pOrderInfo.setChannel(jobj.getInt("channel"));
    		pOrderInfo.setUid(jobj.getString("uid"));
    		pOrderInfo.setGoodsId(jobj.getInt("goodsId"));
    		pOrderInfo.setGameId(jobj.getInt("gameId"));
    		pOrderInfo.setSource(jobj.getString("source"));
    		pOrderInfo.setRemarkDesc(jobj.getString("remarkDesc"));
    		pOrderInfo.setRemark(jobj.getString("remark"));
    		// price must be a string holding an integer. A NumberFormatException propagates to the
    		// caller rather than producing null.
    		pOrderInfo.setPrice(Integer.parseInt(jobj.getString("price")));
    		pOrderInfo.setTradeName(jobj.getString("tradeName"));
    		pOrderInfo.setNickname(jobj.getString("nickname"));
    		pOrderInfo.setVipType(jobj.getInt("vipType"));
    		
    		pOrderInfo.setVersion(Constant.SDK_VERSION);
    		// NO_WRAP keeps the Base64 result on one line; the bytes come from the platform
    		// default charset.
    		String userData= Base64.encodeToString(jobj.getString("userData").getBytes(), Base64.NO_WRAP); 
    		pOrderInfo.setUserData(userData);

    	}catch(JSONException e){
    		Log.i("TAG", "tag>>>>>json解析异常");
    		e.printStackTrace();
    		pOrderInfo=null;
    	}
    	return pOrderInfo;
    }
    /**
     * 解析计费点列表请求参数
     */
    public static OrderInfo goodsListJsonToTarget(String jSonStr){
    	OrderInfo pOrderInfo=null;
    	try{
    		pOrderInfo=new OrderInfo();
    		JSONObject jobj=new JSONObject(jSonStr);
    		// Unlike jsonToTarget, only gameId and goodsVersion are read, plus the SDK version.
    		pOrderInfo.setVersion(Constant.SDK_VERSION);
    		pOrderInfo.setGameId(jobj.getInt("gameId"));
    		pOrderInfo.setGoodsVersion(jobj.getString("goodsVersion"));
    		
    	}catch(JSONException e){
    		e.printStackTrace();
    		pOrderInfo=null;
    	}
    	return pOrderInfo;
    }
}
