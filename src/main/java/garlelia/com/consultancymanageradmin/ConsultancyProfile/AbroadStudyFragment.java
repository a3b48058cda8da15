/*
 * Loads the consultancy's abroad-study countries from the server for the client id stored in
 * App.db(), wraps each country and its universities into expandable items, and shows them in a
 * RecyclerView with a search box that filters them. onCreateView binds the views and calls init.
 * init shows the progress views, hides the list, wires the search listener and fires the first
 * request. The callAPI callback hides the progress views and, only on a successful body, rebuilds
 * the static countryExpandable list and a new adapter. Clearing the search text re-runs the
 * request rather than resetting the filter locally.
 */
package garlelia.com.consultancymanageradmin.ConsultancyProfile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import garlelia.com.consultancymanageradmin.API.ClientAPI;
import garlelia.com.consultancymanageradmin.Activity.MainActivity;
import garlelia.com.consultancymanageradmin.Adapter.ExpandableCountryListAdapter;
import garlelia.com.consultancymanageradmin.Application.App;
import garlelia.com.consultancymanageradmin.Decorations.VerticalSpaceItemDecoration;
import garlelia.com.consultancymanageradmin.Model.AbroadSection.AbroadSection;
import garlelia.com.consultancymanageradmin.Model.AbroadSection.AbroadSectionExpandable;
import garlelia.com.consultancymanageradmin.Model.AbroadSection.AbroadSectionResponse;
import garlelia.com.consultancymanageradmin.R;

public class AbroadStudyFragment extends Fragment {

    /**
     * Null until the first successful response, and replaced by a new instance on every successful
     * callAPI, so any filter state is lost on reload.
     */
    private ExpandableCountryListAdapter mAdapter;
    RecyclerView recyclerView;

    View progressLayout;
    ProgressBar progressBar;

    /**
     * Static, so every instance shares it and it outlives this fragment; each successful response
     * replaces it with a fresh list rather than appending.
     */
    public static List<AbroadSectionExpandable> countryExpandable;

    /**
     * Set in onAttach and again in onCreateView; the adapter, the layout manager and the
     * MainActivity cast in onResume all use it.
     */
    private Context context;

    //search
    SearchView searchCountry;

    //server
    private List<AbroadSection> countries;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abroad_study, container, false);
        context = getActivity();

        // Fills recyclerView, progressLayout, progressBar and searchCountry through
        // AbroadStudyFragment_ViewBinding; init dereferences all four, so it must run after this
        // call.
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    private void init() {

        // Read here only for logging; callAPI reads the same key again when it builds the adapter.
        String universityTypeSelect = App.db().getString("UNIVERSITY_SELECT");
        Log.d("abc", "init: " + universityTypeSelect);

        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.GONE);
        // The value 8 is passed to the decoration as the vertical spacing between rows.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(8));

        searchCountry.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // the adapter only exists once the list has been loaded
                if (mAdapter != null) {
                    mAdapter.filter(s);
                }
                // Empty or whitespace-only text, as after deleting a query like "ca", refetches
                // from the server so the full list returns; any other text re-attaches the
                // filtered adapter.
                if (s.trim().length() == 0) {
                    callAPI();
                } else {
                    recyclerView.setAdapter(mAdapter);
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        //call api
        callAPI();

    }

    public void callAPI() {
        Log.d("abc", "callAPI: callAPI");
        Retrofit retrofit = App.consultancyRetrofit();
        ClientAPI clientAPI = retrofit.create(ClientAPI.class);
        // The stored client id decides whose abroad sections the server returns.
        int conClientId = App.db().getInt("CLIENT_ID");

        Call<AbroadSectionResponse> call = clientAPI.getAbroadSection(conClientId);

        // enqueue sends the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be touched directly inside them.
        call.enqueue(new Callback<AbroadSectionResponse>() {
            @Override
            public void onResponse(Call<AbroadSectionResponse> call, Response<AbroadSectionResponse> response) {

                // The progress views hide on any response, including error codes, but the list
                // becomes visible only when the body is present.
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    countryExpandable = new ArrayList<>();
                    countries = response.body().data;
                    AbroadSectionExpandable abroadSectionExpandable;
                    for (AbroadSection abroadSection : countries) {
                        // Name and universities go to the constructor and are then also assigned
                        // to the fields directly.
                        abroadSectionExpandable = new AbroadSectionExpandable(abroadSection.country_name, abroadSection.universities);
                        abroadSectionExpandable.country_name = abroadSection.country_name;
                        abroadSectionExpandable.children = abroadSection.universities;
                        countryExpandable.add(abroadSectionExpandable);
                    }

                    // The same list is passed for both list parameters, along with the raw
                    // countries and the stored university selection.
                    mAdapter = new ExpandableCountryListAdapter(context, countryExpandable, countryExpandable, countries, App.db().getString("UNIVERSITY_SELECT"));
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(mAdapter);


                }

            }

            @Override
            public void onFailure(Call<AbroadSectionResponse> call, Throwable t) {
                // On a network failure only the progress views hide; the list stays GONE and no
                // message is shown.
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeping the attaching context lets onResume cast it to MainActivity; a host of any other
        // type would throw ClassCastException there.
        this.context = context;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is restored when the user returns to this screen.
        super.onResume();
        ((MainActivity) context).getSupportActionBar().setTitle("Abroad Study");
    }
}
