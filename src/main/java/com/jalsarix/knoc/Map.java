package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows one marker at the position passed in the "coordinates" extra, zoomed to level 15.
 */
public class Map extends a.b.d.a.j implements com.google.android.gms.maps.e {

    String address;
    String[] coordinates;

    @Override
    public void a(com.google.android.gms.maps.c_2 map)
    {
        LatLng churchPosition = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
        com.google.android.gms.maps.model.d markerOptions = new com.google.android.gms.maps.model.d();
        markerOptions.a(churchPosition);
        markerOptions.b("예시교회");
        markerOptions.a(address);

        map.a(markerOptions);
        map.b(com.google.android.gms.maps.b_2.a(churchPosition));
        map.a(com.google.android.gms.maps.b_2.a(15.0F));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Expects "lat,lng". For example, "37.5,127.0" splits into "37.5" and "127.0", and both
        // are parsed as doubles in a(). Without a comma, reading coordinates[1] throws.
        coordinates = extra.getString("coordinates").split(",");
        address = extra.getString("address");


        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map1);
        mapFragment.a(this);



    }

}
