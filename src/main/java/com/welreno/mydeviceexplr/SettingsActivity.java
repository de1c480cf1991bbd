/*
 * Lets the user pick a theme, a font size and whether to skip the splash screen, and reports those
 * choices back to the activity that started it. Each control compares its current pick with the
 * value saved through MyDeviceUtil and records any difference both as an extra on the launching
 * intent and as a matching changed flag. Leaving by Back or by the done action shows a save prompt
 * only when some flag is set. OK returns the intent with the new picks, while Cancel overwrites
 * the extras with the saved values. The activity writes no preferences itself; the caller reads
 * the extras from the RESULT_OK intent.
 */
package com.welreno.mydeviceexplr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Shared by all instances and replaced in each onCreate. The listeners and dialog handlers
     * read saved preferences through it.
     */
    private static MyDeviceUtil myUtil = null;
    /**
     * Spinner entries. Their text is compared with the saved theme preference, so they must match
     * the stored strings exactly.
     */
    private static final String[] mBgColorList = {"Theme 1", "Theme 2", "Theme 3",
            "Theme 4", "Theme 5"};
    /**
     * The intent that started this activity. Extras are added to it and removed from it as
     * controls change, and it is handed back as the result.
     */
    private Intent mCalledInt;
    /**
     * Each flag is true exactly while its control differs from the saved value. Any true flag
     * makes leaving ask whether to save.
     */
    private boolean mBGPrefChgd = false, mFontPrefChgd = false, mSplashPrefChgd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_activity);

        // Retrieve a reference to this activity's ActionBar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_actionbar_logo_1);
        myUtil = MyDeviceUtil.getUtilInstance(getApplicationContext());
        mCalledInt = getIntent();

        // Initialize spinner for theme selection
        final Spinner themeDropdn = (Spinner) findViewById(R.id.theme_list);
        themeDropdn.setAdapter(new MySpinnerAdapter(this.getApplicationContext(),
                R.layout.layout_spinner_row, mBgColorList));
        // The starting position comes from the saved preference, so the first selection callback
        // normally matches it and leaves the flag false.
        themeDropdn.setSelection(myUtil.getThemeListSelectionID());
        themeDropdn.setSelected(true);
        themeDropdn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String selectedText = myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, "Theme 1");
                // getItemAtPosition returns an Object, and equals holds only when that item is a
                // String equal to the saved one. Example: with "Theme 2" saved, picking position 3
                // ("Theme 4") adds theme="Theme 4" and sets the flag. Picking "Theme 2" again
                // removes the extra and clears the flag.
                if (!selectedText.equals(themeDropdn.getItemAtPosition(position))) {
                    mCalledInt.putExtra("theme", "" + themeDropdn.getItemAtPosition(position));
                    mBGPrefChgd = true;
                } else {
                    mCalledInt.removeExtra("theme");
                    mBGPrefChgd = false;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                // do nothing
            }
        });

        // Initialize spinner for font-size selection
        final Spinner fontSizeDropdn = (Spinner) findViewById(R.id.fontsize_list);
        // The position comes from the saved font-size preference. Items are compared with the
        // saved string, default "Small", the same way as for the theme spinner.
        fontSizeDropdn.setSelection(myUtil.getFontSizeListSelectionID());
        fontSizeDropdn.setSelected(true);
        fontSizeDropdn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String selectedText = myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE, "Small");
                if (!selectedText.equals(fontSizeDropdn.getItemAtPosition(position))) {
                    mCalledInt.putExtra("fontsize", "" + fontSizeDropdn.getItemAtPosition(position));
                    mFontPrefChgd = true;
                } else {
                    mCalledInt.removeExtra("fontsize");
                    mFontPrefChgd = false;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                // do nothing
            }
        });

        // Initialize Splash screen check box
        CheckBox chkBoxSplash = (CheckBox) findViewById(R.id.chkbox_nosplash);
        // Only the stored string "1" means checked; any other saved value shows the box unchecked.
        if (myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0").equals("1")) {
            chkBoxSplash.setChecked(true);
        } else {
            chkBoxSplash.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not mark anything as changed.
        chkBoxSplash.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the box state to the stored "1"/"0" format. An extra is kept only while it
                // differs from the saved value, and ticking back to the saved state removes it.
                String chkStr = "0";
                if (isChecked) {
                    chkStr = "1";
                }
                String savedStr = myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0");
                if (!savedStr.equals(chkStr)) {
                    mCalledInt.putExtra("nosplash", chkStr);
                    mSplashPrefChgd = true;
                } else {
                    mCalledInt.removeExtra("nosplash");
                    mSplashPrefChgd = false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With nothing changed, Back behaves normally and finishes without setting a result here.
        if (mBGPrefChgd || mFontPrefChgd || mSplashPrefChgd) {
            final AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
            saveDialog.setTitle("MyDevice Explorer Preference").setMessage("Do you want to save changes?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reload extra is added only for theme or font changes. A
                            // splash-only change returns the intent without it.
                            if (mBGPrefChgd || mFontPrefChgd) {
                                mCalledInt.putExtra("reload", true);
                            }
                            setResult(Activity.RESULT_OK, mCalledInt);
                            finish();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel still returns RESULT_OK, but every extra is reset to its
                            // saved value (defaults "Theme 1", "Small", "0"). The caller therefore
                            // receives the current settings unchanged rather than the discarded
                            // picks.
                            mCalledInt.putExtra("theme", myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR,
                                    "Theme 1"));
                            mCalledInt.putExtra("fontsize", myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE,
                                    "Small"));
                            mCalledInt.putExtra("nosplash", myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0"));
                            setResult(Activity.RESULT_OK, mCalledInt);
                            finish();
                        }
                    });
            saveDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the same prompt with the same handlers as the Back path. It is used by the done
     * action.
     */
    private void showSaveDialog() {
        final AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
        saveDialog.setTitle("MyDevice Explorer Preference").setMessage("Do you want to save changes?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mBGPrefChgd || mFontPrefChgd) {
                            mCalledInt.putExtra("reload", true);
                        }
                        setResult(Activity.RESULT_OK, mCalledInt);
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCalledInt.putExtra("theme", myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR,
                                "Theme 1"));
                        mCalledInt.putExtra("fontsize", myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE,
                                "Small"));
                        mCalledInt.putExtra("nosplash", myUtil.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0"));
                        setResult(Activity.RESULT_OK, mCalledInt);
                        finish();
                    }
                });
        saveDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings_activty, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Done prompts only when something differs from the saved values. Otherwise it
            // finishes without setting a result here.
            if (mBGPrefChgd || mFontPrefChgd || mSplashPrefChgd) {
                showSaveDialog();
            } else {
                finish();
            }
        }
        // Reached for every menu item, including after finish() has been called.
        return super.onOptionsItemSelected(item);
    }
} // End of Class SettingsActivity
