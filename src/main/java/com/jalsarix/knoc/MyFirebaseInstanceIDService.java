/*
 * On each token refresh, gets the current instance ID token, logs only that a refresh happened
 * without printing the token, and passes the token to sendRegistrationToServer.
 */
package com.jalsarix.knoc;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    JsonParser jClient = new JsonParser();

    public MyFirebaseInstanceIDService() {
    }

    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyFirebaseIIDService", "Refreshed token");

        sendRegistrationToServer(refreshedToken);

    }

    private void sendRegistrationToServer(String token) {
    }

}
