// Stand-in for AdMob's banner size; only the size MainActivity names.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
