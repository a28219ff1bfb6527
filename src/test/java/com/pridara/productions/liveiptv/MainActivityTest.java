/*
 * Robolectric tests that launch MainActivity and check what each button, dialog and ad path does.
 * Each check uses a started intent, a toast, a dialog or log lines written by the ad stubs. Before
 * each test, setUp makes any intent with no matching activity throw and installs only an http
 * browser, so each test installs the handlers it needs. The main looper is idled after launch and
 * after clicks so that callbacks the stubs post to it run before the asserts. The static
 * FlyMobInterstitial.hasAd chooses between the FlyMob and AdMob paths, and tearDown resets it.
 */
package com.pridara.productions.liveiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flymob.sdk.common.ads.interstitial.FlyMobInterstitial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Package of the player app that playlists are handed to. Only tests that call
	 * install(CORE_ACTIVITY, ...) have it present; the others take the "core not installed" dialog
	 * path.
	 */
	private static final String CORE = "com.video.technologies.iptv.core";
	private static final String CORE_ACTIVITY = CORE + ".ChannelsActivity";
	/**
	 * The five buttons expected to open a playlist; button6 opens a web page and is tested on its
	 * own.
	 */
	private static final int[] PLAYLIST_BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};

	@Before
	public void setUp()
	{
		// As on a device: an intent that nothing resolves makes startActivity throw.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Without an http handler, the store web-page fallback and the promo page could not
		// resolve, and checkActivities would make startActivity throw.
		install("com.android.browser.BrowserActivity", "http");
	}

	@After
	public void tearDown()
	{
		// hasAd is static, so a false value set by one test would otherwise carry into every later
		// test.
		FlyMobInterstitial.hasAd = true;
	}

	/** Installs an app whose activity views URIs of the given scheme. */
	private static void install(String className, String scheme)
	{
		// The package is the class name up to its last dot, so
		// "com.android.browser.BrowserActivity" gives "com.android.browser" and CORE_ACTIVITY
		// gives CORE, which matches the component asserted in the playlist test.
		ComponentName component = new ComponentName(className.substring(0, className.lastIndexOf('.')), className);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// An implicit startActivity resolves only against filters that include CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private static MainActivity launch()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the load results the ad stubs post to the main looper during onCreate, so
		// launch-time ads are shown or fail before the test acts.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static boolean logged(String tag, String text)
	{
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	private static void clickAndIdle(View view)
	{
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String nextStarted(MainActivity activity)
	{
		// Takes the next intent off the shadow's queue, so two calls read two different starts.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void launchShowsLabelledButtonsAndFlyMobAd()
	{
		MainActivity activity = launch();
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6})
		{
			// Each of the six buttons must have a label.
			assertFalse(((Button) activity.findViewById(id)).getText().toString().isEmpty());
		}
		// The Facebook stub logs "activateApp <id> for <package>", so this checks both the app id
		// and the package passed in.
		assertTrue(logged("Facebook", "YOUR_FACEBOOK_APP_ID for com.pridara.productions.liveiptv"));
		// The FlyMob stub logs only from show(), so this proves the launch ad was shown, for zone
		// 0.
		assertTrue(logged("FlyMob", "zone 0"));
		assertFalse(logged("AdMob", "shown"));
	}

	@Test
	public void playlistButtonsHandTheirPlaylistToTheCoreApp()
	{
		install(CORE_ACTIVITY, "http");
		for (int i = 0; i < PLAYLIST_BUTTONS.length; i++)
		{
			// A fresh activity is launched for each button because the click is expected to finish
			// the activity.
			MainActivity activity = launch();
			activity.findViewById(PLAYLIST_BUTTONS[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(new ComponentName(CORE, CORE_ACTIVITY), started.getComponent());
			assertEquals("http://playlists.example/" + (i + 1), started.getDataString());
			assertEquals("com.pridara.productions.liveiptv", started.getStringExtra("package"));
			assertTrue(activity.isFinishing());
		}
	}

	private static AlertDialog tapWithoutCore(MainActivity activity)
	{
		// The caller must not have installed CORE_ACTIVITY, or this click starts the core app
		// instead of showing the dialog.
		activity.findViewById(R.id.button3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void withoutCoreTheDialogInstallsItFromTheStoreOrItsWebPage()
	{
		MainActivity activity = launch();
		clickAndIdle(tapWithoutCore(activity).getButton(AlertDialog.BUTTON_POSITIVE));
		// With no market: handler installed, the store link falls back to the http page, which the
		// browser from setUp resolves.
		assertEquals("http://play.google.com/store/apps/details?id=" + CORE, nextStarted(activity));

		// Once a market: handler exists, the same button opens the store app. The same activity is
		// reused, so the positive button must leave it running.
		install("com.android.vending.AssetBrowserActivity", "market");
		clickAndIdle(tapWithoutCore(activity).getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("market://details?id=" + CORE, nextStarted(activity));
	}

	@Test
	public void withoutCoreTheDialogStaysOnBackAndCancelFinishes()
	{
		MainActivity activity = launch();
		AlertDialog dialog = tapWithoutCore(activity);
		assertEquals(activity.getString(R.string.dialog_core_not_installed_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.dialog_core_not_installed_message),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Back must not dismiss the dialog or finish the screen; only the negative button finishes
		// it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());

		clickAndIdle(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageButtonThanksAndOpensThePage()
	{
		MainActivity activity = launch();
		activity.findViewById(R.id.button6).performClick();
		assertEquals("Thank you for the choose!", ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://promo.example/", started.getDataString());
	}

	@Test
	public void withoutFlyMobAdLaunchShowsAdMobAndTapShowsAppNext()
	{
		// FlyMob's load fails, so launch is expected to fall back to AdMob; tearDown restores the
		// flag.
		FlyMobInterstitial.hasAd = false;
		install(CORE_ACTIVITY, "http");
		MainActivity activity = launch();
		assertTrue(logged("AdMob", "YOUR_ADMOB_AD_UNIT_ID"));
		assertFalse(logged("AppNext", "shown"));

		// Idling lets AppNext's posted load complete, and the stub then performs the show that was
		// requested before it loaded.
		clickAndIdle(activity.findViewById(R.id.button1));
		assertTrue(logged("AppNext", "YOUR_APPNEXT_PLACEMENT_ID"));
		assertFalse(logged("FlyMob", "shown"));
	}

	@Test
	public void destroyingTheScreenDropsThePendingFlyMobAd()
	{
		install(CORE_ACTIVITY, "http");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Launch already logged "interstitial shown, zone 0", so the log is cleared to make the
		// final check see only what follows the click.
		ShadowLog.clear();
		controller.get().findViewById(R.id.button1).performClick();
		// There is no idle between the click and destroy, so anything the click posted is still
		// queued when onDestroy runs. The idle below then runs it after the screen is gone.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("FlyMob", "shown"));
	}
}
