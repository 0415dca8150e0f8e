/*
 * Shows a page in a WebView by passing the view, the intent's url extra, an NcyAppApi and the name
 * NcyAppApi to NativeWebInteraction. It first sets the static app context that FileDownload's
 * network check reads.
 */
package com.Zenreren.ZJ.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.Zenreren.ZJ.MainActivity;
import com.Zenreren.ZJ.R;

public class WebActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        //set app context
        MainActivity.setAppContext(getApplicationContext());
        WebView webView = findViewById(R.id.web);
        NcyAppApi api = new NcyAppApi(this);
        new NativeWebInteraction(webView, getIntent().getStringExtra("url"), api, NcyAppApi.class.getSimpleName());
    }
}
