/*
 * Builds the label and value rows for one tab of device details and binds them to a ListView.
 * onCreateView reads the tab index from the fragment arguments and picks one of four builders:
 * network, hardware, software or sensors. Each builder appends RowItem pairs in a fixed order to
 * the same list and returns it. The builders are static and share the static myUtil and mContext
 * fields, so onCreateView has to assign those before it dispatches. Values come from
 * TelephonyManager, Build, StatFs, SensorManager, files under /proc and MyDeviceUtil preferences,
 * and null or empty strings are replaced with placeholder text.
 */
package com.welreno.mydeviceexplr;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class DetailsFragment extends Fragment {

    /**
     * Static and reassigned on every onCreateView. Every static builder and helper below that
     * touches myUtil or mContext relies on that assignment having already happened.
     */
    private static MyDeviceUtil myUtil;
    /**
     * Used for the permission check, the system service lookups and formatFileSize. It is copied
     * from MyDeviceUtil right after getUtilInstance has been handed the application context.
     */
    private static Context mContext;

    /**
     * Placeholder produced by setUnknownForNullorEmpty, and also returned by getDataState for any
     * state it does not name.
     */
    private static final String VALUE_UNKNOWN = "Unknown";
    private static final String STRING_NO = "No";
    private static final String STRING_YES = "Yes";
    /**
     * These three suffixes go on the end of the Device ID label. getNetworkDetails chooses one
     * from the phone type text: GSM gives " (IMEI)", CDMA gives " (MEID/ESN)", and any other type
     * gives the combined suffix.
     */
    private static final String STRING_IMEI = " (IMEI)";
    private static final String STRING_MEID_ESN = " (MEID/ESN)";
    private static final String STRING_IMEI_MEID_ESN = " (IMEI/MEID/ESN)";

    private static final String LABEL_NW_PHONE_TYPE = "Device Phone Type";
    private static final String LABEL_NW_NETWORK_PROVIDER = "Network Service Provider";
    private static final String LABEL_NW_SIM_PROVIDER = "SIM Card Provider";
    private static final String LABEL_NW_SIM_CARD_STATE = "SIM Card State";
    private static final String LABEL_NW_IP_ADDRESS = "IP Address";
    private static final String LABEL_NW_DATA_STATE = "Data Network State";
    private static final String LABEL_NW_DEVICE_ID = "Device ID";
    private static final String LABEL_NW_SUBSCRIBER_ID = "Subscriber ID";

    private static final String LABEL_HW_DEVICE_MANUFACTURER = "Device Manufacturer";
    private static final String LABEL_HW_DEVICE_MODEL = "Device Model";
    private static final String LABEL_HW_HARDWARE_NAME = "Hardware Name";
    private static final String LABEL_HW_PROCESSOR_NAME = "Processor Name";
    private static final String LABEL_HW_CPU_CORES = "CPU Cores";
    private static final String LABEL_HW_INTERNAL_RAM = "Memory (RAM)";
    private static final String LABEL_HW_INTERNAL_STORAGE = "Primary SD Card";
    private static final String LABEL_HW_EXTERNAL_STORAGE = "Secondary SD Card";
    private static final String LABEL_HW_SCREEN_RESOLUTION = "Screen Resolution";
    private static final String LABEL_HW_SCREEN_DENSITY = "Screen Density";
    private static final String LABEL_HW_CAMERA_BACK_RES="Back Camera Resolution";
    private static final String LABEL_HW_CAMERA_FRONT_RES="Front Camera Resolution";
    private static final String LABEL_HW_GPS = "GPS Receiver";
    private static final String LABEL_HW_SDCARD_STATE = "SD Card Status";
    private static final String LABEL_HW_SDCARD_STATE_VALUE = "Mounted as USB storage";

    private static final String LABEL_SW_OS_VERSION = "Android Version";
    private static final String LABEL_SW_OS_VERSION_CODE = "Android Code Name";
    private static final String LABEL_SW_OS_SDK_VERSION = "Android API Level";
    private static final String LABEL_SW_KERNEL_VERSION = "Kernel Version";
    private static final String LABEL_SW_BASEBAND_VERSION = "Baseband Version";
    private static final String LABEL_SW_BUILD_NUMBER = "Build Number";

    private static final String LABEL_SNSR_ACCELORO = "Accelerometer Sensor ";
    private static final String LABEL_SNSR_PROXIMITY = "Proximity Sensor";
    private static final String LABEL_SNSR_GRAVITY = "Gravity Sensor";
    private static final String LABEL_SNSR_GYRO = "Gyroscope Sensor";
    private static final String LABEL_SNSR_LIGHT = "Light Sensor";
    private static final String LABEL_SNSR_MAGNETIC = "Magentic Sensor";
    private static final String LABEL_SNSR_PRESSURE = "Pressure Sensor";
    private static final String LABEL_SNSR_TEMPERATURE = "Temperature Sensor";

    /**
     * Values expected in the "tabId" argument. TAB_NW is 0 and is also the fallback when the
     * argument is absent.
     */
    private static final int TAB_HW = 1;
    private static final int TAB_SW = 2;
    private static final int TAB_SENSOR = 3;
    private static final int TAB_NW = 0;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Both statics are refreshed here on every view creation, and the builders called below
        // read them. These two lines therefore have to stay ahead of the tab dispatch.
        myUtil = MyDeviceUtil.getUtilInstance( getActivity().getApplicationContext() );
        mContext = MyDeviceUtil.mContext;

        View rootView = inflater.inflate( R.layout.layout_detail_fragment, container, false );
        ListView lv = (ListView) rootView.findViewById( R.id.listview );

        // get tab id passed
        int tab_id = getArguments().getInt( "tabId", TAB_NW );

        // Each builder appends to this list and returns the same list. An index outside 0 to 3
        // matches no branch and leaves the list empty, so the view shows no rows.
        ArrayList<RowItem> rowItems = new ArrayList<RowItem>();

        if ( tab_id == TAB_NW ) {
            rowItems = getNetworkDetails( rowItems );
        } else if ( tab_id == TAB_HW ) {
            rowItems = getHardwareDetails( rowItems );
        } else if ( tab_id == TAB_SW ) {
            rowItems = getSoftwareDetails( rowItems );
        } else if ( tab_id == TAB_SENSOR ) {
            rowItems = getSensorDetails( rowItems );
        }

        // The adapter receives the context taken from MyDeviceUtil and the detail_layout row
        // layout.
        TabDetailsAdapter adapter = new TabDetailsAdapter( mContext, R.layout.detail_layout, rowItems );
        lv.setAdapter( adapter );

        // The background colour comes from a user preference held by MyDeviceUtil and is applied
        // on each creation.
        rootView.setBackgroundColor( myUtil.getBGColorPref() );

        return rootView;
    }

    /**
     * Appends up to eight rows in this order: phone type, network provider, SIM provider, SIM
     * state, IP address, data state, device ID and subscriber ID. If enumerating the network
     * interfaces throws SocketException, only the IP row is left out.
     */
    private static ArrayList<RowItem> getNetworkDetails( ArrayList<RowItem> rowItems ) {

        // Without READ_PHONE_STATE the network tab gets no rows at all, not partial ones.
        if ( ContextCompat.checkSelfPermission( mContext, permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ) {
            return rowItems;
        }
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService( Context.TELEPHONY_SERVICE );
        // The suffix choice below compares against the exact texts "GSM" and "CDMA" returned by
        // getPhoneType. Changing those texts there would change which suffix is chosen here.
        // "NONE", "SIP" and "Not Applicable" all take the combined suffix.
        String phoneTypeText = getPhoneType( telManager.getPhoneType() );
        String IDsuffix = "";
        if ( phoneTypeText.equals( "GSM" ) ) {
            IDsuffix = STRING_IMEI;
        } else if ( phoneTypeText.equals( "CDMA" ) ) {
            IDsuffix = STRING_MEID_ESN;
        } else {
            IDsuffix = STRING_IMEI_MEID_ESN;
        }
        rowItems.add( new RowItem( LABEL_NW_PHONE_TYPE, setUnknownForNullorEmpty( phoneTypeText ) ) );
        // A missing operator name is shown as "No Service" rather than the generic "Unknown",
        // because no network operator usually means no service.
        rowItems.add( new RowItem( LABEL_NW_NETWORK_PROVIDER, setDefaultForNullorEmpty( telManager
                .getNetworkOperatorName(), "No Service" ) ) );
        rowItems.add( new RowItem( LABEL_NW_SIM_PROVIDER, setUnknownForNullorEmpty( telManager
                .getSimOperatorName() ) ) );
        rowItems.add( new RowItem( LABEL_NW_SIM_CARD_STATE, getSimCardState( telManager.getSimState() ) ) );
        // The last non-loopback IPv4 address enumerated wins. Another non-loopback address is
        // kept only while no IPv4 one has been found. "Unavailable" stays only when every
        // address is loopback.
        String addr = "Unavailable";
        try {
            Enumeration<NetworkInterface> en;
            en = NetworkInterface.getNetworkInterfaces();
            while ( en.hasMoreElements() ) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while ( enumIpAddr.hasMoreElements() ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ( !inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address( inetAddress.getHostAddress() ) )
                    {
                        addr = inetAddress.getHostAddress();
                    } else {
                        if ( !inetAddress.isLoopbackAddress() && !InetAddressUtils.isIPv4Address( addr ) ) {
                            addr = inetAddress.getHostAddress();
                        }
                    }
                }
            }
            // The IP row is added only after the whole enumeration has finished without a
            // SocketException.
            rowItems.add( new RowItem( LABEL_NW_IP_ADDRESS, addr.trim() ) );
        } catch ( SocketException e ) {
        }
        rowItems.add( new RowItem( LABEL_NW_DATA_STATE, getDataState( telManager.getDataState() ) ) );
        // getDeviceId and getSubscriberId are the reads that require READ_PHONE_STATE, which is
        // checked at the top of this method.
        rowItems.add( new RowItem( LABEL_NW_DEVICE_ID + IDsuffix, setUnknownForNullorEmpty( telManager.getDeviceId() ) ) );
        rowItems.add( new RowItem( LABEL_NW_SUBSCRIBER_ID, setUnknownForNullorEmpty( telManager.getSubscriberId() ) ) );

        return rowItems;
    }

    /**
     * Rows in order: manufacturer, model, hardware name, processor, cores and RAM. Then comes
     * either the shared-storage status row or up to two storage rows. After that come resolution,
     * density, the optional back and front camera rows, and GPS.
     */
    private static ArrayList<RowItem> getHardwareDetails( ArrayList<RowItem> rowItems ) {
        DisplayMetrics disMetrics = myUtil.getDisplayMetrics();
        // Upper-casing with Locale.US keeps the result independent of the device locale, so it
        // does not depend on locale-specific rules such as Turkish dotted and dotless i.
        String manufacturer = Build.MANUFACTURER.toUpperCase( Locale.US );
        manufacturer = setUnknownForNullorEmpty( manufacturer );
        rowItems.add( new RowItem( LABEL_HW_DEVICE_MANUFACTURER, manufacturer ) );
        String model = setUnknownForNullorEmpty( Build.MODEL );
        rowItems.add( new RowItem( LABEL_HW_DEVICE_MODEL, model ) );

        String hardware = Build.HARDWARE.toUpperCase( Locale.US );
        hardware = setUnknownForNullorEmpty( hardware );
        rowItems.add( new RowItem( LABEL_HW_HARDWARE_NAME, hardware ) );

        String cpuname = getCpuInfo();
        rowItems.add( new RowItem( LABEL_HW_PROCESSOR_NAME, cpuname ) );

        String numberofcores = String.valueOf( Runtime.getRuntime().availableProcessors() );
        numberofcores = setUnknownForNullorEmpty( numberofcores );
        rowItems.add( new RowItem( LABEL_HW_CPU_CORES, numberofcores ) );

        // getMemInfo returns "-" when it cannot read a total, so the row then reads "Total: -".
        String memoryinfo = "Total: " + getMemInfo();
        rowItems.add( new RowItem( LABEL_HW_INTERNAL_RAM, memoryinfo ) );

        // *********** Storage **********
        if ( Environment.MEDIA_SHARED.equals( Environment.getExternalStorageState() ) ) {
            rowItems.add( new RowItem( LABEL_HW_SDCARD_STATE, LABEL_HW_SDCARD_STATE_VALUE ) );
        } else {
            // The path in the EXTERNAL_STORAGE environment variable is measured for the primary
            // row. It is also the path the secondary-storage loop below leaves untrimmed.
            String primaryStorage = System.getenv( "EXTERNAL_STORAGE" );
            // The primary row needs the storage to be mounted and the variable to be set. If
            // either is missing, there is no primary row.
            if ( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() )
                    && primaryStorage != null ) {
                String path = "", pathToCheck = primaryStorage;
                long size = 0, availableSize = 0;
                String sizeInfo = "";
                long blockSize, totalBlocks;

                try {
                    File externalFilesDir = new File( pathToCheck );
                    path = externalFilesDir.getAbsolutePath();
                    StatFs stats = new StatFs( path );
                    blockSize = stats.getBlockSize();
                    totalBlocks = stats.getBlockCount();
                    // The int block count is widened to long by multiplying it with the long
                    // blockSize. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000
                    // bytes, which would not fit in an int.
                    availableSize = stats.getAvailableBlocks() * blockSize;
                    String rpath = Environment.getDownloadCacheDirectory().getPath();
                    StatFs spath = new StatFs( rpath );
                    spath.getBlockSize();
                    spath.getBlockCount();
                    spath.getAvailableBlocks();
                    rpath = Environment.getRootDirectory().getPath();
                    spath = new StatFs( rpath );
                    spath.getBlockSize();
                    spath.getBlockCount();
                    spath.getAvailableBlocks();
                    // size is assigned only as the last step of the try.
                    size = totalBlocks * blockSize;
                } catch ( Exception e ) {
                    availableSize = 0;
                }

                // formatSize delegates to Formatter.formatFileSize, which picks the unit, such as
                // MB or GB, and the rounding.
                sizeInfo = "Total: " + formatSize( size ) + "   Available: " + formatSize( availableSize );
                rowItems.add( new RowItem( LABEL_HW_INTERNAL_STORAGE, sizeInfo ) );
            }
            try {
                // Only the last entry of the array after the first, the primary storage, is
                // reported, and with no other entry there is no row. Entries other than the
                // primary path are cut back to the volume root before "/Android/data/", e.g.
                // "/storage/sdcard1/Android/data/<pkg>/files" becomes "/storage/sdcard1".
                File[] allfiles = ContextCompat.getExternalFilesDirs( mContext, null );
                String path = "", pathToCheck = null;
                for ( File file : allfiles ) {
                    path = file.getAbsolutePath();
                    int androidDataIndex = file.getAbsolutePath().indexOf( "/Android/data/" );
                    if ( androidDataIndex >= 0 && androidDataIndex <= path.length() ) {
                        if ( !path.equals( primaryStorage ) ) {
                            path = path.substring( 0, androidDataIndex );
                        }
                    }
                    // The comparison is by reference, so only the first array element itself is
                    // skipped, even if a later entry has the same path.
                    if ( file != allfiles[0] ) {
                        pathToCheck = path;
                    }
                }
                // A null pathToCheck means there was no entry beyond the first, so no secondary
                // row is added.
                if ( pathToCheck != null ) {
                    File externalFilesDir = new File( pathToCheck );
                    path = externalFilesDir.getAbsolutePath();
                    StatFs stats = new StatFs( path );
                    String sizeInfo = "";
                    long totalBlocks = stats.getBlockCount();
                    long blockSize = stats.getBlockSize();
                    // The same long arithmetic as the primary row: total blocks times block size,
                    // and available blocks times block size.
                    long size = totalBlocks * blockSize;
                    long availableBlocks = stats.getAvailableBlocks();
                    long availableSize = availableBlocks * blockSize;
                    sizeInfo = "Total: " + formatSize( size ) + "   Available: " + formatSize( availableSize );
                    rowItems.add( new RowItem( LABEL_HW_EXTERNAL_STORAGE, sizeInfo ) );
                }
            } catch ( Exception e ) {

            }
        }

        // ****************************
        String screenresolution = disMetrics.widthPixels + "x" + disMetrics.heightPixels + "px";
        screenresolution = setUnknownForNullorEmpty( screenresolution );
        rowItems.add( new RowItem( LABEL_HW_SCREEN_RESOLUTION, screenresolution ) );

        String screendensity = disMetrics.densityDpi + "dpi";
        screendensity = setUnknownForNullorEmpty( screendensity );
        rowItems.add( new RowItem( LABEL_HW_SCREEN_DENSITY, screendensity ) );

        // The camera values are read from preferences right after prepareCameraDetails. The back
        // camera row is added only when its stored value is non-empty. The front camera row is
        // added only when its value differs from the default "no".
        myUtil.prepareCameraDetails();
        if ( !myUtil.getPrefValue( MyDeviceUtil.APP_PREF_KEY_CAM_BACK, "" ).equals( "" ) ) {
            String backcam = myUtil.getPrefValue( MyDeviceUtil.APP_PREF_KEY_CAM_BACK, "" );
            rowItems.add( new RowItem( LABEL_HW_CAMERA_BACK_RES, backcam ) );
        }
        if ( !myUtil.getPrefValue( MyDeviceUtil.APP_PREF_KEY_CAM_FRONT, "no" ).equals( "no" ) ) {
            String frontcam = myUtil.getPrefValue( MyDeviceUtil.APP_PREF_KEY_CAM_FRONT, "no" );
            rowItems.add( new RowItem( LABEL_HW_CAMERA_FRONT_RES, frontcam ) );
        }

        // The row is always added, showing either "Available" or "Unavailable".
        String gps = myUtil.hasHardwareGPS() ? "Available" : "Unavailable";
        rowItems.add( new RowItem( LABEL_HW_GPS, gps ) );

        return rowItems;
    }

    /**
     * Finds the code name by walking the public fields of Build.VERSION_CODES in the order
     * getFields returns them. It stops at the field whose int value equals SDK_INT, so
     * osVersionName holds that field's name or the friendly name mapped below. If no field
     * matches, the name of the last field visited remains.
     */
    private static ArrayList<RowItem> getSoftwareDetails( ArrayList<RowItem> rowItems ) {
        String osVersionName = null;
        try {
            for ( Field field : Build.VERSION_CODES.class.getFields() ) {
                osVersionName = field.getName();

                // For a static field, the object passed to getInt is ignored, so any non-null
                // placeholder works here.
                int versionCode = field.getInt( new Object() );
                // Codes from LOLLIPOP upward get a readable name when they appear in this chain. A
                // higher code that is not listed keeps its raw constant name.
                if ( versionCode >= Build.VERSION_CODES.LOLLIPOP ) {
                    if ( versionCode == Build.VERSION_CODES.LOLLIPOP )
                        osVersionName = "Lollipop";
                    else if ( versionCode == Build.VERSION_CODES.LOLLIPOP_MR1 )
                        osVersionName = "Lollipop MR1";
                    else if ( versionCode == Build.VERSION_CODES.M )
                        osVersionName = "Marshmallow";
                    else if ( versionCode == Build.VERSION_CODES.N )
                        osVersionName = "Nougat";
                    else if ( versionCode == Build.VERSION_CODES.N_MR1 )
                        osVersionName = "Nougat MR1";
                    else if ( versionCode == Build.VERSION_CODES.O )
                        osVersionName = "Oreo";
                }

                // The loop has to stop here. Otherwise a later field would overwrite osVersionName
                // with a newer release's name.
                if ( versionCode == Build.VERSION.SDK_INT ) {
                    break;
                }
            }
        } catch ( IllegalAccessException e ) {
            Log.e( "mydeviceexplr.ERROR", e.toString() );
        } catch ( IllegalArgumentException e ) {
            Log.e( "mydeviceexplr.ERROR", e.toString() );
        }

        rowItems.add( new RowItem( LABEL_SW_OS_VERSION, setUnknownForNullorEmpty( Build.VERSION.RELEASE ) ) );
        // Underscores become spaces, so "ICE_CREAM_SANDWICH" is shown as "ICE CREAM SANDWICH". A
        // null name is shown as "Unknown".
        rowItems.add( new RowItem( LABEL_SW_OS_VERSION_CODE, setUnknownForNullorEmpty( ( osVersionName != null ? osVersionName
                .replace( '_', ' ' ) : "" ) ) ) );
        rowItems.add( new RowItem( LABEL_SW_OS_SDK_VERSION, setUnknownForNullorEmpty( String
                .valueOf( Build.VERSION.SDK_INT ) ) ) );

        rowItems.add( new RowItem( LABEL_SW_BUILD_NUMBER, setUnknownForNullorEmpty( Build.DISPLAY ) ) );
        // getRadioVersion can return null when the radio version is not known, and that case is
        // shown as "Unknown".
        rowItems.add( new RowItem( LABEL_SW_BASEBAND_VERSION, setUnknownForNullorEmpty( Build.getRadioVersion() ) ) );
        rowItems.add( new RowItem( LABEL_SW_KERNEL_VERSION, getKernelVersion() ) );
        return rowItems;
    }

    /**
     * Adds exactly eight rows in a fixed order, each showing "Yes" or "No" for whether the device
     * has a default sensor of that type.
     */
    private static ArrayList<RowItem> getSensorDetails( ArrayList<RowItem> rowItems ) {
        rowItems.add( new RowItem( LABEL_SNSR_ACCELORO, hasSensor( Sensor.TYPE_ACCELEROMETER ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_GRAVITY, hasSensor( Sensor.TYPE_GRAVITY ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_GYRO, hasSensor( Sensor.TYPE_GYROSCOPE ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_LIGHT, hasSensor( Sensor.TYPE_LIGHT ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_MAGNETIC, hasSensor( Sensor.TYPE_MAGNETIC_FIELD ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_PRESSURE, hasSensor( Sensor.TYPE_PRESSURE ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_PROXIMITY, hasSensor( Sensor.TYPE_PROXIMITY ) ) );
        rowItems.add( new RowItem( LABEL_SNSR_TEMPERATURE, hasSensor( Sensor.TYPE_AMBIENT_TEMPERATURE ) ) );
        return rowItems;
    }

    /**
     * Looks up the SensorManager on each call. A null default sensor for the type means the device
     * reports no such sensor.
     */
    private static String hasSensor( int sensorType ) {
        String hasSensor = STRING_NO;
        SensorManager sensorManager = (SensorManager) mContext.getSystemService( Context.SENSOR_SERVICE );
        if ( sensorManager.getDefaultSensor( sensorType ) != null ) {
            hasSensor = STRING_YES;
        }
        return hasSensor;
    }

    /**
     * Only null and the exact empty string are replaced. A string that holds only whitespace is
     * returned unchanged.
     */
    private static String setUnknownForNullorEmpty( String value ) {
        if ( value == null || value.equals( "" ) ) {
            value = VALUE_UNKNOWN;
        }
        return value;
    }

    /**
     * Same test as setUnknownForNullorEmpty, but the caller supplies the fallback, as the "No
     * Service" network provider row does.
     */
    private static String setDefaultForNullorEmpty( String value, String defaultVal ) {
        if ( value == null || value.equals( "" ) ) {
            value = defaultVal;
        }
        return value;
    }

    /**
     * Needs mContext to be set, so it works only after onCreateView has run.
     */
    private static String formatSize( long size ) {
        return Formatter.formatFileSize( mContext, size );
    }

    /**
     * Returns the trimmed text after the first colon of the first line starting "Processor" or
     * "model name". The lines starting "processor" hold core indexes and are skipped. For example,
     * "Processor\t: ARMv7 Processor rev 0 (v7l)" gives "ARMv7 Processor rev 0 (v7l)". The result
     * is "-" when the file is missing or has no such line.
     */
    private static String getCpuInfo() {
        String result = "-";
        File file = new File( "/proc/cpuinfo" );
        if ( file.exists() ) {
            BufferedReader buffreader = null;
            try {
                buffreader = new BufferedReader( new FileReader( file ) );
                String line;
                // The prefix test is case-sensitive, which is what lets lines starting with
                // lowercase "processor" pass by without a match.
                while ( null != ( line = buffreader.readLine() ) ) {
                    if ( ( line.startsWith( "Processor" ) || line.startsWith( "model name" ) ) ) {
                        if ( line.contains( ":" ) ) {
                            if ( line.indexOf( ':' ) > 0 ) {
                                result = line.substring( line.indexOf( ':' ) + 1, line.length() );
                                break;
                            }
                        }
                    }
                }
                // The trim runs on every path through the loop, including when result is still
                // "-".
                result = result.trim();
            } catch ( Exception e ) {
            } finally {
                if ( buffreader != null ) {
                    try {
                        buffreader.close();
                    } catch ( IOException e ) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Turns the MemTotal line of /proc/meminfo into a formatted byte size. For example, "MemTotal:
     * 1882428 kB" gives "1882428 kB", which sets the multiplier to 1024. The number is cut at the
     * first space to "1882428", and 1882428 × 1024 = 1,927,606,272 bytes is passed to formatSize.
     */
    private static String getMemInfo() {
        String result = "-";
        File file = new File( "/proc/meminfo" );
        if ( file.exists() ) {
            BufferedReader buffreader = null;
            try {
                buffreader = new BufferedReader( new FileReader( file ) );
                String line;
                // The multiplier stays 0 when no kB, MB or GB unit is found, and that turns the
                // total into 0 bytes.
                long multiplier = 0;
                while ( null != ( line = buffreader.readLine() ) ) {
                    if ( ( line.startsWith( "MemTotal" ) ) ) {
                        if ( line.contains( ":" ) ) {
                            if ( line.indexOf( ':' ) > 0 ) {
                                result = line.substring( line.indexOf( ':' ) + 1, line.length() );
                                result = result.trim();
                                if ( result.contains( "kB" ) || result.contains( "KB" ) ) {
                                    multiplier = 1024;
                                } else if ( result.contains( "mB" ) || result.contains( "MB" ) ) {
                                    multiplier = 1024 * 1024;
                                } else if ( result.contains( "gB" ) || result.contains( "GB" ) ) {
                                    multiplier = 1024 * 1024 * 1024;
                                }
                                // If the value has no space, indexOf gives -1 and substring
                                // throws. The exception is caught, and result keeps the raw
                                // trimmed text after the colon.
                                result = result.substring( 0, result.indexOf( ' ' ) ).trim();
                            }
                            // Scanning stops at the first MemTotal line that contains a colon.
                            break;
                        }
                    }
                }
                // When no MemTotal line was found, result is still "-". Long.valueOf then throws,
                // the exception is caught, and "-" is returned.
                result = formatSize( Long.valueOf( result ) * multiplier );
            } catch ( Exception e ) {
            } finally {
                if ( buffreader != null ) {
                    try {
                        buffreader.close();
                    } catch ( IOException e ) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans every line of /proc/version, so the last matching line wins. The regex needs one of
     * five casings of "Linux version", optional whitespace, and then a digit followed by any run
     * of dots, digits or plus signs. For example, "Linux version 3.10.49-g12ab (build@host)" first
     * matches "Linux version 3.10.49". The second pattern then pulls out "3.10.49", stopping at
     * the hyphen. The result is "-" when no line matches or the file cannot be read.
     */
    private static String getKernelVersion() {
        String result = "-";
        File file = new File( "/proc/version" );
        if ( file.exists() ) {
            BufferedReader buffreader = null;
            try {
                buffreader = new BufferedReader( new FileReader( file ) );
                String line;
                while ( null != ( line = buffreader.readLine() ) ) {

                    Matcher matcher = Pattern.compile(
                            "(Linux version|Linux Version|linux Version" + "|linux version|LINUX VERSION)"
                                    + "\\s*(\\d+[\\.\\d+]*)+" ).matcher( line );
                    if ( matcher.find() ) {
                        String match = matcher.group();
                        System.out.println( "Match: " + match );
                        Matcher matcher_temp = Pattern.compile("(\\d+[\\.\\d+]*)+").matcher(match);
                        if (matcher_temp.find()){
                            result = matcher_temp.group();
                        }
                    }
                }
            } catch ( Exception e ) {
            } finally {
                if ( buffreader != null ) {
                    try {
                        buffreader.close();
                    } catch ( IOException e ) {
                    }
                }
            }
        }
        return result;

    }

    /**
     * Any state other than connecting, connected or disconnected, for example DATA_SUSPENDED, is
     * shown as "Unknown".
     */
    private static String getDataState( int dataNetState ) {
        switch ( dataNetState ) {
            case TelephonyManager.DATA_CONNECTING:
                return "Connecting";
            case TelephonyManager.DATA_CONNECTED:
                return "Connected";
            case TelephonyManager.DATA_DISCONNECTED:
                return "Disconnected";
            default:
                return VALUE_UNKNOWN;
        }
    }

    /**
     * The texts "GSM" and "CDMA" are compared by getNetworkDetails to choose the Device ID suffix,
     * so they must stay as they are. Any unlisted type becomes "Not Applicable".
     */
    private static String getPhoneType( int phoneType ) {
        String phoneTypeText = "";
        switch ( phoneType ) {
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneTypeText = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneTypeText = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneTypeText = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                phoneTypeText = "SIP";
                break;
            default:
                phoneTypeText = "Not Applicable";
        }
        return phoneTypeText;
    }

    /**
     * Only ready, absent and PIN required get their own text. Every other SIM state, including
     * unknown, PUK required and network locked, is shown as "Not Ready".
     */
    private static String getSimCardState( int simState ) {
        String simStateText = "";
        switch ( simState ) {
            case TelephonyManager.SIM_STATE_READY:
                simStateText = "Ready";
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                simStateText = "Absent";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                simStateText = "Pin Required";
                break;
            default:
                simStateText = "Not Ready";
        }
        return simStateText;
    }

}
