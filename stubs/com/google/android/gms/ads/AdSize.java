// Stand-in for Google Mobile Ads, which reaches no ad network.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
