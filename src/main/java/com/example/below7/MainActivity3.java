package com.example.below7;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

public  class MainActivity3 extends AppCompatActivity {


    WebView webView2;
    ConstraintLayout myLayout;
    Activity activity;
    Button callButton;
    WebView webView1;
    boolean shopLoaded;
    AlertDialog messageDialog;

    private static final int NOTIFICATION_PERMISSION_CODE = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions need no
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Inform the user about the purpose of using notifications
                showPermissionExplanationDialog();
            }
        }

        webView2 = findViewById(R.id.webView2);
        myLayout = findViewById(R.id.myLaout);
        activity = this;
        webView1 = findViewById(R.id.firstWeb);
        webView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView1.getSettings().setLoadsImagesAutomatically(true);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.loadUrl("file:///android_asset/logostarfood.gif");

        callButton = findViewById(R.id.webLoad);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        callButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"))));

        this.setImportantStuffs();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views and settings are set up again on every resume, so the logo GIF reloads each time.
        webView2 = findViewById(R.id.webView2);
        myLayout = findViewById(R.id.myLaout);
        activity = this;
        webView1 = findViewById(R.id.firstWeb);
        webView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView2.getSettings().setDomStorageEnabled(true);
        webView1.getSettings().setLoadsImagesAutomatically(true);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.loadUrl("file:///android_asset/logostarfood.gif");
        callButton = findViewById(R.id.webLoad);
        callButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"))));


        // The pings can take seconds, so the online check runs off the UI thread and its result is
        // applied on it, unless the activity is gone by then.
        AsyncTask.execute(() -> {
            boolean online = isOnline();
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                if (online) {
                    Log.e("INTERNET CONNECTION:","Your internet is connected!");
                    WebSettings webSettings = webView2.getSettings();
                    webSettings.setJavaScriptEnabled(true);

                    myLayout.setVisibility(View.INVISIBLE);
                    webView2.setVisibility(View.VISIBLE);

                    webView2.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(webView2, url);
                            // This setting is static, applies to every WebView in the process, and is
                            // reapplied after each finished page.
                            WebView.setWebContentsDebuggingEnabled(false);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            String url = request.getUrl().toString();

                            // Check if the URL contains the keyword
                            Log.d("WEBVIEW", "URL = " + url);

                            // Matches the keyword anywhere in the URL, query included. Such links leave
                            // the WebView, and startActivity throws if no app handles ACTION_VIEW for
                            // them.
                            if (url.contains("downloadApk")) {
                                // If it does, handle the URL manually
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                return true; // Return true to indicate that the URL was handled
                            }

                            // If the URL does not contain the keyword, let the WebView handle it as usual
                            return false;
                        }

                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            // The first visible frame of the page replaces the offline layout.
                            webView2.setVisibility(View.VISIBLE);
                            myLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Refuse to load pages with an invalid SSL certificate
                            handler.cancel();
                        }


                    });

                    setImportantStuffs();

                } else {

                    // Offline, only the layout is shown; webView2 is neither loaded nor hidden
                    // here, and the shop loads again when the app is next online.
                    shopLoaded = false;
                    myLayout.setVisibility(View.VISIBLE);
                }
            });
        });

    }

    /**
     * onCreate always calls this; onResume follows onCreate and calls it again when online, but the
     * shop page is loaded only once until the app has been offline.
     */
    public void setImportantStuffs()
    {
        // on create and on resume call this func
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
         this.loadUrlToWebView();
         this.showNotificationMessage();
         // Nothing here writes "isFirst", so while it is unset the token is fetched on every call.
         if(!sharedPreferences.getBoolean("isFirst",false))
         {
             this.setFireBaseMessagingStuff();
         }

    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the exit dialog appears only when there is none.
        if (webView2.canGoBack()) {
            webView2.goBack();
        } else {
            // Not cancelable, so the user must pick a button; the negative one only closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setTitle("فروشگاه")
                    .setMessage("می خواهید از برنامه خارج شوید?")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity3.this.finish();                        }
                    })
                    .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = cm.getActiveNetwork();
            // No active network, or one without Wi-Fi, cellular or Ethernet transport, counts as
            // offline before any ping is tried.
            if (activeNetwork == null) return false;
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    // Check if the device is actually connected to the internet
                    return isInternetReachable();
                }
            }
            return false;
        } else {
            // Before API 23 the older NetworkInfo check is used; a connected network still has to
            // pass the ping.
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Check if the device is actually connected to the internet
                return isInternetReachable();
            } else {
                return false;
            }
        }
    }

    // Check if the device is actually connected to the internet by pinging a known IP address
    private boolean isInternetReachable() {
        try {
            String ipAddress = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("ping_ip", "5.200.200.200");
            // Each ping runs as its own process, and waitFor blocks the calling thread until it
            // exits; onResume calls this off the UI thread. An exit value of 0 means a reply came
            // back.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ipAddress);
            int exitValue = process.waitFor();
            process.destroy();
            if (exitValue == 0) {
                return true;
            } else {
                // try another IP address if the first one fails
                ipAddress = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("ping_ip2", "8.8.8.8");
                process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ipAddress);
                exitValue = process.waitFor();
                process.destroy();
                return exitValue == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void loadUrlToWebView()
    {
        webView2 = findViewById(R.id.webView2);

        // Once loaded, the shop stays as the user left it until the app has been offline.
        if (shopLoaded) {
            return;
        }
        shopLoaded = true;
        // Below API 23 the shop opens in an external browser and webView2 is not loaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example")));
        } else {
            webView2.clearView();
            webView2.loadUrl("https://shop.example");
        }
    }

    public void setFireBaseMessagingStuff(){
        // The listener runs on the main thread, which evaluateJavascript in setTokenToHTMLInput
        // needs. On failure nothing is stored and the page gets no token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {

            if (!task.isSuccessful()) {
                Log.e("FCM", "Fetching FCM registration token failed", task.getException());
                return;
            }
            // Get the token
            String token = task.getResult();

            // Save the token to shared preferences
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            // apply writes to disk later, but the in-memory value is visible at once, so
            // setTokenToHTMLInput reads the new token.
            sharedPreferences.edit().putString("token", token).apply();
            // make js to get it in this webview
            this.setTokenToHTMLInput();

            // Log the token (you can handle it here as needed)
            Log.d("FCM", "Token: " + token);

        });
    }

    private String[] getMessageData()
    {
        String[] data = new String[2];

        // These keys live in the default preferences, not in "MyPrefsFile". Index 0 is the
        // message, 1 the title; each is "" when absent.
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        data[0] = sPrefs.getString("message_data", "");
        data[1] = sPrefs.getString("message_title", "");
        return data;
    }

    private void showNotificationMessage()
    {
        String message = this.getMessageData()[0];
        String title = this.getMessageData()[1];
        // Messages of three characters or fewer, including the empty default, show no dialog:
        // "abc" is skipped, "abcd" is shown. While the dialog shows, no second one is stacked.
        if(message.length()>3 && (messageDialog == null || !messageDialog.isShowing()))
        {
            messageDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(true)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor spe = sPrefs.edit();
                            spe.putString("message_data","");
                            spe.putString("message_title","");
                            spe.apply();
                        }
                    })
                    .show();

        }
    }

    private void setTokenToHTMLInput()
    {
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // The token is pasted between single quotes as-is, so it must not contain a quote or
        // backslash. It lands in the localStorage of whatever page webView2 shows at that moment.
        webView2.evaluateJavascript("localStorage.setItem('token', '" + token + "');", null);

    }

    /**
     * The result only reaches super; NOTIFICATION_PERMISSION_CODE is not checked and a denial
     * changes nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionExplanationDialog() {
        // Create an AlertDialog to explain the need for the permission
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" فعالسازی اعلان ")
                .setMessage("ما از اعلان‌ها برای اطلاع‌رسانی درباره هشدارها و به‌روزرسانی‌های مهم استفاده می‌کنیم. لطفاً این اجازه را صادر کنید.")
                .setPositiveButton("اجازه", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User tapped the OK button, request the permission
                        requestNotificationPermission();
                    }
                }).setNegativeButton("تشکر, خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User declined, request the permission anyway
                        requestNotificationPermission();
                    }
                }).show();
    }

    private void requestNotificationPermission() {
        // Request the permission
        ActivityCompat.requestPermissions(
                this,
                new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                NOTIFICATION_PERMISSION_CODE);
    }
}
