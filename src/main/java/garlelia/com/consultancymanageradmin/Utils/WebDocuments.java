package garlelia.com.consultancymanageradmin.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import garlelia.com.consultancymanageradmin.Activity.MainActivity;
import garlelia.com.consultancymanageradmin.KIECWebView.KiecWebViewFragment;
import garlelia.com.consultancymanageradmin.R;

public class WebDocuments {

    /**
     * Custom AsynTask
     */
    public class MyAsynTask1 extends AsyncTask<Void, Void, Document> {
        private WebView webview;
        private Context context;
        private ProgressBar progress;
        private TextView loadingMsg;
        /**
         * Used twice: as the page to fetch and as the base URL for the rendered HTML.
         */
        private String weburl = "";

        /**
         * The class is a non-static inner class, so callers need an enclosing WebDocuments
         * instance, as in new WebDocuments().new MyAsynTask1(...).
         */
        public MyAsynTask1(Context context, WebView webview, String webUrl, TextView loadingMsg, ProgressBar progress) {
            this.context = context;
            this.webview = webview;
            this.weburl = webUrl;
            this.loadingMsg = loadingMsg;
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch starts, so the message shows for the whole
            // download.
            loadingMsg.setVisibility(View.VISIBLE);
        }


        @Override
        protected Document doInBackground(Void... arg0) {
            loadingMsg.setVisibility(View.VISIBLE);
            Document doc = null;

            try {
                // Blocking HTTP GET plus HTML parse. Any failure (network, malformed URL, HTTP
                // error status) jumps to the catch and leaves doc null.
                doc = Jsoup.connect(weburl).get();
                // Each call removes every match. When nothing matches, the list is empty and the
                // removal does nothing, so pages without these parts still render.
                doc.getElementsByTag("header").remove();
                doc.getElementsByClass("copyright").remove();
                doc.getElementsByClass("sub-banner").remove();
                doc.getElementsByClass("side-section").remove();
                doc.getElementsByClass("fb-livechat").remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            super.onPostExecute(doc);


            try {
                // The original URL is the base, so relative links, images and styles in the
                // fetched HTML still resolve. A null doc throws here, and the catch leaves the
                // WebView unchanged and says that the page could not load.
                webview.loadDataWithBaseURL(weburl, doc.toString(), "text/html", "utf-8", "");
                // The cache mode is only set when the load above succeeds. It makes the WebView
                // use cached resources, even stale ones, before going to the network.
                webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Exception e) {
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            // Replaces any client set earlier on this WebView, so the latest task decides how
            // links behave.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Bundle bundle = new Bundle();
                    // The transaction is added to the back stack, so Back returns to this page. If
                    // the context is not a MainActivity, the cast throws and the tap is dropped.
                    try {
                        bundle.putString("WEB_URL", url);
                        KiecWebViewFragment kiecWebViewFragment = new KiecWebViewFragment();
                        kiecWebViewFragment.setArguments(bundle);
                        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_container, kiecWebViewFragment).addToBackStack(null).commit();
                    } catch (Exception e) {

                    }
                    // Returning true stops the WebView from loading the URL itself, even when the
                    // fragment switch failed.
                    return true;
                }
            });
            // Hidden whether the load succeeded or not.
            loadingMsg.setVisibility(View.GONE);

        }
    }

    /**
     * Custom AsynTask
     */
    public class MyAsynTask extends AsyncTask<Void, Void, Document> {
        private WebView webview;
        private Context context;
        private TextView loadingMsg;
        private String weburl = "";

        public MyAsynTask(Context context, WebView webview, String webUrl, TextView loadingMsg) {
            this.context = context;
            this.webview = webview;
            this.weburl = webUrl;
            this.loadingMsg = loadingMsg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingMsg.setVisibility(View.VISIBLE);
        }


        @Override
        protected Document doInBackground(Void... arg0) {
            Log.d("hello", "doInBackground: " + weburl);
            Document doc = null;
            try {
                doc = Jsoup.connect(weburl).get();
                doc.getElementsByTag("header").remove();
                doc.getElementsByClass("copyright").remove();
                doc.getElementsByClass("sub-banner").remove();
                doc.getElementsByClass("side-section").remove();
                doc.getElementsByClass("fb-livechat").remove();
                Log.d("hello", "doInBackground: back");
                // getElementById returns null when no element has this id. The remove call then
                // throws, the catch logs it, and the document is still returned with the earlier
                // removals applied.
                Element div = doc.getElementById("Top_bar");
                div.remove();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            super.onPostExecute(doc);

            try {
                Log.d("hello", "onPostExecute: " + weburl);
                // A null doc throws here. The catch logs it and shows the load-failed toast.
                webview.loadDataWithBaseURL(weburl, doc.toString(), "text/html", "utf-8", "");
            } catch (Exception e) {
                Log.d("hello", "onPostExecute: " + e.toString());
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            // Outside the try, so unlike in MyAsynTask1 the cache mode is applied even after a
            // failed load.
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    Log.d("My Webview", url);
                    Bundle bundle = new Bundle();
                    // The fragment is swapped without a back-stack entry, so Back does not return
                    // to this page.
                    try {
                        bundle.putString("WEB_URL", url);
                        KiecWebViewFragment kiecWebViewFragment = new KiecWebViewFragment();
                        kiecWebViewFragment.setArguments(bundle);
                        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_container, kiecWebViewFragment).commit();
                    } catch (Exception e) {
                        Log.d("hello", "shouldOverrideUrlLoading: " + e.toString());
                    }
                    return true;
                }
            });
            loadingMsg.setVisibility(View.GONE);

        }


    }
}
