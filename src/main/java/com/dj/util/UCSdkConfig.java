/*
 * Holds mutable static settings that default to off and zero.
 */
package com.dj.util;

public class UCSdkConfig {

	public static boolean debugMode=false;
	public static int cpId =0;
	public static int gameId =0;
	public static int serverId =0;
	
}
