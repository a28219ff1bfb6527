// Stand-in for Google's AdMob SDK: a load completes later on the main thread, with an ad when
// hasAd is set; show logs the ad unit. Nothing reaches a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
	/** Whether the network has an ad to give. */
	public static boolean hasAd = true;

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = hasAd;
			if (loaded && listener != null)
			{
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		Log.i("AdMob", "interstitial shown, ad unit " + adUnitId);
	}
}
