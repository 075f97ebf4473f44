/* Stand-in for the Google AdMob SDK's AdSize: the banner size, also under its short name a. */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
	public static final AdSize a = BANNER;
}
