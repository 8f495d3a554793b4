// Stand-in for the UC game SDK's callback type (a billing service, not rebuilt here).
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {

	void callback(int statusCode, T data);
}
