package com.welreno.mydeviceexplr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Utility class
 */
public class MyDeviceUtil {

    /**
     * Single shared instance. It is built from the application context, so the static reference
     * never holds an Activity.
     */
    private static MyDeviceUtil _myDeviceUtilInstance;

    public static final String APP_PREF_KEY_CAM_BACK = "CAMBACK";
    public static final String APP_PREF_KEY_CAM_FRONT = "CAMFRONT";
    public static final String APP_PREF_KEY_BGCOLOR = "MYDEVEXP_BGCOLOR";
    public static final String APP_PREF_KEY_FONTSIZE = "MYDEVEXP_FONTSIZE";
    public static final String APP_PREF_KEY_NOSPLASH = "MYDEVEXP_NOSPLASH";
    public static final int FONT_SIZE_TINY = 15;

    private static final String APP_SHARED_PREF_NAME = "MYDEVEXP_PREF";

    /**
     * Set only by the constructor, which runs once for the singleton.
     */
    public static Context mContext;

    private MyDeviceUtil(Context context){
        mContext = context;
    }

    /**
     * Get the UtilInstance for MyDeviceUtil
     *
     * @param context
     * @return MyDeviceUtil object
     */
    public static MyDeviceUtil getUtilInstance(Context context){

        if(_myDeviceUtilInstance == null){
            _myDeviceUtilInstance = new MyDeviceUtil(context.getApplicationContext());
        }

        return _myDeviceUtilInstance;
    }

    /**
     * Set app preference
     *
     * @param key
     * @param value
     */
    public void setPrefValue(String key, String value) {

        SharedPreferences settings = mContext.getSharedPreferences(APP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() writes synchronously, so a getPrefValue call that follows sees the new value.
        editor.commit();
    }

    /**
     * Get app preference
     *
     * @param key
     * @param defaultVal
     * @return string value of preference
     */
    public String getPrefValue(String key, String defaultVal) {

        SharedPreferences settings = mContext.getSharedPreferences(APP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultVal);
    }

    /**
     * Get app preference
     *
     * @param key
     * @param defaultVal
     * @return int value of preference
     */
    public int getPrefValue(String key, int defaultVal) {

        SharedPreferences settings = mContext.getSharedPreferences(APP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // setPrefValue stores only strings, so reading one of those keys with this int overload
        // throws ClassCastException.
        return settings.getInt(key, defaultVal);
    }

    /**
     * Get app background colour preference
     *
     * @return integer value for colour preference
     */
    public int getBGColorPref() {

        // The default is "Theme 1", and any unrecognised value falls back to the same jsBBmix4
        // colour.
        String bgColorStr = getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, "Theme 1");

        if(bgColorStr != null) {

            if(bgColorStr.equals("Theme 1")) {

                return mContext.getResources().getColor(R.color.jsBBmix4);
            } else if(bgColorStr.equals("Theme 2")) {

                return mContext.getResources().getColor(R.color.jsOrg7);
            } else if(bgColorStr.equals("Theme 3")) {

                return mContext.getResources().getColor(R.color.jsBlBl4);
            } else if(bgColorStr.equals("Theme 4")) {

                return mContext.getResources().getColor(R.color.jsOlv3);
            } else if(bgColorStr.equals("Theme 5")) {

                return mContext.getResources().getColor(R.color.jsPink2);
            }
        }

        return mContext.getResources().getColor(R.color.jsBBmix4);
    }

    /**
     * Get list selection ID for prefered colour theme
     *
     * @return integer value of ID
     */
    public int getThemeListSelectionID() {

        // Indices 0-4 follow the Theme 1-5 order, which matches the mBgColors order in
        // MySpinnerAdapter. Unknown values map to 0.
        String bgColorPref = getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, "Theme 1");

        if(bgColorPref.equals("Theme 1"))
            return 0;
        else if(bgColorPref.equals("Theme 2"))
            return 1;
        else if(bgColorPref.equals("Theme 3"))
            return 2;
        else if(bgColorPref.equals("Theme 4"))
            return 3;
        else if(bgColorPref.equals("Theme 5"))
            return 4;
        else
            return 0;
    }

    /**
     * Get app font size preference
     *
     * @return float value corresponding to preference
     */
    public float getFontSizePref() {

        // The default is "Small" (17). An unrecognised string returns 18, a size that no list
        // entry produces.
        String fontSizeStr = getPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE, "Small");

        if(fontSizeStr != null) {

            if(fontSizeStr.equals("Tiny")) {

                return MyDeviceUtil.FONT_SIZE_TINY;
            } else if(fontSizeStr.equals("Small")) {

                return 17.0f;
            } else if(fontSizeStr.equals("Medium")) {

                return 19.0f;
            } else if(fontSizeStr.equals("Large")) {

                return 20.0f;
            }
        }

        return 18.0f;
    }

    /**
     * Get listview selection ID for prefered font size
     *
     * @return integer value of ID
     */
    public int getFontSizeListSelectionID() {

        String fontSizePref = getPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE, "Small");
        // Unknown values keep index 1, the "Small" entry.
        int fontSizeID = 1;

        if(fontSizePref.equals("Tiny"))
            fontSizeID = 0;
        else if(fontSizePref.equals("Small"))
            fontSizeID = 1;
        else if(fontSizePref.equals("Medium"))
            fontSizeID = 2;
        else if(fontSizePref.equals("Large"))
            fontSizeID = 3;

        return fontSizeID;
    }

    /**
     * Clears ViewConfiguration's permanent menu key flag, so the
     * action bar overflow menu is shown even on devices with a
     * hardware Menu key
     */
     public void setNoHardwareMenuKey() {

        // Reflection on a private framework field. Any failure is swallowed, and the device keeps
        // its normal menu key behaviour.
        try {

            ViewConfiguration config = ViewConfiguration.get(mContext);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            // getDeclaredField throws NoSuchFieldException rather than returning null, so a
            // missing field ends up in the catch block.
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch(Exception e){
        }
    }

    /**
     * Prepares the camera details, such as camera resolution
     */
    @SuppressLint("NewApi")
    public void prepareCameraDetails() {

        // Camera probing runs only while the back camera value is unset or "0.0MP". After one
        // successful probe, the stored strings are reused.
        if((getPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_BACK, "").equals("")) ||
                (getPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_BACK, "0.0MP").equals("0.0MP"))) {

            if(mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) { // Camera available

                // getNumberOfCameras and open(int) need API 9.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) { // API Level 9 or better

                    int nCams = Camera.getNumberOfCameras();

                    for(int i=0; i<nCams; i++) {

                        Camera.CameraInfo camInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, camInfo);

                        // With several back-facing cameras, the last one in the loop overwrites
                        // the earlier values.
                        if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

                            setPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_BACK, getCameraResolution(i, false));
                        } else if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                            setPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_FRONT, getCameraResolution(i, false));
                        }
                    }
                } else { // device has atleast a back camera

                    // Without a camera index API, Camera.open() takes the first back camera, and
                    // the front camera is recorded as "no".
                    setPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_BACK, getCameraResolution(0, true));
                    setPrefValue(MyDeviceUtil.APP_PREF_KEY_CAM_FRONT, "no");
                }
            }
        }
    }

    /**
     * Returns camera resolution as String with high end of resolution
     *
     * @param cam_id
     * @param useDeprecatedAPI
     * @return resolution in megapixels, e.g. "8.0MP"
     */
    @SuppressLint("NewApi")
    private String getCameraResolution(int cam_id, boolean useDeprecatedAPI) {

        // Any exception, such as a camera in use or permission denied, returns "0.0MP", which
        // makes prepareCameraDetails probe again on its next call.
        String camRes = "0.0";

        try {

            Camera cam;

            if(useDeprecatedAPI)
                cam = Camera.open();
            else
                cam = Camera.open(cam_id);

            Camera.Parameters camParam = cam.getParameters();

            // return supported pic sizes
            List<Camera.Size> picSizes = camParam.getSupportedPictureSizes();
            // The camera is released right after its parameters are read, so it is not held while
            // the sizes are compared.
            cam.release();

            // find higest resolution in list
            long highestRes = 0;

            for (Camera.Size size : picSizes) {

                // The product is computed in int and then widened. For example, 3264 x 2448 =
                // 7,990,272.
                long res = size.width * size.height;

                if (res > highestRes)
                    highestRes = res;
            }

            // Following the example above, 7,990,272 / 1,000,000 = 7.99, which the format rounds
            // to "8.0". DecimalFormat uses the default locale, so the separator may be a comma.
            float resInMP = (float) highestRes / 1000000;
            DecimalFormat df = new DecimalFormat("#0.0");
            camRes = df.format(resInMP);

        } catch (Exception e) {
        }

        return camRes + "MP";
    }

    /**
     * Returns the display metrics for the device
     *
     * @return DisplayMetrics object
     */
    public DisplayMetrics getDisplayMetrics() {

        return mContext.getResources().getDisplayMetrics();
    }

    /**
     * Check's whether device has a hardware GPS chip
     *
     * @return boolean
     */
    public boolean hasHardwareGPS() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }
}
