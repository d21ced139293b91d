package com.solvator.garden;

import android.os.Bundle;

import com.solvator.garden.service.ReportService;

/**
 * The launcher screen: logo and message, with the title bar, side menu and bottom bar.
 */
public class HomeActivity extends GardeningBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateConfirmedBadge();
        ReportService.getInstance().report(1001, "home_screen_opened", null, null, null, null);
    }

    @Override
    public boolean isTransparentTitleBar() {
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
