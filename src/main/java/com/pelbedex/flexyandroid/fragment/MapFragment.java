/*
 * Shows a site's name, address, schedule and phone number, and puts a marker on a Google map, once
 * two independent asynchronous sources have both arrived: the map (onMapReady) and the global
 * variables LiveData. Each callback stores its value, sets its done flag and calls refresh().
 * refresh() does nothing until both flags are true, so whichever source arrives second does the
 * drawing. onCreateView must run first, since it binds the views, creates the view model and
 * requests the map. The phone and email buttons read the site from the stored global variables and
 * ignore clicks made before the first emission.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragment extends CustomFragment implements OnMapReadyCallback {

    private static final String LOGTAG = MapFragment.class.getSimpleName();

    @BindView(R.id.map_phone_button)
    MyButton phoneButton;

    @BindView(R.id.map_email_button)
    MyButton emailButton;

    @BindView(R.id.map_company_name)
    TextView companyNameTextView;

    @BindView(R.id.map_address1)
    TextView address1TextView;

    @BindView(R.id.map_address2)
    TextView address2TextView;

    @BindView(R.id.map_time)
    TextView timeTextView;

    View rootView;
    private GoogleMap googleMap;
    private GlobalVariables globalVariables;
    /**
     * Both flags start false and are only ever set to true; together they gate refresh().
     */
    private boolean mapDone, globalVariablesDone;

    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.map_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // ViewModelProviders.of(this) scopes the view model to this fragment; it is created here
        // so that onViewCreated can observe it.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        // The map lives in a child fragment of the inflated layout. getMapAsync returns at once
        // and calls onMapReady later, so googleMap stays null until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The loading indicator only waits for the first global variables emission, not for the
        // map.
        toggleIsLoading(true);

        // Every emission replaces the stored variables and calls refresh() again, which redraws
        // the single marker.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {

            LogMe.i(LOGTAG, "Global variables is set !");

            this.globalVariables = globalVariables;
            globalVariablesDone = true;

            refresh();

            toggleIsLoading(false);
        });
    }

    // Called when the map is ready to be used
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The flag is set before calling refresh(), so if the variables are already there, this
        // call draws the screen.
        this.mapDone = true;
        this.googleMap = googleMap;

        refresh();
    }

    private void refresh() {

        // Example: the variables arrive first and their refresh() returns here; the later
        // onMapReady call then passes and fills everything in.
        if (mapDone && globalVariablesDone) {

            Param param = globalVariables.param;
            Site site = globalVariables.site;

            // TextViews
            companyNameTextView.setText(site.getEstablishmentName());
            address1TextView.setText(site.getAddress1());
            address2TextView.setText(site.getAddress2());
            timeTextView.setText(site.getEstablishmentSchedule());

            phoneButton.setText(site.getPhoneNumber());

            // Coordinates come from Param as strings; a null or non-numeric value makes
            // Double.parseDouble throw.
            LatLng latLng = new LatLng(
                    Double.parseDouble(param.getLatitude()),
                    Double.parseDouble(param.getLongitude()));

            // The marker of an earlier emission is removed first
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(site.getEstablishmentName())
                    .snippet(site.getFullAddress()));

            // Moves the camera to the marker at zoom level 12, animated rather than jumping.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
        }
    }

    @OnClick(R.id.map_phone_button)
    public void onPhoneClick() {

        // globalVariables stays null until the first emission, so a tap that early does nothing.
        if (globalVariables == null)
            return;

        Util.phone(getContext(), globalVariables.site.getPhoneNumberWithoutSpace());
    }

    @OnClick(R.id.map_email_button)
    public void onEmalClick() {

        if (globalVariables == null)
            return;

        // Passes the fragment itself rather than a Context, unlike the phone call.
        Util.sendMail(this, globalVariables.site.getEmail());
    }
}
