/*
 * Builds small screens straight from intents and checks what each is given: two web pages, the
 * video player, the staff directory and the church map. The map test runs without Play services:
 * Java proxies take the place of the map's and the camera factory's internal delegates and record
 * every call made on them. The test can then read which marker and which camera moves the screen
 * asks for.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(KnocRunner.class)
public class SmallScreensTest {

    @Before
    public void start() {
        Host.startProcess();
    }

    @Test
    public void webPagesVideoAndStaffListShowWhatTheyAreGiven() {
        Activity page = Robolectric.buildActivity(WebView02.class, new Intent()
                .putExtra("path", "http://board.example/bbs/bbs/board.php?bo_table=compliment").putExtra("name", "칭찬하기")).setup().get();
        // WebView02 shows the given name as its title and loads the given path.
        assertEquals("칭찬하기", page.getTitle());
        assertEquals("http://board.example/bbs/bbs/board.php?bo_table=compliment", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity vote = Robolectric.buildActivity(WebView03.class, new Intent().putExtra("name", "투표하기")).setup().get();
        // WebView03 gets no path and loads the address its address() override returns.
        assertEquals("https://mobile.example/app/", shadowOf((WebView) vote.findViewById(R.id.webView)).getLastLoadedUrl());

        GetNewJoobo.fileName = "20240114";
        Activity video = Robolectric.buildActivity(NewYoutubeActivity.class, new Intent().putExtra("videofilename", "sermon.mp4")).setup().get();
        // The video path joins the bulletin folder, its video folder and the given file name; the
        // VideoView is the first child of the content view.
        assertTrue(shadowOf((VideoView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0))
                .getVideoPath().endsWith("Android/data/com.jalsarix.knoc/20240114/video/sermon.mp4"));

        AppCompatActivity staff = Robolectric.buildActivity(StaffList2.class).setup().get();
        Fragment directory = staff.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // StaffList2 adds ProductSearchFragment only on a first start, with no saved state.
        assertTrue(directory instanceof ProductSearchFragment);
        ListView people = (ListView) directory.getView().findViewById(R.id.list);
        // The directory's adapter is set only once its data loads, so it is awaited.
        assertTrue(Host.await(() -> people.getAdapter() != null));
    }

    @Test
    public void churchMapPutsItsMarkerAndCameraOnThePosition() {
        List<String> calls = new ArrayList<String>();
        // Each camera update is wrapped as the method name plus its first argument, so newLatLng
        // at (37.5, 127.0) becomes "newLatLnglat/lng: (37.5,127.0)".
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICameraUpdateFactoryDelegate.class}, (proxy, method, args) -> ObjectWrapper.wrap(method.getName() + args[0])));
        // Map calls are recorded as the method name plus the marker's position, title and snippet,
        // or plus the unwrapped camera update; every call returns null, so addMarker hands the
        // screen no marker.
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    if (args != null && args[0] instanceof MarkerOptions) {
                        MarkerOptions marker = (MarkerOptions) args[0];
                        calls.add(method.getName() + " " + marker.getPosition() + " " + marker.getTitle() + " " + marker.getSnippet());
                    } else if (args != null) {
                        calls.add(method.getName() + " " + ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]));
                    }
                    return null;
                }));
        // The screen takes its position from "lat,lng" in coordinates, and onMapReady is called by
        // hand with the recording map.
        Map screen = Robolectric.buildActivity(Map.class, new Intent().putExtra("coordinates", "37.5,127.0")
                .putExtra("address", "서울시 중구")).setup().get();
        screen.onMapReady(map);
        // The marker carries the church's name as title and the given address as snippet; the
        // camera then moves to the position and animates to zoom 15, in that order.
        assertEquals("addMarker lat/lng: (37.5,127.0) 예시교회 서울시 중구", calls.get(0));
        assertEquals("moveCamera newLatLnglat/lng: (37.5,127.0)", calls.get(1));
        assertEquals("animateCamera zoomTo15.0", calls.get(2));
    }
}
