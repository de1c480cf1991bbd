/*
 * Shared start helpers for the other tests. launch() resets the MyDeviceUtil singleton, grants
 * permissions and starts the launcher intent. next() runs the splash delay and starts what was
 * queued, and mainScreen() chains the two. start() builds any activity from an intent.
 * shownRowViews() finds the current pager page and builds its list rows, and shownRows() turns
 * those rows into "label: value" strings.
 */
package com.welreno.mydeviceexplr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test (the README's start command runs it). Robolectric stands in for the phone
 * and this does the host's part: it resolves the launcher activity from the manifest, grants
 * CAMERA and READ_PHONE_STATE as the phone's user would, launches it, lets its 600 ms pass, starts
 * the activity that it asked for and prints the main screen's tabs and the rows of the shown page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = mainScreen();
        ActionBar bar = main.getSupportActionBar();
        // Tab labels are read from each tab's custom view, since the tabs have no plain text.
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("Tab: " + ((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tabText)).getText());
        }
        for (String row : shownRows(main)) {
            System.out.println("  " + row);
        }
    }

    /**
     * MyDeviceUtil over this run's application: its singleton outlives an application under
     * Robolectric, so the one left from an earlier run is dropped first.
     */
    static MyDeviceUtil util() throws Exception {
        // The field is found by name through reflection, so renaming it in MyDeviceUtil makes this
        // throw NoSuchFieldException.
        Field instance = MyDeviceUtil.class.getDeclaredField("_myDeviceUtilInstance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getUtilInstance() build a new instance over
        // this test's application.
        instance.set(null, null);
        return MyDeviceUtil.getUtilInstance(RuntimeEnvironment.getApplication());
    }

    /** Launches this package's launcher activity with the given permissions granted. */
    static Activity launch(String... granted) throws Exception {
        // Runs before the launch, so the activities see a MyDeviceUtil built over this run's
        // application.
        util();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        // The launcher activity comes from the manifest's launcher entry, not from a fixed class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Launches the app with both permissions granted and opens the main screen after the splash. */
    static MainActivity mainScreen() throws Exception {
        return (MainActivity) next(launch(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE));
    }

    /** Lets the splash delay pass and starts the activity that the given one asked for. */
    static Activity next(Activity from) throws Exception {
        // 600 ms is enough to pass the splash delay.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Takes the most recently queued start request from the given activity.
        return start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name; setup() takes it through
        // create, start and resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The label/value rows of the page that the main screen shows, as "label: value". */
    static List<String> shownRows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (View row : shownRowViews(main)) {
            rows.add(((TextView) row.findViewById(R.id.txt1)).getText() + ": " + ((TextView) row.findViewById(R.id.txt2)).getText());
        }
        return rows;
    }

    /** The row views of the shown page, as its list makes them. */
    static List<View> shownRowViews(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.mypager);
        Fragment page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mypager + ":" + pager.getCurrentItem());
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes each row fresh, so rows that are off screen are included
            // too.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }
}
