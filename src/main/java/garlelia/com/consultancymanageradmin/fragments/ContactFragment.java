/*
 * Shows the consultancy's contact screen. It binds views with ButterKnife, reads the map URI,
 * phone number and email address from string resources, and wires taps on the directions text,
 * email icon and phone icon to open maps, compose an email or place a call. It sets the action bar
 * title on creation and again on every resume, and hides the activity's chat and call menu items
 * while it is shown.
 */
package garlelia.com.consultancymanageradmin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import garlelia.com.consultancymanageradmin.Activity.MainActivity;
import garlelia.com.consultancymanageradmin.Generic.Utilities;
import garlelia.com.consultancymanageradmin.R;
import garlelia.com.consultancymanageradmin.Utils.SocialMediaUtils;

public class ContactFragment extends Fragment {
    /**
     * Filled by init() from string resources. The click listeners read these fields when tapped.
     */
    private String uri = "";
    private String phone = "";
    private String email = "";

    String currentAddress;
    @BindView(R.id.contact_location)
    TextView contactLocation;
    @BindView(R.id.contact_location1)
    TextView contactLocation1;
    @BindView(R.id.contact_location2)
    TextView contactLocation2;
    @BindView(R.id.contact_phone)
    TextView contactPhone;
    @BindView(R.id.contact_email)
    TextView contactEmail;
    @BindView(R.id.contact_directions)
    TextView contact_directions;

    @BindView(R.id.emailIV)
    ImageView emailIV;

    @BindView(R.id.phoneIV)
    ImageView phoneIV;

    @BindView(R.id.imageView)
    ImageView imageView;
    String[] strings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Must run before init(), which sets listeners on the bound views. Before binding they are
        // null.
        ButterKnife.bind(this, view);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);


        init();
        setUpToolBar();
        return view;
    }

    /**
     * Assumes the host is a MainActivity with a support action bar. Any other host throws a
     * ClassCastException.
     */
    private void setUpToolBar() {
        ((MainActivity) getContext()).getSupportActionBar().setTitle("Contact Us");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem chat, call;
        // The menu the activity inflated must contain both items. Otherwise findItem returns null
        // and setVisible throws.
        chat = menu.findItem(R.id.chat);
        call = menu.findItem(R.id.call);
        chat.setVisible(false);
        call.setVisible(false);
    }

    /**
     * Loads the contact values, then attaches one listener per action. Each listener passes the
     * current Context and one value to a helper that launches the matching external action.
     */
    private void init() {

        uri = getString(R.string.consultancy_map_uri);
        phone = getString(R.string.consultancy_phone);
        email = getString(R.string.consultancy_email);

        contact_directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialMediaUtils.loadConsultancyMapsLocation(getContext(), uri);
            }
        });

        emailIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialMediaUtils.openEmail(getContext(), email);
            }
        });
        phoneIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.makeCall(getContext(), phone);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated here so the title comes back when the fragment is shown again, for example
        // after returning from the back stack, since other screens in the same activity set their
        // own titles.
        setUpToolBar();

    }
}
