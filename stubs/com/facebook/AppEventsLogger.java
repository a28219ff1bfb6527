// Stand-in for Facebook's app-events SDK: activateApp only logs; nothing reaches a network.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger
{
	public static void activateApp(Context context, String applicationId)
	{
		Log.i("Facebook", "activateApp " + applicationId + " for " + context.getPackageName());
	}
}
