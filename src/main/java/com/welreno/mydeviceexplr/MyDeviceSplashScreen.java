/*
 * Shows a launch screen that sends the user to MainActivity. On Android M and later it first
 * checks the camera and phone-state permissions and requests any that are missing. If that
 * happens, startup waits for onRequestPermissionsResult. Otherwise it starts at once when the
 * no-splash preference is "1", or after a 600 ms delay. Denied permissions raise a dialog listing
 * them; both of its buttons still continue to MainActivity, and one also opens this app's system
 * settings page.
 */
package com.welreno.mydeviceexplr;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * MyDeviceSplashScreen class
 */
public class MyDeviceSplashScreen extends Activity {

    private static final int DELAY_TIME = 600;
    private static final int PERMISSION_REQUEST_CODE = 1;

    private MyDeviceUtil myUtil;
    private List<String> needPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // Must exist before hasPermissions runs, because that method appends every missing
            // permission to it.
            needPermission = new ArrayList<>();
            if(!hasPermissions())
                requestPermission();
        }

        // With permissions still missing on M and later this branch is skipped, and startup
        // happens from the permission callback instead.
        if((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && hasPermissions()) ||
                (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)) {

            myUtil = MyDeviceUtil.getUtilInstance(getApplicationContext());

            if(myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0").equals("1")) {

                startUp();
            } else {

                setContentView(R.layout.activity_splash_screen);

                // The delayed start is posted only on first creation, not when the activity is
                // recreated from saved state.
                if(savedInstanceState == null) {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startUp();
                        }
                    }, DELAY_TIME);
                }
            }
        }
    }

    /**
     * Returns true only when no permission was added; as a side effect, the list then holds every
     * missing one.
     */
    private boolean hasPermissions() {

        String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

        for (String permission : permissions) {

            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                needPermission.add(permission);
            }
        }

        return needPermission.isEmpty();
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(MyDeviceSplashScreen.this, needPermission.toArray(new String[needPermission.size()]),
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Finishing here keeps the splash screen off the back stack.
     */
    private void startUp() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean passed = true;
        String msg = "";

        // An empty result array, as for an interrupted request, leaves the screen as it is.
        if((requestCode == PERMISSION_REQUEST_CODE) && (grantResults.length > 0)) {

            for(int i=0; i<grantResults.length; i++) {

                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    // The text follows the request order, e.g. both denied gives " . CAMERA\n\n .
                    // PHONE\n\n".
                    if(permissions[i].contains("READ_PHONE_STATE"))
                        msg += " . PHONE\n\n";

                    if(permissions[i].contains("CAMERA"))
                        msg += " . CAMERA\n\n";

                    passed = false;
                }
            }

            if(!passed) {

                // The dialog cannot be dismissed without a button, and each button leads on to
                // MainActivity.
                new AlertDialog.Builder(MyDeviceSplashScreen.this)
                        .setTitle("Permission(s) Required")
                        .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // MainActivity starts first, then the settings page opens in a new task
                        // and is kept out of history.
                        startUp();
                        openAppDetailSettings();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startUp();
                    }
                })
                .setCancelable(false)
                .setMessage("Some features may not work properly without the following app permission(s).\n\n" + msg + "\n\nTo grant permission(s), select 'Open Settings' and then 'App Permissions' to enable permission")
                .create()
                .show();
            }

            if(passed) {
                startUp();
            }
        }
    }

    private void openAppDetailSettings() {
        Intent detailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The package URI selects this app's own details page.
        detailIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(detailIntent);
    }
}
