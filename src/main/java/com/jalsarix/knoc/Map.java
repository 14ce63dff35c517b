/*
 * Shows one marker on a Google map at coordinates passed in the intent extra "coordinates", with
 * the "address" extra as its snippet. onCreate parses both extras and requests the map
 * asynchronously, and onMapReady places the marker and camera using the values onCreate stored.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends FragmentActivity implements OnMapReadyCallback {

    String address;
    String[] coordinates;

    @Override
    public void onMapReady(GoogleMap map)
    {
        // coordinates is filled in onCreate before getMapAsync is called, so both parts are
        // present when this callback runs.
        LatLng churchPosition = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(churchPosition);
        markerOptions.title("예시교회");
        markerOptions.snippet(address);

        map.addMarker(markerOptions);
        // The camera moves to the marker at once, and then zoom level 15 is animated.
        map.moveCamera(CameraUpdateFactory.newLatLng(churchPosition));
        map.animateCamera(CameraUpdateFactory.zoomTo(15.0F));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Expects "lat,lng". For example, "37.5,127.0" splits into "37.5" and "127.0", and both
        // are parsed as doubles in onMapReady(). Without a comma, reading coordinates[1] throws.
        coordinates = extra.getString("coordinates").split(",");
        address = extra.getString("address");


        // The map fragment comes from the map layout, and getMapAsync calls back onMapReady on
        // this activity.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map1);
        mapFragment.getMapAsync(this);



    }

}
