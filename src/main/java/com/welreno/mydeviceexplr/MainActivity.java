/*
 * Builds a four-page, tab-driven screen: each action-bar tab gets a custom view sized to the
 * display and is bound to a ViewPager page through TabsAdapter, and selecting a tab or swiping a
 * page keeps the other in step. The options menu opens the settings or about screens or closes the
 * activity. Values returned from settings are written to shared preferences through MyDeviceUtil,
 * and a reload flag restarts the activity. Back must be pressed twice to exit, counted in
 * mExitPressCnt, which tab selection and resume reset.
 */
package com.welreno.mydeviceexplr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * MainActivity class
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {

    /**
     * Labels are matched by index with _tabIcons and with the tabId order given to the adapter, so
     * all three must keep the same order.
     */
    private static final String[] tabs = { "Network", "Hardware", "Software", "Sensors" };
    private static final int[] _tabIcons = { R.drawable.ic_tab_nw_w, R.drawable.ic_tab_hw_w, R.drawable.ic_tab_sw_w, R.drawable.ic_tab_snsr_w };
    private static final int NUM_OF_TABS = tabs.length;
    private static final int SETTINGS_PG_REQUEST_CODE = 1;

    private static final String TOAST_MSG_BACK_PRESSED = "Press again to exit MyDevice Explorer";
    /**
     * Zero means the next back press only shows a toast; one means the next press exits.
     */
    private int mExitPressCnt = 0;

    private ActionBar mActionBar;
    private ViewPager mViewPager;
    private MyDeviceUtil myUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_main);

        myUtil = MyDeviceUtil.getUtilInstance(getApplicationContext());
        // Clears ViewConfiguration's permanent-menu-key flag by reflection, so it runs before the
        // options menu is built and the overflow menu shows even on devices with a Menu key.
        myUtil.setNoHardwareMenuKey();

        mViewPager = (ViewPager)findViewById(R.id.mypager);

        TabsAdapter mTabsAdapter = new TabsAdapter(this);
        mViewPager.setAdapter(mTabsAdapter);

        mActionBar = getSupportActionBar();

        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setIcon(R.drawable.ic_actionbar_logo_1);

        // Width in raw pixels; 480 or more picks the standard tab layout, anything narrower the
        // ldpi one.
        int displayWidth = myUtil.getDisplayMetrics().widthPixels;

        // set display specific custom view layout
        int tabLayoutId = (displayWidth >= 480) ? R.layout.layout_actionbar_tab :
                            R.layout.layout_actionbar_tab_ldpi;

        // prepare actionbar tab navigation
        for (int i=0; i < NUM_OF_TABS; i++) {
            // Each tab uses this activity as its listener and inflates its own copy of the chosen
            // layout, which the next loop fills in.
            mActionBar.addTab(mActionBar.newTab().setTabListener(this).setCustomView(tabLayoutId));
        }

        // set custom view tab text & icon
        int actionbarTabCnt = mActionBar.getTabCount(),
            tabMaxWidth = (displayWidth/actionbarTabCnt)-25;

        // Caps text and icon so four tabs fit, e.g. a 720 px display gives 720/4 - 25 = 155 px per
        // tab.
        for (int i=0; i < actionbarTabCnt; i++) {

            View tab = mActionBar.getTabAt(i).getCustomView();

            TextView customTabTxt = (TextView)tab.findViewById(R.id.tabText);
            customTabTxt.setText(tabs[i]);
            customTabTxt.setMaxWidth(tabMaxWidth);

            ImageView customTabImg = (ImageView)tab.findViewById(R.id.tabImg);
            customTabImg.setImageResource(_tabIcons[i]);
            customTabImg.setMaxWidth(tabMaxWidth);
        }

        // Add tabs to ViewPager
        Bundle _args;

        // Network tab
        _args = new Bundle();
        // Tabs must already exist because getTabAt is used; this first bundle carries no tabId,
        // while the next three carry 1, 2 and 3.
        mTabsAdapter.addTab(mActionBar.getTabAt(0), DetailsFragment.class, _args);

        // Hardware tab
        _args = new Bundle();
        _args.putInt("tabId", 1);
        mTabsAdapter.addTab(mActionBar.getTabAt(1), DetailsFragment.class, _args);

        // Software tab
        _args = new Bundle();
        _args.putInt("tabId", 2);
        mTabsAdapter.addTab(mActionBar.getTabAt(2), DetailsFragment.class, _args);

        // Sensors tab
        _args = new Bundle();
        _args.putInt("tabId", 3);
        mTabsAdapter.addTab(mActionBar.getTabAt(3), DetailsFragment.class, _args);

        // A swipe selects the matching tab, which calls onTabSelected, which sets the same page
        // again.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mActionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            // The request code lets onActivityResult tell the settings result from any other.
            startActivityForResult(intent, SETTINGS_PG_REQUEST_CODE);
            return true;
        } else if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_close) {
            // Finishes the activity; this branch returns whatever the superclass returns rather
            // than true.
            MainActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == SETTINGS_PG_REQUEST_CODE) {

            if(resultCode == RESULT_OK) {

                // Each of the three extras is stored only when present and different from the
                // saved value; the "" default means a first value is always written.
                if((data.getExtras().getString("theme") != null) && !myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, "").equals(data.getExtras().getString("theme")))
                    myUtil.setPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, data.getExtras().getString("theme"));

                if((data.getExtras().getString("fontsize") != null) && !myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE, "").equals(data.getExtras().getString("fontsize")))
                    myUtil.setPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE, data.getExtras().getString("fontsize"));

                if((data.getExtras().getString("nosplash") != null) && !myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "").equals(data.getExtras().getString("nosplash")))
                    myUtil.setPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, data.getExtras().getString("nosplash"));

                // Starts a fresh MainActivity and finishes this one, so the screen is rebuilt
                // after settings change.
                if (data.getExtras().getBoolean("reload")) {
                    // reload main activity
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab use counts as other activity, so a later back press starts the double-press sequence
        // again.
        mExitPressCnt = 0;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        mViewPager.setCurrentItem(tab.getPosition());
        mExitPressCnt = 0;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity also restarts the sequence.
        mExitPressCnt = 0;
    }

    @Override
    public void onBackPressed() {

        // First press: count 0, toast shown, count becomes 1; second press: the superclass handles
        // back and the count returns to 0.
        if(mExitPressCnt < 1) {
            Toast.makeText(MainActivity.this, TOAST_MSG_BACK_PRESSED, Toast.LENGTH_SHORT).show();
            mExitPressCnt++;
        } else {
            super.onBackPressed();
            mExitPressCnt = 0;
        }
    }
}
