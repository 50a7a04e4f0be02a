// Stand-in for AgentWeb 4.x (not served here): puts a platform WebView (with a top progress bar) into the given parent and loads the URL in it.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public interface WebCreator {
        WebView getWebView();
    }

    public interface WebLifeCycle {
        void onDestroy();
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** One builder for the whole chain: with(..).setAgentWebParent(..).useDefaultIndicator().createAgentWeb().ready().go(url). */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebView webView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder createAgentWeb() {
            FrameLayout frame = new FrameLayout(activity);
            webView = new WebView(activity);
            // Only JavaScript and DOM storage are switched on, and a plain WebViewClient is set,
            // so links load inside this WebView with no extra handling. AgentWeb itself applies a
            // wider set of default WebSettings through its own settings and WebViewClient classes.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            if (indicator) {
                final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
                frame.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
            }
            parent.addView(frame, layoutParams);
            return this;
        }

        /**
         * This returns the same builder, whereas AgentWeb's ready() returns a separate PreAgentWeb
         * object. Only the chained call to go(url) reads the same in both.
         */
        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    /** onDestroy stops loading, takes the WebView out of its parent and destroys it. */
    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onDestroy() {
                webView.stopLoading();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) parent.removeView(webView);
                webView.destroy();
            }
        };
    }
}
