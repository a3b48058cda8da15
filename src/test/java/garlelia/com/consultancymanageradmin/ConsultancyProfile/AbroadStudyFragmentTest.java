/*
 * Opens the Abroad Study screen in MainActivity under Robolectric, answers its API request from a
 * MockWebServer, and checks the spinner, the country list built by ExpandableCountryListAdapter,
 * the search box and the view binding. Each test queues the server's answer itself, so it can
 * observe the loading state first.
 */
package garlelia.com.consultancymanageradmin.ConsultancyProfile;

import static garlelia.com.consultancymanageradmin.Activity.MainActivityTest.select;
import static garlelia.com.consultancymanageradmin.Activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garlelia.com.consultancymanageradmin.Activity.MainActivity;
import garlelia.com.consultancymanageradmin.R;

@RunWith(RobolectricTestRunner.class)
public class AbroadStudyFragmentTest {
    /**
     * Two countries, Japan with two universities and New Zealand with one, so the list has 2 rows
     * collapsed and 4 with Japan expanded.
     */
    private static final String COUNTRIES = "{\"data\":[{\"country_name\":\"Japan\",\"universities\":"
            + "[{\"university_name\":\"Waseda University\"},{\"university_name\":\"Kyoto University\"}]},"
            + "{\"country_name\":\"New Zealand\",\"universities\":[{\"university_name\":\"University of Otago\"}]}]}";

    /** The consultancy API, on the port of the API setting. */
    private final MockWebServer api = new MockWebServer();
    private MainActivity activity;
    private AbroadStudyFragment fragment;

    @Before
    public void setUp() throws IOException {
        // setUp fails if port 8080 is taken, and tearDown frees it for the next test.
        api.start(8080);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        api.shutdown();
    }

    private void openAbroadStudy() {
        select(activity, R.id.menu_abroad_study);
        fragment = (AbroadStudyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Opens Abroad Study, whose request waits for the answer until the spinner is seen. */
    private void openAndAnswer(MockResponse response) throws InterruptedException {
        openAbroadStudy();
        assertEquals(View.VISIBLE, fragment.progressLayout.getVisibility());
        // Until this runs, MockWebServer's default dispatcher blocks on its empty queue, so the
        // request cannot complete early.
        api.enqueue(response);
        waitFor(() -> fragment.progressLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
    }

    private int rows() {
        return fragment.recyclerView.getAdapter().getItemCount();
    }

    private TextView row(int position) {
        RecyclerView list = fragment.recyclerView;
        // Laying out the list at 480 by 2000 pixels creates holders for the rows; without a layout
        // pass, findViewHolderForAdapterPosition gives null. This runs on every call, so rows
        // changed by notifyDataSetChanged are bound again.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsStoredClientsCountriesThatExpandToUniversities() throws Exception {
        // The screen reads the same "app" preferences as App.db(). commit() writes synchronously,
        // so the values are there before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putInt("CLIENT_ID", 7).putString("UNIVERSITY_SELECT", "Kyoto University").commit();
        openAndAnswer(new MockResponse().setBody(COUNTRIES));
        assertEquals("/abroad_section/7", api.takeRequest().getPath());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(2, rows());
        assertEquals("New Zealand", row(1).getText().toString());

        // Tapping Japan inserts its two universities after it. Kyoto University matches
        // UNIVERSITY_SELECT and is the only one selected, and a second tap collapses the country.
        row(0).performClick();
        assertEquals(4, rows());
        assertEquals("Waseda University", row(1).getText().toString());
        assertFalse(row(1).isSelected());
        assertTrue(row(2).isSelected());
        assertEquals("New Zealand", row(3).getText().toString());
        row(0).performClick();
        assertEquals(2, rows());
    }

    @Test
    public void searchFiltersCountriesByNameAndClearingReloads() throws Exception {
        openAndAnswer(new MockResponse().setBody(COUNTRIES));
        // false leaves the query unsubmitted; the list follows the text as it is typed, ignoring
        // case.
        fragment.searchCountry.setQuery("ZEAL", false);
        assertEquals(1, rows());
        assertEquals("New Zealand", row(0).getText().toString());
        fragment.searchCountry.setQuery("jap", false);
        assertEquals(1, rows());
        assertEquals("Japan", row(0).getText().toString());

        Object loaded = fragment.recyclerView.getAdapter();
        api.enqueue(new MockResponse().setBody(COUNTRIES));
        // An empty query fetches the countries again instead of filtering: a second request
        // arrives, and a new adapter replaces the old one.
        fragment.searchCountry.setQuery("", false);
        waitFor(() -> fragment.recyclerView.getAdapter() != loaded);
        assertEquals(2, api.getRequestCount());
        assertEquals(2, rows());
    }

    @Test
    public void errorStatusOrUnreachableServerOnlyHidesSpinner() throws Exception {
        openAndAnswer(new MockResponse().setResponseCode(500));
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        assertNull(fragment.recyclerView.getAdapter());

        // With the server shut down the connection fails, and the screen again only hides the
        // spinner.
        api.shutdown();
        openAbroadStudy();
        waitFor(() -> fragment.progressLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void viewBindingBindsFourViewsAndUnbindsOnce() {
        openAbroadStudy();
        View view = fragment.getView();
        // Binding again returns the generated AbroadStudyFragment_ViewBinding, which fills the
        // four fields from the view's ids.
        Unbinder unbinder = ButterKnife.bind(fragment, view);
        assertTrue(unbinder instanceof AbroadStudyFragment_ViewBinding);
        assertSame(view.findViewById(R.id.country_list), fragment.recyclerView);
        assertSame(view.findViewById(R.id.progressBarLayout), fragment.progressLayout);
        assertSame(view.findViewById(R.id.progressBar), fragment.progressBar);
        assertSame(view.findViewById(R.id.searchCountry), fragment.searchCountry);

        // unbind sets the fields to null; a second unbind throws IllegalStateException because the
        // bindings are already cleared.
        unbinder.unbind();
        assertNull(fragment.recyclerView);
        assertNull(fragment.progressLayout);
        assertNull(fragment.progressBar);
        assertNull(fragment.searchCountry);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
