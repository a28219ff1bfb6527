// Stand-in for FlyMob's SDK: a load's result comes later on the main thread, loaded when hasAd
// is set, else failed; show logs the zone; onDestroy drops a result still pending. Nothing
// reaches a network.
package com.flymob.sdk.common.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.flymob.sdk.common.ads.FailResponse;

public class FlyMobInterstitial
{
	/** Whether the network has an ad to give. */
	public static boolean hasAd = true;

	private final int zoneId;
	private IFlyMobInterstitialListener listener;
	private boolean loaded;
	private boolean destroyed;

	public FlyMobInterstitial(Context context, int zoneId)
	{
		this.zoneId = zoneId;
	}

	public void addListener(IFlyMobInterstitialListener listener)
	{
		this.listener = listener;
	}

	public void load()
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed)
			{
				return;
			}
			loaded = hasAd;
			if (loaded)
			{
				listener.loaded(this);
			}
			else
			{
				listener.failed(this, new FailResponse());
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		Log.i("FlyMob", "interstitial shown, zone " + zoneId);
		listener.shown(this);
	}

	public void onDestroy()
	{
		destroyed = true;
		loaded = false;
	}
}
