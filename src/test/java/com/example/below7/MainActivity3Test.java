/*
 * Drives MainActivity3 under Robolectric from launch to exit. Before each test, both ping
 * addresses in "MyPrefsFile" are pointed at this machine. Each test then builds the activity and
 * waits for the background online check before it reads views, the shadow WebView, started intents
 * or dialogs. Dialog buttons are pressed through click, which drains the main looper afterwards.
 * The last tests feed a message to MessagingService and follow it to its notification, to
 * NotificationActivity and to MainActivity3's message dialog; Start reuses awaitOnlineCheck.
 */
package com.example.below7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity reads its ping addresses from this file and writes the push token to it; tests
     * change it between starts to steer the online check.
     */
    private final SharedPreferences settings = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

    @Before
    public void pingThisMachine() {
        // commit, unlike apply, writes before the activity is built, so its first check already
        // sees these addresses; the resume test also calls this to bring the app back online.
        settings.edit().putString("ping_ip", "127.0.0.1").putString("ping_ip2", "127.0.0.1").commit();
    }

    private MainActivity3 start() {
        // setup runs create, start, postCreate and resume and makes the activity visible, so the
        // online check may still be running when it returns.
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        awaitOnlineCheck();
        return activity;
    }

    /**
     * Waits for the online check, which pings on AsyncTask's serial executor, then runs what it hands
     * to the UI thread.
     */
    static void awaitOnlineCheck() {
        // The serial executor runs its tasks one at a time in order, so this empty task finishes
        // only after the ping queued before it; join blocks until then, and idling the looper then
        // runs whatever the ping posted.
        CompletableFuture.runAsync(() -> { }, AsyncTask.SERIAL_EXECUTOR).join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the latest dialog; the dialog hands the tap on through the main looper. */
    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchScreenShowsTheLogoWithoutActionBar() throws Exception {
        MainActivity3 activity = start();

        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals("file:///android_asset/logostarfood.gif",
                shadowOf((WebView) activity.findViewById(R.id.firstWeb)).getLastLoadedUrl());
        // read returns -1 on an empty stream, so this checks that the asset exists and holds at
        // least one byte.
        assertTrue(activity.getAssets().open("logostarfood.gif").read() >= 0);
    }

    @Test
    public void callButtonOpensTheDialer() {
        MainActivity3 activity = start();

        activity.findViewById(R.id.webLoad).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550100"), dial.getData());
    }

    @Test
    public void bothButtonsOfThePermissionDialogRequestNotifications() {
        // A fresh activity is started for each button because the click dismisses the dialog;
        // latestDialog is then the one opened by that start.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MainActivity3 activity = start();
            assertTrue(latestDialog().isShowing());

            click(button);

            assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                    Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        }
    }

    @Test
    public void onlineShowsTheShopPage() {
        MainActivity3 activity = start();

        WebView shop = activity.findViewById(R.id.webView2);
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.myLaout).getVisibility());
        assertTrue(shop.getSettings().getJavaScriptEnabled());
        assertTrue(shop.getSettings().getDomStorageEnabled());
        assertEquals("https://shop.example", shadowOf(shop).getLastLoadedUrl());
        assertNotNull(shadowOf(shop).getWebViewClient());
    }

    @Test
    public void aResumeKeepsTheShopPageUntilTheAppWasOffline() {
        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class).setup();
        awaitOnlineCheck();
        WebView shop = controller.get().findViewById(R.id.webView2);
        // Moving away from the start URL lets a reload show up as a changed last URL.
        shop.loadUrl("https://shop.example/cart");

        controller.pause().resume();
        awaitOnlineCheck();
        assertEquals("https://shop.example/cart", shadowOf(shop).getLastLoadedUrl());

        // Clearing both addresses makes the next resume's check report offline; restoring them
        // with pingThisMachine lets the resume after that come back online and load the start URL
        // again.
        settings.edit().putString("ping_ip", "").putString("ping_ip2", "").commit();
        controller.pause().resume();
        awaitOnlineCheck();
        pingThisMachine();
        controller.pause().resume();
        awaitOnlineCheck();
        assertEquals("https://shop.example", shadowOf(shop).getLastLoadedUrl());
    }

    @Test
    public void theSecondPingDecidesWhenTheFirstFails() {
        settings.edit().putString("ping_ip", "").commit();
        // Only the first address is cleared and the second still answers, so the offline layout
        // stays hidden.
        assertEquals(View.INVISIBLE, start().findViewById(R.id.myLaout).getVisibility());

        // ping_ip is still cleared from above, so now both pings fail.
        settings.edit().putString("ping_ip2", "").commit();
        assertEquals(View.VISIBLE, start().findViewById(R.id.myLaout).getVisibility());
    }

    @Test
    public void noActiveNetworkIsOfflineWithoutAPing() {
        // Both addresses still point at this machine, so only the missing active network makes
        // this start offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);

        assertEquals(View.VISIBLE, start().findViewById(R.id.myLaout).getVisibility());
    }

    @Test
    public void shopPageClientHandlesLinksSslErrorsAndTheFirstFrame() {
        MainActivity3 activity = start();
        WebView shop = activity.findViewById(R.id.webView2);
        View offline = activity.findViewById(R.id.myLaout);
        WebViewClient client = shadowOf(shop).getWebViewClient();

        // A link carrying downloadApk goes to another app through ACTION_VIEW, and the WebView is
        // told to skip it; any other link returns false, which leaves the WebView to load it, and
        // starts nothing.
        String apk = "https://shop.example/app?downloadApk=1";
        assertTrue(client.shouldOverrideUrlLoading(shop, request(apk)));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(apk), view.getData());
        assertFalse(client.shouldOverrideUrlLoading(shop, request("https://shop.example/cart")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        boolean[] cancelled = {false};
        // The handler records cancel, showing that the client refuses the load on an SSL error
        // rather than proceeding; the SslError argument is passed as null.
        client.onReceivedSslError(shop, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // The views are first put in the offline state, so the asserts below show that the first
        // visible frame itself swaps them back.
        shop.setVisibility(View.INVISIBLE);
        offline.setVisibility(View.VISIBLE);
        client.onPageCommitVisible(shop, "https://shop.example");
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals(View.INVISIBLE, offline.getVisibility());
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture, not a redirect and without headers; only the URL
        // differs between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void backGoesBackInTheShopPageThenAsksBeforeExit() {
        MainActivity3 activity = start();
        WebView shop = activity.findViewById(R.id.webView2);
        // With history, a back press only calls goBack; without it the exit dialog opens, its
        // negative button keeps the activity running and its positive button finishes it.
        shadowOf(shop).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(shop).getGoBackInvocations());

        shadowOf(shop).setCanGoBack(false);
        activity.onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushTokenIsSavedAndSetIntoThePage() {
        MainActivity3 activity = start();

        // The stub hands out one token per process as a completed Task, so getResult returns at
        // once and matches the token the activity obtained.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, settings.getString("token", null));
        // Besides saving the token, the activity puts it into the shop page's localStorage through
        // evaluateJavascript.
        assertEquals("localStorage.setItem('token', '" + token + "');",
                shadowOf((WebView) activity.findViewById(R.id.webView2)).getLastEvaluatedJavascript());
    }

    @Test
    public void pushedMessageIsNotifiedAndShownInADialogUntilOk() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("title", "Sale", "body", "Half price")));

        // Pulls the Intent out of the posted notification's PendingIntent and starts
        // NotificationActivity with it, as a tap would.
        Intent tap = shadowOf(shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals("Half price", ((TextView) screen.findViewById(R.id.body)).getText().toString());

        // This start finds the stored message and shows it in a dialog; OK then overwrites both
        // preferences with empty strings.
        start();
        AlertDialog dialog = latestDialog();
        assertEquals("Half price", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Sale", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        SharedPreferences messages = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("", messages.getString("message_data", null));
        assertEquals("", messages.getString("message_title", null));

        // Now the body is set but the title is still empty; the unchanged count shows that this
        // start opens no dialog at all.
        messages.edit().putString("message_data", "abc").commit();
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void messageScreenWithoutExtrasShowsItsFixedText() {
        // Started with no Intent extras, so there is no body extra to show.
        NotificationActivity fixed = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("GOOGLE IS NOT GOOD TOOLS", ((TextView) fixed.findViewById(R.id.body)).getText().toString());
    }
}
