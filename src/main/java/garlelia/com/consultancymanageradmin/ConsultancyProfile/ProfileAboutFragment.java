package garlelia.com.consultancymanageradmin.ConsultancyProfile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import garlelia.com.consultancymanageradmin.Activity.MainActivity;
import garlelia.com.consultancymanageradmin.BuildConfig;
import garlelia.com.consultancymanageradmin.KIECWebView.KiecWebViewActivity;
import garlelia.com.consultancymanageradmin.R;

public class ProfileAboutFragment extends Fragment {

    private Context context;
    @BindView(R.id.ProfileAboutWebView)
    WebView webview;
    @BindView(R.id.ProfileAboutReadMore)
    TextView readMore;

    /**
     * Shared by the read-more click, the background fetch and the base URL of the loaded HTML, so
     * it must be chosen before init runs.
     */
    String website = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An id that matches no case keeps the initial value of website.
        switch (BuildConfig.CLIENT_ID){
            case "kiec":
                website = "https://consultancy-one.example/";
                break;
            case "rational":
                website = "https://studio.example/public/external_projects/client-two/";
                break;
            case "grace":
                website = "https://consultancy-three.example/";
                break;
            case "cambrige":
                website = "https://consultancy-four.example/";
                break;
            case "kiec_admin":
                website = "https://consultancy-one.example/";
                break;

        }
        View view = inflater.inflate(R.layout.fragment_profie_about, container, false);
        context = getActivity();
        ButterKnife.bind(this, view);
        ((MainActivity)context).getSupportActionBar().setTitle("Home");
        init();
        return view;
    }

    private void init() {

        readMore.setVisibility(View.GONE);
        // Tapping the link hands website to whichever external app handles ACTION_VIEW.
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                startActivity(intent);
            }
        });

        setUpWebView();
    }

    private void setUpWebView() {
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setUseWideViewPort(true);
        webview.canGoBack();
        webview.canGoForward();
        // JavaScript stays on so that scripts in the fetched page still run after
        // loadDataWithBaseURL.
        webview.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport, overview mode zooms out so that the page's full width
        // fits the screen.
        webview.getSettings().setLoadWithOverviewMode(true);
        // The network fetch must stay off the main thread, which is why it runs in the AsyncTask.
        new MyAsynTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    private class MyAsynTask extends AsyncTask<Void,Void,Document> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Document doInBackground(Void... aVoid) {
            // Stays null when connect or get throws, and onPostExecute relies on that.
            Document doc = null;
            try {
                doc = Jsoup.connect(website).get();
                Elements element = doc.getElementsByTag("header");
                // Each remove() detaches every matched element, and a selector that matches
                // nothing removes nothing, so a site without these parts still loads.
                element.remove();
                Elements copyright = doc.getElementsByClass("copyright");
                copyright.remove();
                Elements subBanner = doc.getElementsByClass("sub-banner");
                subBanner.remove();
                Elements side = doc.getElementsByClass("side-section");
                side.remove();
                Elements liveChat = doc.getElementsByClass("fb-livechat");
                liveChat.remove();
                Elements welcome = doc.getElementsByClass("welcome");
                welcome.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document s) {
            super.onPostExecute(s);

            try {

                // Uses the site as base URL so relative links and resources resolve. s is null
                // after a failed fetch; the catch then says that the page could not load.
                webview.loadDataWithBaseURL(website, s.toString(), "text/html", "utf-8", "");

            }catch (Exception e){
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            // Set after the content is loaded, so it affects later loads from this WebView, which
            // prefer cached resources over the network.
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webview.setWebViewClient(new WebViewClient() {
                // Returning true stops the WebView from navigating. Every tapped URL opens in
                // KiecWebViewActivity, passed in the WEB_URL extra, and this view keeps showing
                // the stripped page.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("My Webview", url);
                    Intent intent = new Intent(context, KiecWebViewActivity.class);
                    intent.putExtra("WEB_URL", url);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }

}
