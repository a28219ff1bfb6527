// Stand-in for AppNext's SDK: a load completes later on the main thread, with an ad when hasAd is
// set; showAd logs the placement once the ad is loaded. Nothing reaches a network.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Interstitial
{
	/** Whether the network has an ad to give. */
	public static boolean hasAd = true;

	private final String placementId;
	private boolean loaded;
	private boolean showWanted;

	public Interstitial(Context context, String placementId)
	{
		this.placementId = placementId;
	}

	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = hasAd;
			if (showWanted)
			{
				showAd();
			}
		});
	}

	public void showAd()
	{
		if (loaded)
		{
			Log.i("AppNext", "interstitial shown, placement " + placementId);
		}
		else
		{
			showWanted = true;
		}
	}
}
