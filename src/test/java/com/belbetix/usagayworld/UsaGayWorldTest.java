/*
 * Covers UsaGayWorld's site list, options menu, rating prompt and interstitial ads under
 * Robolectric, with stubs that log the ads SDK calls instead of calling a server. Rating state
 * lives in default shared preferences under "Valorado" (N, NQ or S) and "NumValorado" (launch
 * count), and the tests seed or read those keys directly. Returns from Web are simulated with
 * receiveResult, so onActivityResult drives the ad counter.
 */
package com.belbetix.usagayworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UsaGayWorldTest {

	private UsaGayWorld launch() {
		return Robolectric.setupActivity(UsaGayWorld.class);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Uses getListAdapter, the unwrapped adapter without the header, so position 0 here is the
	 * first site, not the header row.
	 */
	private int iconOf(UsaGayWorld activity, int position) {
		ImageView icon = (ImageView) activity.getListAdapter().getView(position, null, activity.getListView());
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void siteListShowsHeaderAndRowsWithIcons() {
		UsaGayWorld activity = launch();
		ListView lv = activity.getListView();

		// Here the ListView's adapter includes the header, so 26 is 1 header plus 25 sites; item 1
		// is the first URL and item 25 the last.
		assertEquals(26, lv.getAdapter().getCount());
		assertEquals("USA Gay World", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
		assertEquals("http://www.advocate.com", lv.getAdapter().getItem(1));
		assertEquals("http://www.washingtonblade.com", lv.getAdapter().getItem(25));
		assertEquals(R.drawable.advocate, iconOf(activity, 0));
		assertEquals(R.drawable.washintonblade, iconOf(activity, 24));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// The icon is chosen from the URL each time a row is drawn, so an unknown URL at inner
		// position 1 falls back to R.drawable.icon.
		activity.ListaOpciones[1] = "http://example.org";
		assertEquals(R.drawable.icon, iconOf(activity, 1));
	}

	@Test
	public void tappedRowOpensItsSiteInWeb() {
		UsaGayWorld activity = launch();
		ShadowActivity shadow = shadowOf(activity);

		// Position 0 is the header, which starts nothing.
		shadowOf(activity.getListView()).performItemClick(0);
		assertNull(shadow.getNextStartedActivity());

		shadowOf(activity.getListView()).performItemClick(1);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(Web.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("http://www.advocate.com", started.intent.getStringExtra("pagina"));
		// Web is started for a result with request code 10, which onActivityResult relies on for
		// the ad counting below.
		assertEquals(10, started.requestCode);

		Web web = Robolectric.buildActivity(Web.class, started.intent).setup().get();
		// Web's setContentView(web) puts the WebView as the only child of android.R.id.content.
		WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.advocate.com", shadowOf(view).getLastLoadedUrl());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void menuItemOpensFormAndOthersGoToSuperclass() {
		UsaGayWorld activity = launch();

		assertTrue(shadowOf(activity).clickMenuItem(R.id.MnuAdd));
		assertEquals(MnuAdd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Items the activity does not handle go to the superclass, which returns false here and
		// starts nothing.
		assertFalse(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Seeds an unrated state with count 11, the value that makes the next launch show the
	 * non-cancelable prompt.
	 */
	private AlertDialog promptAfterElevenLaunches() {
		prefs().edit().putString("Valorado", "N").putInt("NumValorado", 11).commit();
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	private void choose(int button) {
		promptAfterElevenLaunches().getButton(button).performClick();
		// Idles the main looper so the button's click handler and its preference writes complete
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratingPromptCountsLaunchesAndStoresTheChoice() {
		// Each launch adds one to NumValorado; eleven launches reach 11 without a dialog, which
		// appears only on the launch after that.
		for (int i = 1; i <= 11; i++) {
			launch();
			assertEquals(i, prefs().getInt("NumValorado", 0));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Neutral ("later") restarts the count at 0 and keeps Valorado at "N", so the prompt will
		// come back.
		choose(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, prefs().getInt("NumValorado", -1));
		assertEquals("N", prefs().getString("Valorado", "N"));

		choose(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("NQ", prefs().getString("Valorado", null));

		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals("S", prefs().getString("Valorado", null));
		assertEquals(Uri.parse("market://details?id=com.belbetix.usagayworld"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

		// Resetting the dialog shadow makes getLatestAlertDialog report only new dialogs. After
		// "S" the launch neither counts nor prompts: the count stays at the seeded 11.
		ShadowAlertDialog.reset();
		launch();
		assertEquals(11, prefs().getInt("NumValorado", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingFallsBackToWebStoreWithoutMarketApp() {
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.belbetix.usagayworld");
		// With activity checking on and only the web URL given a resolver, the market intent fails
		// and the code falls back to the Play web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
		assertEquals("S", prefs().getString("Valorado", null));
	}

	private long adsShown() {
		// Counts the "show" lines the InterstitialAd stub logs, one per ad shown.
		return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.startsWith("show")).count();
	}

	@Test
	public void interstitialShowsOnSecondReturnAndResetsAfterFifth() {
		UsaGayWorld activity = launch();
		ShadowActivity shadow = shadowOf(activity);
		for (int i = 1; i <= 5; i++) {
			shadowOf(activity.getListView()).performItemClick(1);
			// RESULT_CANCELED mimics pressing Back in Web and triggers onActivityResult with
			// request code 10.
			shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
			// Return 1 shows nothing; return 2 shows the ad; returns 3 to 5 show no more. The last
			// "CONTADOR" log, 0 after the fifth return, shows the counter reset.
			assertEquals(i < 2 ? 0 : 1, adsShown());
		}
		java.util.List<ShadowLog.LogItem> counts = ShadowLog.getLogsForTag("CONTADOR");
		assertEquals("contador=0", counts.get(counts.size() - 1).msg);
	}
}
