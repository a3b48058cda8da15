/*
 * Runs MainActivity under Robolectric and checks its menu navigation, the contact screen's
 * intents, and the WebDocuments tasks that fetch a page, strip parts of it and load the rest into
 * a WebView. Before each test, setUp starts a MockWebServer acting as an HTTPS proxy, routes every
 * https request to it, and makes HttpsURLConnection trust its certificate. Page fetches for SITE
 * then get PAGE, or a 404 for /missing, without leaving the machine. waitFor and select are public
 * and static because AbroadStudyFragmentTest uses them too.
 */
package garlelia.com.consultancymanageradmin.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import garlelia.com.consultancymanageradmin.KIECWebView.KiecWebViewActivity;
import garlelia.com.consultancymanageradmin.KIECWebView.KiecWebViewFragment;
import garlelia.com.consultancymanageradmin.R;
import garlelia.com.consultancymanageradmin.Utils.WebDocuments;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SITE = "https://consultancy-one.example/";
    /**
     * Each unclosed <p> ends where the next one begins, so every word sits in its own element with
     * one class or id. A test can therefore tell which element was removed from which word is
     * missing.
     */
    private static final String PAGE = "<header>Header</header><p class=copyright>Copyright<p class=sub-banner>Banner"
            + "<p class=side-section>Side<p class=fb-livechat>Livechat<p class=welcome>Welcome<p id=Top_bar>Topbar<p>Courses";

    /** The site, reached as a local HTTPS proxy: every page is PAGE but /missing. */
    private final MockWebServer site = new MockWebServer();
    /**
     * Saved so that tearDown can restore it. The default ProxySelector is JVM-wide, and leaving
     * this one in place would send later tests' https requests to a server that has been shut
     * down.
     */
    private ProxySelector defaultProxySelector;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("consultancy-one.example").build();
        // The certificate names the SITE host, so hostname checks pass. The second argument makes
        // the server a tunnelling proxy: each connection starts with a plain CONNECT and switches
        // to TLS after it.
        site.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The CONNECT gets peek's answer. Requests sent through the tunnel then get a 404
                // for /missing and PAGE for any other path.
                return request.getMethod().equals("CONNECT") ? peek() : request.getPath().equals("/missing")
                        ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(PAGE);
            }

            @Override
            public MockResponse peek() {
                // MockWebServer asks peek for the socket policy before each request on the tunnel.
                // UPGRADE_TO_SSL_AT_END ends the tunnel after the CONNECT answer, so TLS can
                // start.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        site.start();
        // The default factory is built with this one certificate, so HTTPS connections that use it
        // trust only the mock site.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        defaultProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // https requests for any host go to the local server as an HTTP proxy, so SITE
                // needs no DNS; other schemes connect directly.
                return Collections.singletonList(uri.getScheme().equals("https")
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", site.getPort())) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        ProxySelector.setDefault(defaultProxySelector);
        site.shutdown();
    }

    /** Idles the main looper until done holds, so that background work can call back. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // It tries up to 1000 times with a 10 ms pause, about ten seconds, before the final
        // assertion fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Running queued main-thread messages lets results posted from background threads,
            // such as a task's completion, take effect.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void select(MainActivity activity, int itemId) {
        // clickMenuItem calls onOptionsItemSelected, and the idle then runs the fragment
        // transaction that commit only scheduled.
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private Menu optionsMenu() {
        Menu menu = new MenuBuilder(activity);
        // onCreatePanelMenu inflates the activity's menu and then lets the shown fragments change
        // it. onPrepareOptionsMenu is not called, so only changes made at creation are seen.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private void assertStarted(String action, String uri) {
        // getNextStartedActivity takes the intent off the queue, so consecutive calls check
        // intents in the order they started. With none left it returns null, and the test fails on
        // getAction.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // Decoded so the expected plain text matches even where the uri escaped characters.
        assertEquals(uri, Uri.decode(intent.getDataString()));
    }

    private static String loadedData(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
        // Joins the base URL and the data with a space, so one startsWith checks the base URL.
        // null means loadDataWithBaseURL was never called.
        return loaded == null ? null : loaded.baseUrl + " " + loaded.data;
    }

    @Test
    public void startsOnHomeAndMenuMovesBetweenScreens() {
        assertEquals("Home", title());
        select(activity, R.id.menu_abroad_study);
        assertEquals("Abroad Study", title());
        select(activity, R.id.menu_contact);
        assertEquals("Contact Us", title());
        select(activity, R.id.menu_home);
        assertEquals("Home", title());
    }

    @Test
    public void contactShowsDetailsAndOpensMapsEmailAndDialerAndHidesChatAndCall() {
        select(activity, R.id.menu_contact);
        // The contact screen hides chat and call while it is shown, and the home screen brings
        // them back below.
        assertFalse(optionsMenu().findItem(R.id.chat).isVisible());
        assertFalse(optionsMenu().findItem(R.id.call).isVisible());
        int[] views = {R.id.contact_location, R.id.contact_location1, R.id.contact_location2, R.id.contact_phone, R.id.contact_email};
        int[] texts = {R.string.consultancy_address, R.string.consultancy_address1, R.string.consultancy_address2,
                R.string.consultancy_phone, R.string.consultancy_email};
        for (int i = 0; i < views.length; i++) {
            assertEquals(activity.getString(texts[i]), ((TextView) activity.findViewById(views[i])).getText().toString());
        }
        String email = "mailto:" + activity.getString(R.string.consultancy_email);
        String phone = "tel:" + activity.getString(R.string.consultancy_phone);
        // The maps, email and dialer intents are taken off the queue one per click, in that order.
        activity.findViewById(R.id.contact_directions).performClick();
        assertStarted(Intent.ACTION_VIEW, activity.getString(R.string.consultancy_map_uri));
        activity.findViewById(R.id.emailIV).performClick();
        assertStarted(Intent.ACTION_SENDTO, email);
        activity.findViewById(R.id.phoneIV).performClick();
        assertStarted(Intent.ACTION_DIAL, phone);

        select(activity, R.id.menu_home);
        assertTrue(optionsMenu().findItem(R.id.chat).isVisible());
        assertTrue(optionsMenu().findItem(R.id.call).isVisible());
        select(activity, R.id.chat);
        assertStarted(Intent.ACTION_SENDTO, email);
        select(activity, R.id.call);
        assertStarted(Intent.ACTION_DIAL, phone);
    }

    @Test
    public void homeShowsStrippedSiteAndLinksOpenWebPage() throws InterruptedException {
        WebView webView = activity.findViewById(R.id.ProfileAboutWebView);
        waitFor(() -> loadedData(webView) != null);
        String shown = loadedData(webView);
        // With SITE as the base URL, relative links in the stripped page resolve against the site.
        assertTrue(shown.startsWith(SITE + " ") && shown.contains("Topbar") && shown.contains("Courses"));
        for (String stripped : new String[]{"Header", "Copyright", "Banner", "Side", "Livechat", "Welcome"}) {
            assertFalse(shown.contains(stripped));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ProfileAboutReadMore).getVisibility());

        // true means the WebView does not load the link itself. The app starts KiecWebViewActivity
        // instead, whose WebView loads the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SITE + "courses"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KiecWebViewActivity.class.getName(), intent.getComponent().getClassName());
        KiecWebViewActivity page = Robolectric.buildActivity(KiecWebViewActivity.class, intent).setup().get();
        WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SITE + "courses", shadowOf(pageView).getLastLoadedUrl());
    }

    @Test
    public void webDocumentTasksShowStrippedPageAndLinksOpenKiecWebViewFragment() throws InterruptedException {
        WebView webView = new WebView(activity);
        TextView loadingMsg = new TextView(activity);
        loadingMsg.setVisibility(View.GONE);
        new WebDocuments().new MyAsynTask1(activity, webView, SITE + "page", loadingMsg, new ProgressBar(activity)).execute();
        // execute runs the pre-execute step on the calling thread, so the message shows before any
        // fetch.
        assertEquals(View.VISIBLE, loadingMsg.getVisibility());
        waitFor(() -> loadingMsg.getVisibility() == View.GONE);
        String shown = loadedData(webView);
        assertTrue(shown.startsWith(SITE + "page ") && shown.contains("Welcome") && shown.contains("Topbar"));
        // Unlike the home screen, this task keeps the welcome paragraph.
        assertFalse(shown.contains("Header") || shown.contains("Banner"));

        // A link from this page replaces the main container with KiecWebViewFragment and adds one
        // back-stack entry; the idle runs that transaction.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, SITE + "page");
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        KiecWebViewFragment fragment = (KiecWebViewFragment) fragments.findFragmentById(R.id.main_container);
        assertEquals(1, fragments.getBackStackEntryCount());
        WebView fragmentWebView = fragment.getView().findViewById(R.id.webView);
        waitFor(() -> loadedData(fragmentWebView) != null);
        assertTrue(loadedData(fragmentWebView).startsWith(SITE + "page "));

        WebView other = new WebView(activity);
        // MyAsynTask takes no progress bar, and it strips Top_bar but keeps Welcome.
        new WebDocuments().new MyAsynTask(activity, other, SITE + "page", loadingMsg).execute();
        assertEquals(View.VISIBLE, loadingMsg.getVisibility());
        waitFor(() -> loadingMsg.getVisibility() == View.GONE);
        assertTrue(loadedData(other).contains("Welcome") && !loadedData(other).contains("Topbar"));
        // This link also replaces the shown fragment, yet the back stack still holds only one
        // entry.
        other.getWebViewClient().shouldOverrideUrlLoading(other, SITE + "other");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.main_container) != fragment);
        assertEquals(1, fragments.getBackStackEntryCount());
    }

    @Test
    public void failedFetchLeavesWebViewAsItWas() throws InterruptedException {
        WebView webView = new WebView(activity);
        TextView loadingMsg = new TextView(activity);
        // /missing answers 404: the message still goes away, and nothing is loaded into the
        // WebView.
        new WebDocuments().new MyAsynTask1(activity, webView, SITE + "missing", loadingMsg, new ProgressBar(activity)).execute();
        waitFor(() -> loadingMsg.getVisibility() == View.GONE);
        assertNull(loadedData(webView));
    }
}
