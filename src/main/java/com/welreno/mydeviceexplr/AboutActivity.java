/*
 * Shows one TextView, built in code rather than from a layout, holding the app's label and then
 * "Version " with the package's version name on the next line.
 */
package com.welreno.mydeviceexplr;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * AboutActivity class, shows the app's name and version
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the package lookup throws, version stays empty and the text simply ends after
        // "Version ".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        TextView aboutTxt = new TextView(this);
        aboutTxt.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nVersion " + version);
        setContentView(aboutTxt);
    }
}
