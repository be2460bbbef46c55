/*
 * Shows a privacy policy web page in a WebView, with a back button that finishes the activity. The
 * WebView stays hidden behind a progress bar until a page finishes loading and is then revealed.
 * Any later page start shows the bar again. Links tapped inside the page load in this same
 * WebView. The window colouring helper repeats the login screen's one.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ralterix.digitalbtc.R;

public class Martino_PrivacyPolicyActivity extends AppCompatActivity {
        WebView webView;
        ProgressBar WebViewProgressBar;
        ImageView btnBack;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_martino_privacy_policy);

                // Calls this class's own static helper rather than the login screen's, here after
                // the layout has been inflated.
                setStatusBarGradiant(this);

                webView = findViewById(R.id.webView);
                btnBack = findViewById(R.id.btnBack);
                WebViewProgressBar = findViewById(R.id.WebViewProgressBar);

                btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });

                // Starting hidden keeps an empty WebView off screen until onPageFinished reveals
                // it.
                webView.setVisibility(View.GONE);
                WebViewProgressBar.setVisibility(View.VISIBLE);

                webView.getSettings().setJavaScriptEnabled(true);

                webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                                WebViewProgressBar.setVisibility(View.VISIBLE);
                                super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(final WebView view, final String url) {
                                // Hiding the bar and showing the WebView together means any
                                // finished load, including a linked page, leaves the content
                                // visible.
                                WebViewProgressBar.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                super.onPageFinished(view, url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                                // Returning false lets this WebView load every link itself instead
                                // of passing it to another app.
                                return false;
                        }
                });

                webView.loadUrl("https://privacy-policy.example/");
        }

        /**
         * Same window colouring as the login screen's helper, and likewise a no-op below Lollipop.
         */
        public static void setStatusBarGradiant(Activity activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = activity.getWindow();
                        Drawable background = activity.getResources().getDrawable(R.color.gradient_theme);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(activity.getResources().getColor(R.color.gradient_theme));
                        window.setNavigationBarColor(activity.getResources().getColor(R.color.gradient_theme));
                        window.setBackgroundDrawable(background);
                }
        }


}
