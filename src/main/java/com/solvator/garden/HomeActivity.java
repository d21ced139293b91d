/*
 * Sets up the launcher screen through the shared base activity and makes the logo open the about
 * screen. Each resume refreshes the confirmed badge and sends a home-screen report event.
 */
package com.solvator.garden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvator.garden.service.ReportService;

/**
 * The launcher screen: logo and message, with the title bar, side menu and bottom bar.
 */
public class HomeActivity extends GardeningBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_home);

        // the logo leads to the about screen
        findViewById(R.id.homelogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, AboutActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateConfirmedBadge();
        // Sent on every resume, not only on creation, so coming back from another screen reports
        // again; the remaining arguments are left null.
        ReportService.getInstance().report(1001, "home_screen_opened", null, null, null, null);
    }

    @Override
    public boolean isTransparentTitleBar() {
        // The title bar is transparent and shows no text, since getViewTitle returns null.
        return true;
    }

    @Override
    public String getViewTitle() {
        return null;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }
}
