/*
 * Launches whichever activity the manifest marks as launcher, with native graphics, after pointing
 * the online check at this machine, then waits for that check as the tests do. It then prints the
 * visibility and loaded URL of the shop page, the offline layout and the logo view, plus the title
 * and message of each dialog still open, and draws the window into a PNG.
 */
package com.example.below7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, as Android would: the manifest's launcher activity, created,
 * started and resumed. Prints what the screen shows and writes it to target/screen.png. Left out of the test
 * run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The online check pings this machine instead of the addresses that the code names.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ping_ip", "127.0.0.1").putString("ping_ip2", "127.0.0.1").commit();
        // The launch intent names the activity class; loading that class by name and building it
        // with the same intent starts the app as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        MainActivity3Test.awaitOnlineCheck();

        System.out.println("Started " + activity.getLocalClassName());
        for (int id : new int[] {R.id.webView2, R.id.myLaout, R.id.firstWeb}) {
            View view = activity.findViewById(id);
            // isShown is true only if the view and every ancestor are visible and it is attached
            // to a window, so a view inside a hidden layout prints as not visible.
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + (view.isShown() ? "visible" : "not visible")
                    + (view instanceof WebView ? ", loaded " + shadowOf((WebView) view).getLastLoadedUrl() : ""));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that were shown and later dismissed, so only
            // those still open are printed.
            if (dialog.isShowing()) {
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                TextView message = dialog.findViewById(android.R.id.message);
                System.out.println("Dialog: " + title.getText() + " / " + message.getText());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view already has its size from the layout pass that setup ran; NATIVE graphics
        // mode is what lets draw paint real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
