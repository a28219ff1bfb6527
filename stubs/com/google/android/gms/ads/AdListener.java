// Stand-in for Google's AdMob SDK.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
}
