/*
 * Robolectric tests of the four detail tabs. Each test first sets the shadowed system state that a
 * tab reads, such as the telephony fields, package features, camera info, build fields or sensors.
 * It then calls tab(), which launches a fresh app through StartApp, selects the tab and returns
 * the shown rows as "label: value" strings. The state must be set before tab() is called, because
 * the pages read it when the activities are built.
 */
package com.welreno.mydeviceexplr;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {

    /**
     * The same application object that StartApp launches into, so shadows set on its services are
     * the ones the tabs read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void networkTabShowsGsmPhone() throws Exception {
        ShadowTelephonyManager phone = phone(TelephonyManager.PHONE_TYPE_GSM, "NetOp");
        phone.setSimOperatorName("SimOp");
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setDataState(TelephonyManager.DATA_CONNECTED);
        phone.setDeviceId("356938035643809");
        phone.setSubscriberId("310260000000000");

        // Positions are asserted, so this fixes the network tab's row order: type, provider, SIM
        // provider, SIM state, IP, data state, device ID, subscriber ID.
        List<String> rows = tab(0);
        assertEquals("Device Phone Type: GSM", rows.get(0));
        assertEquals("Network Service Provider: NetOp", rows.get(1));
        assertEquals("SIM Card Provider: SimOp", rows.get(2));
        assertEquals("SIM Card State: Ready", rows.get(3));
        // The IP depends on the run, so only the label is checked.
        assertTrue(rows.get(4).startsWith("IP Address: "));
        assertEquals("Data Network State: Connected", rows.get(5));
        assertEquals("Device ID (IMEI): 356938035643809", rows.get(6));
        assertEquals("Subscriber ID: 310260000000000", rows.get(7));
    }

    @Test
    public void cdmaPhoneIdIsMeidAndEmptyOperatorIsNoService() throws Exception {
        // An empty operator name reads as "No Service". With no device ID set, the CDMA label
        // becomes MEID/ESN and its value becomes "Unknown".
        phone(TelephonyManager.PHONE_TYPE_CDMA, "");

        List<String> rows = tab(0);
        assertTrue(rows.contains("Network Service Provider: No Service"));
        assertTrue(rows.contains("Device ID (MEID/ESN): Unknown"));
    }

    @Test
    public void networkTabIsEmptyWithoutPhonePermission() throws Exception {
        phone(TelephonyManager.PHONE_TYPE_GSM, "NetOp");
        // Only CAMERA is granted, so the splash asks for READ_PHONE_STATE.
        MyDeviceSplashScreen splash = (MyDeviceSplashScreen) StartApp.launch(CAMERA);
        // Takes the queued permission-request intent out of the way, so the next
        // getNextStartedActivity() returns the main screen.
        shadowOf(splash).getNextStartedActivity();
        // Request code 1 is the one the splash tests also answer with; the denial opens the
        // permission dialog.
        splash.onRequestPermissionsResult(1, new String[] {READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        // button2 is the dialog's negative button. It still opens the main screen, just without
        // the phone permission.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();

        // The main screen is started directly because the dialog already queued it, so no splash
        // delay is needed.
        MainActivity main = (MainActivity) StartApp.start(shadowOf(splash).getNextStartedActivity());
        assertTrue(StartApp.shownRows(main).isEmpty());
    }

    @Test
    public void hardwareTabShowsDeviceScreenCameraAndGps() throws Exception {
        // The manufacturer is set in lower case, and the row is expected to show it upper-cased.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Model X");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so a back camera row appears.
        ShadowCamera.addCameraInfo(0, back);

        List<String> rows = tab(1);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertTrue(rows.contains("Device Manufacturer: ACME"));
        assertTrue(rows.contains("Device Model: Model X"));
        assertTrue(rows.contains("Screen Resolution: " + dm.widthPixels + "x" + dm.heightPixels + "px"));
        assertTrue(rows.contains("Screen Density: " + dm.densityDpi + "dpi"));
        // the stand-in's camera offers 800x600 at most
        assertTrue(rows.contains("Back Camera Resolution: 0.5MP"));
        // The tab also saves the back camera value in preferences under APP_PREF_KEY_CAM_BACK,
        // besides showing it.
        assertEquals("0.5MP", MyDeviceUtil.getUtilInstance(app).getPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_BACK, ""));
        assertTrue(rows.contains("GPS Receiver: Available"));
        // the processor row holds no core index, and the primary storage alone gives no second card
        assertFalse(rows.get(3).matches("Processor Name: \\d+"));
        assertFalse(rows.toString().contains("Secondary SD Card"));
    }

    @Test
    public void hardwareTabWithoutCameraFeatureOrGps() throws Exception {
        // A camera is registered but the feature is off. The resolution rows disappear, so the
        // feature flag decides, not the camera list.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);

        List<String> rows = tab(1);
        assertFalse(rows.toString().contains("Camera Resolution"));
        assertTrue(rows.contains("GPS Receiver: Unavailable"));
    }

    @Test
    public void softwareTabShowsVersionCodeNameApiLevelBasebandAndKernel() throws Exception {
        // A fixed radio version, so the baseband row can be compared exactly.
        ShadowBuild.setRadioVersion("M8994F-2.6.42");

        List<String> rows = tab(2);
        assertTrue(rows.contains("Android Version: " + Build.VERSION.RELEASE));
        // The code name and API level 35 are fixed strings, so this test holds only for the SDK
        // level the run uses.
        assertTrue(rows.contains("Android Code Name: VANILLA ICE CREAM"));
        assertTrue(rows.contains("Android API Level: 35"));
        assertTrue(rows.contains("Baseband Version: M8994F-2.6.42"));
        // The kernel row sits at index 5; the label prefix is cut off to leave the value.
        String kernel = rows.get(5).substring("Kernel Version: ".length());
        assertTrue(kernel.matches("\\d.*"));
        // The value is checked against the host's own /proc/version, so the test needs a Linux
        // host. The row must equal the text that follows "Linux version ".
        assertTrue(new String(Files.readAllBytes(Paths.get("/proc/version"))).contains("Linux version " + kernel));
    }

    @Test
    public void sensorsTabSaysYesForSensorsThePhoneHas() throws Exception {
        // Only a light sensor is added.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));

        List<String> rows = tab(3);
        // There are always 8 rows, one per known sensor, answered Yes or No.
        assertEquals(8, rows.size());
        assertTrue(rows.contains("Light Sensor: Yes"));
        assertTrue(rows.contains("Gyroscope Sensor: No"));
    }

    /**
     * Sets the phone type and network operator, and returns the shadow so a test can add more
     * fields.
     */
    private ShadowTelephonyManager phone(int type, String operator) {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setPhoneType(type);
        phone.setNetworkOperatorName(operator);
        return phone;
    }

    /** Starts the app with both permissions and clicks the tab at the given position. */
    private static List<String> tab(int position) throws Exception {
        // Each call launches a new app with both permissions and passes through the splash.
        MainActivity main = StartApp.mainScreen();
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(position));
        return StartApp.shownRows(main);
    }
}
