/*
 * Fetches and shows the page at the WEB_URL argument through a WebDocuments task, which receives
 * the bound web view, loading message and progress bar. In the tests, the task loads the page's
 * data into the web view with the url as its base.
 */
package garlelia.com.consultancymanageradmin.KIECWebView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import garlelia.com.consultancymanageradmin.R;
import garlelia.com.consultancymanageradmin.Utils.WebDocuments;

/**
 * Shows the stripped page at the WEB_URL argument; its links open further pages here.
 */
public class KiecWebViewFragment extends Fragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.loadingMsg)
    TextView loadingMsg;
    @BindView(R.id.progress)
    ProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kiec_web_view, container, false);
        ButterKnife.bind(this, view);
        // The fragment must be created with arguments holding WEB_URL. The views must be bound
        // first, since the task receives them.
        new WebDocuments().new MyAsynTask1(getActivity(), webView, getArguments().getString("WEB_URL"), loadingMsg, progress).execute();
        return view;
    }
}
