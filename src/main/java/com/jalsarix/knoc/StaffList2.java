package com.jalsarix.knoc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The staff directory (search, call and e-mail) as a screen of its own.
 */
public class StaffList2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ProductSearchFragment()).commit();
        }
    }
}
