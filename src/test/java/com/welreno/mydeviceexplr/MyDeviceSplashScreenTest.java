/*
 * Robolectric tests of the splash screen's start flow. They cover the delay before the main
 * screen, the no-splash preference that skips it, the permission request for whatever was not
 * granted, and the answers to that request. A denial opens a dialog that names the missing groups.
 * Both of its buttons lead to the main screen, and its positive button also opens the app's
 * details page in Settings.
 */
package com.welreno.mydeviceexplr;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceSplashScreenTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * A runtime permission request appears as a started activity with this action, queued ahead of
     * anything else the splash starts.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void startShowsSplashForItsDelayThenMainScreenWithFourTabs() throws Exception {
        Activity splash = StartApp.launch(CAMERA, READ_PHONE_STATE);
        // While waiting, the splash shows a single content view.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        // Nothing is started at 500 ms; next() then idles another 600 ms. The delay therefore lies
        // between 500 and 1100 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        MainActivity main = (MainActivity) StartApp.next(splash);
        assertTrue(splash.isFinishing());
        assertEquals(4, main.getSupportActionBar().getTabCount());
    }

    @Test
    public void noSplashSettingOpensMainScreenAtOnce() throws Exception {
        // util() drops the leftover singleton first, so the "1" is saved for this run's
        // application before the launch reads it.
        StartApp.util().setPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "1");
        Activity splash = StartApp.launch(CAMERA, READ_PHONE_STATE);

        // With the preference set, no content view is added at all and the main screen is queued
        // at once.
        assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionIsAskedForAndNothingStarts() throws Exception {
        Activity splash = StartApp.launch(CAMERA);

        // Only the missing permission is requested.
        assertArrayEquals(new String[] {READ_PHONE_STATE}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // While the answer is pending, the delay starts nothing: after 600 ms the request is still
        // the only queued intent.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(PERMISSION_REQUEST, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void allGrantedAnswerOpensMainScreen() throws Exception {
        MyDeviceSplashScreen splash = (MyDeviceSplashScreen) StartApp.launch();
        assertEquals(PERMISSION_REQUEST, shadowOf(splash).getNextStartedActivity().getAction());
        // Answering all granted starts the main screen with no dialog.
        splash.onRequestPermissionsResult(1, new String[] {CAMERA, READ_PHONE_STATE}, new int[] {GRANTED, GRANTED});

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPhoneIsNamedAndOpenSettingsOpensMainScreenAndAppDetails() throws Exception {
        MyDeviceSplashScreen splash = (MyDeviceSplashScreen) StartApp.launch();
        assertEquals(PERMISSION_REQUEST, shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(1, new String[] {CAMERA, READ_PHONE_STATE}, new int[] {GRANTED, DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission(s) Required", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        String msg = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Denied groups are listed one per item with a " . " prefix; granted ones are left out.
        assertTrue(msg.contains(" . PHONE"));
        assertFalse(msg.contains(" . CAMERA"));

        // The positive button queues the main screen first and the details page second.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // the most recently started comes first
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page is opened for this app's own package.
        assertEquals(Uri.parse("package:com.welreno.mydeviceexplr"), details.getData());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraIsNamedAndCancelOpensMainScreen() throws Exception {
        MyDeviceSplashScreen splash = (MyDeviceSplashScreen) StartApp.launch();
        assertEquals(PERMISSION_REQUEST, shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(msg.contains(" . CAMERA"));
        assertFalse(msg.contains(" . PHONE"));

        // The negative button opens only the main screen.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Idles the looper after the click, so that work the dialog posts has run before the test
     * checks.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
