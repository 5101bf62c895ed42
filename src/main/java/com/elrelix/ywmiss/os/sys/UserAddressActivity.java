/*
 * Shows the user address layout; setting the content view is the only step it performs.
 */
package com.elrelix.ywmiss.os.sys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elrelix.ywmiss.os.R;

public class UserAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
    }
}
