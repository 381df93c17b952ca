/*
 * Loads the Cordova start page, makes the window fullscreen with the screen kept on, and then adds
 * a banner ad and starts a repeating interstitial ad cycle. Each step of that cycle runs on one
 * static Handler: loadInterstitial requests an ad and, 15s later, calls displayInterstitial. That
 * method shows the ad or posts a retry, depending on the visibility flag that onResume and onPause
 * set. onDestroy clears the Handler's queue, which ends the cycle.
 */
package com.fenvivik.pro;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class FenviVik extends CordovaActivity 
{
	private static final String BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
	private AdView bannerAdvertisement;
	private InterstitialAd interstitialAdvertisement;
	/**
	 * Every delayed step is posted here, so removing its callbacks stops the whole cycle.
	 */
	private static Handler mHandler = new Handler();
    /**
     * The flag starts false, so any display check made before the first onResume waits 30s.
     */
    public static class VisibilityManager{
        private static boolean mIsVisible = false;
 
        public static void setIsVisible(boolean bIsVisible)
        {
            mIsVisible = bIsVisible;
        }
 
        public static boolean getIsVisible()
        {
            return mIsVisible;
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // loadBanner adds its view to root, so it runs only after init and loadUrl.
        super.init();
		super.loadUrl(Config.getStartUrl());
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		loadBanner();
		loadInterstitial();
    }
	private void loadBanner() {
    	bannerAdvertisement = new AdView(FenviVik.this);
		bannerAdvertisement.setAdSize(AdSize.BANNER);
		bannerAdvertisement.setAdUnitId(BANNER_UNIT_ID);
		// The banner goes after the web view in root and is centred horizontally.
		root.addView(bannerAdvertisement);
		root.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		
		AdRequest banner_req = new AdRequest.Builder().build();	
		
		bannerAdvertisement.loadAd(banner_req);
		Log.d("Log", "Loading banner...");
    }

    private void loadInterstitial() {
		interstitialAdvertisement = new InterstitialAd(FenviVik.this);
		interstitialAdvertisement.setAdUnitId(INTERSTITIAL_UNIT_ID);
		
    	AdRequest interstitial_req = new AdRequest.Builder().build();	
        interstitialAdvertisement.loadAd(interstitial_req);
		
		// The first show attempt comes 15s after the request, which gives the ad time to load.
		mHandler.postDelayed(new Runnable() 
		{
			public void run()
			{
				displayInterstitial();
			}
		}, 15 * 1000);
		Log.d("Log", "Loading interstitial...");
    }

    private void displayInterstitial() {
    	
    	// Visibility is checked first, so a hidden activity retries after 30s whether or not the
    	// ad has loaded.
    	if (VisibilityManager.getIsVisible())
		{
			// When the field is null, no retry is posted and the cycle stops.
			if(interstitialAdvertisement != null) 
			{
				if (interstitialAdvertisement.isLoaded()) 
				{
					interstitialAdvertisement.show();
					
					// After an ad is shown, a new one is requested 105s later and tried 15s after
					// that. For example, an ad shown at 15s leads to the next attempt at 135s.
					mHandler.postDelayed(new Runnable() 
					{
						public void run()
						{
							loadInterstitial();
						}
					}, 105 * 1000);
					Log.d("Log", "Showing interstitial...");
				}
				else 
				{
					mHandler.postDelayed(new Runnable() 
					{
						public void run()
						{
							displayInterstitial();
						}
					}, 10 * 1000);
					Log.d("Log", "Interstitial not loaded... Retry in 10s");
				}
			}
		}
		else
		{
			mHandler.postDelayed(new Runnable() 
			{
				public void run()
				{
					displayInterstitial();
				}
			}, 30 * 1000);
			Log.d("Log", "Intertitial waiting... Retry in 30s");
		}
    }

    @Override
    public void onResume() 
	{
		super.onResume();
      
		if (bannerAdvertisement != null) 
		{
			bannerAdvertisement.resume();
		}
		VisibilityManager.setIsVisible(true);
    }

    @Override
    public void onPause() 
	{
		if (bannerAdvertisement != null) 
		{
			bannerAdvertisement.pause();
		}
			// The flag is cleared before super.onPause, so any later check reads the activity as
			// hidden.
			VisibilityManager.setIsVisible(false);
		super.onPause();
    }

    @Override
    public void onDestroy() 
	{
		if (bannerAdvertisement != null) 
		{
			bannerAdvertisement.destroy();
		}
		if (mHandler != null) 
		{
			// A null token removes all pending callbacks and messages, including queued
			// interstitial retries.
			mHandler.removeCallbacksAndMessages(null);
		}
        super.onDestroy();
    }
}
