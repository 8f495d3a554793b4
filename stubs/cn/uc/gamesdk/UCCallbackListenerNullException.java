// Stand-in for the UC game SDK's exception for a missing listener (a billing service, not rebuilt here).
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
