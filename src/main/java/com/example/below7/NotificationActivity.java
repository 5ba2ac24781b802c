/*
 * Shows a message body, passed in the launching intent's "body" extra, in a text view with the
 * action bar hidden, and shows a fixed text when the intent carries no extras.
 */
package com.example.below7;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {

    TextView body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        body = findViewById(R.id.body);

        // The support action bar is null under a theme without one, so it is checked before
        // hiding.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        // Extras without a "body" key still take this branch, and getStringExtra then returns
        // null.
        if (intent.getExtras() != null) {
            body.setText(intent.getStringExtra("body"));
        }else{
            body.setText("GOOGLE IS NOT GOOD TOOLS");
        }

    }
}
