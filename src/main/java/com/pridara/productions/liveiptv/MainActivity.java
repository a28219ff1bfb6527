/*
 * Shows a screen of six buttons. Five of them pass a fixed playlist URL to an activity in another
 * installed package and close this screen, and the sixth opens a web page in a browser. If that
 * package is missing, a dialog that cannot be dismissed offers its store page or closes the
 * screen. Interstitial ads are also requested: at creation a FlyMob ad with AdMob as fallback, and
 * on each playlist tap a new FlyMob ad with AppNext as fallback. Both chains share the
 * mFlyMobInterstitial field, which each request replaces and onDestroy releases.
 */
package com.pridara.productions.liveiptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.AppEventsLogger;
import com.flymob.sdk.common.ads.FailResponse;
import com.flymob.sdk.common.ads.interstitial.FlyMobInterstitial;
import com.flymob.sdk.common.ads.interstitial.IFlyMobInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity
{
	/**
	 * Holds this instance so the button 6 listener can build its Toast.
	 */
	private Context  cntx;

	Button playlistButton1;
	Button playlistButton2;
	Button playlistButton3;
	Button playlistButton4;
	Button playlistButton5;
	Button playlistButton6;

	/**
	 * On every FlyMob build these parts are joined in order into zoneCode and parsed into zoneId.
	 * Each part must hold only digits, or Integer.parseInt throws.
	 */
	private String zoneCodePart1 ="00";
	private String zoneCodePart2 ="00";
	private String zoneCodePart3 ="00";
	private String zoneCode;
	/**
	 * Static, so every instance of this activity shares it. Each init method overwrites it before
	 * use.
	 */
	private static int zoneId;

	/**
	 * With the class name below, this targets one exact activity, so startActivity throws
	 * ActivityNotFoundException when that package is not installed.
	 */
	private static final String _IPTV_CORE_PACKAGE_NAME =
			"com.video.technologies.iptv.core";

	private static final String _IPTV_CORE_CLASS_NAME =
			"com.video.technologies.iptv.core.ChannelsActivity";

	InterstitialAd interstitial;
	/**
	 * Holds the most recently built FlyMob ad. The listeners read this field rather than their
	 * argument.
	 */
	FlyMobInterstitial mFlyMobInterstitial;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cntx = this;

		//Facebook Insights Events
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");

		// The ad load starts before the buttons are wired, so an ad may appear over this screen as
		// soon as it arrives.
		callFlyMobInterstitialAM();

		playlistButton1= findViewById(R.id.button1);
		playlistButton2= findViewById(R.id.button2);
		playlistButton3= findViewById(R.id.button3);
		playlistButton4= findViewById(R.id.button4);
		playlistButton5= findViewById(R.id.button5);
		playlistButton6= findViewById(R.id.button6);

		playlistButton1.setOnClickListener(playlistButton1Listener);
		playlistButton2.setOnClickListener(playlistButton2Listener);
		playlistButton3.setOnClickListener(playlistButton3Listener);
		playlistButton4.setOnClickListener(playlistButton4Listener);
		playlistButton5.setOnClickListener(playlistButton5Listener);
		playlistButton6.setOnClickListener(playlistButton6Listener);
	}

	/**
	 * Listeners 2 to 5 repeat this one step by step and differ only in the playlist URL.
	 */
	private Button.OnClickListener playlistButton1Listener = new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A new FlyMob ad replaces the one from onCreate in mFlyMobInterstitial before the
			// launch is attempted.
			callFlyMobInterstitialAN();

			try
			{
				Intent intent = new Intent();
				intent.setClassName(_IPTV_CORE_PACKAGE_NAME, _IPTV_CORE_CLASS_NAME);
				String playlistUrl = "http://playlists.example/1";
				intent.setData(Uri.parse(playlistUrl));
				// Tells the launched activity which package sent the playlist, under the "package"
				// extra.
				intent.putExtra("package", getPackageName());
				startActivity(intent);
				// Runs only if startActivity returned normally. On failure the screen stays open
				// behind the install dialog.
				finish();
			}
			catch(ActivityNotFoundException e)
			{
				showIptvCoreNotFoundDialog();
			}
		}
	};

	private Button.OnClickListener playlistButton2Listener = new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			callFlyMobInterstitialAN();

			try
			{
				Intent intent = new Intent();
				intent.setClassName(_IPTV_CORE_PACKAGE_NAME, _IPTV_CORE_CLASS_NAME);
				String playlistUrl = "http://playlists.example/2";
				intent.setData(Uri.parse(playlistUrl));
				intent.putExtra("package", getPackageName());
				startActivity(intent);
				finish();
			}
			catch(ActivityNotFoundException e)
			{
				showIptvCoreNotFoundDialog();
			}
		}
	};

	private Button.OnClickListener playlistButton3Listener= new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			callFlyMobInterstitialAN();

			try
			{
				Intent intent = new Intent();
				intent.setClassName(_IPTV_CORE_PACKAGE_NAME, _IPTV_CORE_CLASS_NAME);
				String playlistUrl = "http://playlists.example/3";
				intent.setData(Uri.parse(playlistUrl));
				intent.putExtra("package", getPackageName());
				startActivity(intent);
				finish();
			}
			catch(ActivityNotFoundException e)
			{
				showIptvCoreNotFoundDialog();
			}
		}
	};

	private Button.OnClickListener playlistButton4Listener= new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			callFlyMobInterstitialAN();

			try
			{
				Intent intent = new Intent();
				intent.setClassName(_IPTV_CORE_PACKAGE_NAME, _IPTV_CORE_CLASS_NAME);
				String playlistUrl = "http://playlists.example/4";
				intent.setData(Uri.parse(playlistUrl));
				intent.putExtra("package", getPackageName());
				startActivity(intent);
				finish();
			}
			catch(ActivityNotFoundException e)
			{
				showIptvCoreNotFoundDialog();
			}
		}
	};

	private Button.OnClickListener playlistButton5Listener= new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			callFlyMobInterstitialAN();

			try
			{
				Intent intent = new Intent();
				intent.setClassName(_IPTV_CORE_PACKAGE_NAME, _IPTV_CORE_CLASS_NAME);
				String playlistUrl = "http://playlists.example/5";
				intent.setData(Uri.parse(playlistUrl));
				intent.putExtra("package", getPackageName());
				startActivity(intent);
				finish();
			}
			catch(ActivityNotFoundException e)
			{
				showIptvCoreNotFoundDialog();
			}
		}
	};

	private Button.OnClickListener playlistButton6Listener = new Button.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Uses cntx, the outer activity, because inside this anonymous listener "this" is the
			// listener itself.
			Toast.makeText(cntx, "Thank you for the choose!", Toast.LENGTH_LONG).show();
			String url = "http://promo.example/";
			Uri uriUrl = Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			try
			{
				startActivity(launchBrowser);
			}
			catch(ActivityNotFoundException e)
			{
				// No app opens web links: the screen stays as it is.
			}
		}
	};

	/**
	 * Only the two buttons can close the dialog, since setCancelable(false) keeps the back key and
	 * outside touches from dismissing it.
	 */
	public void showIptvCoreNotFoundDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_core_not_installed_title);
		builder.setMessage(R.string.dialog_core_not_installed_message);
		builder.setPositiveButton(R.string.dialog_button_install, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				try
				{
					// Tries the market: scheme first. If no app handles it, the catch opens the
					// same listing over http.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.video.technologies.iptv.core")));
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.video.technologies.iptv.core")));
				}
			}
		});
		builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Cancel closes this screen rather than returning to the buttons.
				MainActivity.this.finish();
			}
		});

		builder.setCancelable(false);
		builder.create().show();
	}

	/*FlyMob Interstitial, AppNext as fallback*/
	void callFlyMobInterstitialAN()
	{
		// The ad and its listener are built before load, so the loaded and failed callbacks are in
		// place when the request starts.
		initInterstitialAN();
		mFlyMobInterstitial.load();
	}

	/**
	 * Loads and shows a new AppNext ad in one call sequence. It is reached only from the failed
	 * callback set up in initInterstitialAN.
	 */
	void callAppNextInterstitial() {
		Interstitial interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
		interstitial_Ad.loadAd();
		interstitial_Ad.showAd();
	}

	private void initInterstitialAN()
	{
		// Example: the parts "01", "23" and "45" give "012345", which parses to 12345 because the
		// leading zero is dropped.
		zoneCode = zoneCodePart1 + zoneCodePart2 + zoneCodePart3;
		zoneId = Integer.parseInt(zoneCode);
		mFlyMobInterstitial = new FlyMobInterstitial(this, zoneId);
		mFlyMobInterstitial.addListener(new IFlyMobInterstitialListener() {
			@Override
			public void loaded(FlyMobInterstitial flyMobInterstitial) {
				// Checks the field, not the callback argument. If another tap replaced the field
				// in the meantime, the check and the show apply to the newer ad.
				if (mFlyMobInterstitial.isLoaded()) {
					mFlyMobInterstitial.show();
				}
			}

			@Override
			public void failed(FlyMobInterstitial flyMobInterstitial, FailResponse failResponse) {
				// A failed FlyMob request falls through to AppNext. The shown, clicked, closed and
				// expired callbacks do nothing.
				callAppNextInterstitial();
			}

			@Override
			public void shown(FlyMobInterstitial flyMobInterstitial) {

			}

			@Override
			public void clicked(FlyMobInterstitial flyMobInterstitial) {

			}

			@Override
			public void closed(FlyMobInterstitial flyMobInterstitial) {

			}

			@Override
			public void expired(FlyMobInterstitial flyMobInterstitial) {

			}
		});
	}

	/*FlyMob Interstitial, AdMob Interstitial as fallback*/
	void callFlyMobInterstitialAM()
	{
		// The FlyMob load and the AdMob load below start together, so the fallback ad is already
		// being requested before FlyMob reports any failure.
		initInterstitialAM();
		mFlyMobInterstitial.load();

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		// Marks the emulator as a test device, so AdMob serves test ads when running there.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Shows the AdMob ad only if it is loaded, and otherwise returns with no effect.
	 */
	public void displayInterstitial()
	{
		if (interstitial.isLoaded())
		{
			interstitial.show();
		}
	}

	/**
	 * Starts no load of its own. It only attaches a listener that shows the ad requested in
	 * callFlyMobInterstitialAM once that ad finishes loading.
	 */
	public void callAdMobInterstitial()
	{
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				displayInterstitial();
			}
		});
	}

	/**
	 * Uses the same zone and show-on-load logic as initInterstitialAN. Only the failed callback
	 * differs, turning to AdMob instead of AppNext.
	 */
	private void initInterstitialAM()
	{
		zoneCode = zoneCodePart1 + zoneCodePart2 + zoneCodePart3;
		zoneId = Integer.parseInt(zoneCode);
		mFlyMobInterstitial = new FlyMobInterstitial(this, zoneId);
		mFlyMobInterstitial.addListener(new IFlyMobInterstitialListener()
		{
			@Override
			public void loaded(FlyMobInterstitial flyMobInterstitial)
			{
				if (mFlyMobInterstitial.isLoaded())
				{
					mFlyMobInterstitial.show();
				}
			}

			@Override
			public void failed(FlyMobInterstitial flyMobInterstitial, FailResponse failResponse)
			{
				callAdMobInterstitial();
			}

			@Override
			public void shown(FlyMobInterstitial flyMobInterstitial) {

			}

			@Override
			public void clicked(FlyMobInterstitial flyMobInterstitial) {

			}

			@Override
			public void closed(FlyMobInterstitial flyMobInterstitial) {

			}

			@Override
			public void expired(FlyMobInterstitial flyMobInterstitial) {

			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// Releases only the ad currently held in the field. Clearing the field afterwards means a
		// second pass skips the release.
		if(mFlyMobInterstitial != null)
		{
			mFlyMobInterstitial.onDestroy();
			mFlyMobInterstitial = null;
		}
		super.onDestroy();
	}

}
