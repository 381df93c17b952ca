// Stand-in for Google Mobile Ads, which reaches no ad network: a request completes at once and
// showing uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;
	}
}
