/*
 * Stand-in for the ad SDK's banner size (see AdView): only the BANNER constant that the app uses.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
