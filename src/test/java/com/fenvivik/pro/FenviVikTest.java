/*
 * Robolectric tests that launch the FenviVik activity and check its start page, window flags,
 * layout and interstitial ad timing. Each test builds the activity with setup(), which runs
 * create, start and resume, and root() finds the LinearLayout that holds the WebView and then the
 * AdView. The timing test advances the main looper clock and reads messages logged under the tag
 * "Log".
 */
package com.fenvivik.pro;

import static android.view.WindowManager.LayoutParams.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FenviVikTest
{
	private static LinearLayout root(FenviVik activity)
	{
		// Takes the first child of the content frame as the root layout; either cast throws
		// ClassCastException if that layout changes.
		return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchShowsStartPageFullscreen() throws Exception
	{
		FenviVik activity = Robolectric.buildActivity(FenviVik.class).setup().get();
		String url = shadowOf((WebView) root(activity).getChildAt(0)).getLastLoadedUrl();
		assertEquals("file:///android_asset/www/index.html", url);
		assertTrue(Config.isUrlWhiteListed(url));
		// open throws IOException when the asset is missing, which fails the test.
		activity.getAssets().open("www/index.html").close();
		int flags = activity.getWindow().getAttributes().flags;
		// FLAG_FORCE_NOT_FULLSCREEN is inside the mask, so the test also fails if that flag is
		// set.
		assertEquals(FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON, flags & (FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON | FLAG_FORCE_NOT_FULLSCREEN));
	}

	@Test
	public void bannerSitsCentredUnderWebView()
	{
		LinearLayout root = root(Robolectric.buildActivity(FenviVik.class).setup().get());
		assertTrue(root.getChildAt(0) instanceof WebView);
		assertTrue(root.getChildAt(1) instanceof AdView);
		assertEquals(Gravity.CENTER_HORIZONTAL, root.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	private static List<String> logAfter(long seconds)
	{
		// Runs every task that falls due within the given seconds, then clears the log so each
		// call returns only its own window's messages.
		ShadowLooper.idleMainLooper(seconds, SECONDS);
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Log"))
		{
			lines.add(item.msg);
		}
		ShadowLog.clear();
		return lines;
	}

	@Test
	public void interstitialShowsOnlyWhileVisible()
	{
		// Clears messages left by earlier tests so the first read starts empty.
		ShadowLog.clear();
		ActivityController<FenviVik> controller = Robolectric.buildActivity(FenviVik.class).setup();
		assertEquals(Arrays.asList("Loading banner...", "Loading interstitial..."), logAfter(14));
		assertEquals(Arrays.asList("Showing interstitial..."), logAfter(1));
		controller.pause();
		// While paused, no show happens; a fresh load comes at 120 s, then the retry message.
		assertEquals(Arrays.asList(), logAfter(104));
		assertEquals(Arrays.asList("Loading interstitial..."), logAfter(1));
		assertEquals(Arrays.asList("Intertitial waiting... Retry in 30s"), logAfter(15));
		controller.resume();
		assertEquals(Arrays.asList(), logAfter(29));
		assertEquals(Arrays.asList("Showing interstitial..."), logAfter(1));
		controller.pause().destroy();
		// After destroy, 600 s of looper time must log nothing, so no scheduled callback may
		// survive.
		assertEquals(Arrays.asList(), logAfter(600));
	}
}
