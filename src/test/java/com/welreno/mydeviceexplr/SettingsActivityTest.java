/*
 * Robolectric tests of the settings screen, opened from the main screen's menu. openSettings()
 * saves the main activity and the request intent in fields, and handBack() uses both to deliver
 * the result back to that main activity. Tests must therefore call them in that order. They check
 * the spinner contents and their starting values, and the save dialog shown on back or Done. They
 * also check which values come back, and that only a theme or font change makes the main screen
 * reload itself.
 */
package com.welreno.mydeviceexplr;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Set by openSettings() and read by handBack() and the assertions.
     */
    private MainActivity main;
    private Intent request;

    @Test
    public void spinnersShowThemesInTheirColoursAndFontSizesOnTheSavedValues() throws Exception {
        MyDeviceUtil util = StartApp.util();
        // Saved before opening, so the spinners must start on these values.
        util.setPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, "Theme 2");
        util.setPrefValue(MyDeviceUtil.APP_PREF_KEY_FONTSIZE, "Medium");
        SettingsActivity settings = openSettings();

        Spinner themes = (Spinner) settings.findViewById(R.id.theme_list);
        // Theme colours in spinner order: Theme 1 through Theme 5.
        int[] colours = {R.color.jsBBmix4, R.color.jsOrg7, R.color.jsBlBl4, R.color.jsOlv3, R.color.jsPink2};
        assertEquals(5, themes.getCount());
        for (int i = 0; i < colours.length; i++) {
            // Each drop-down row is built fresh (null convertView) to read its text and
            // background.
            TextView row = (TextView) themes.getAdapter().getDropDownView(i, null, themes);
            assertEquals("Theme " + (i + 1), row.getText().toString());
            assertEquals(settings.getResources().getColor(colours[i]), ((ColorDrawable) row.getBackground()).getColor());
        }
        // "Theme 2" is saved, so the spinner starts at position 1.
        assertEquals(1, themes.getSelectedItemPosition());

        Spinner sizes = (Spinner) settings.findViewById(R.id.fontsize_list);
        String[] names = {"Tiny", "Small", "Medium", "Large"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], sizes.getItemAtPosition(i).toString());
        }
        // "Medium" is saved, so the spinner starts at position 2.
        assertEquals(2, sizes.getSelectedItemPosition());
    }

    @Test
    public void themeAndFontSavedWithOkReloadTheMainScreenInThem() throws Exception {
        SettingsActivity settings = openSettings();
        // Position 2 is Theme 3 (jsBlBl4) and position 3 of the font list is Large.
        select(settings, R.id.theme_list, 2);
        select(settings, R.id.fontsize_list, 3);

        // Back with unsaved changes asks before leaving instead of finishing at once.
        settings.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to save changes?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Changing the theme or font sets the "reload" extra.
        assertTrue(handBack(settings).getBooleanExtra("reload", false));

        // On a reload result the main activity finishes and queues a fresh copy of itself.
        assertTrue(main.isFinishing());
        MainActivity reloaded = (MainActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        View row = StartApp.shownRowViews(reloaded).get(0);
        assertEquals(reloaded.getResources().getColor(R.color.jsBlBl4), ((ColorDrawable) row.getBackground()).getColor());
        // The Large size gives text sizes of 20 for the label and 19 for the value.
        assertEquals(20f, ((TextView) row.findViewById(R.id.txt1)).getTextSize(), 0f);
        assertEquals(19f, ((TextView) row.findViewById(R.id.txt2)).getTextSize(), 0f);
    }

    @Test
    public void cancelHandsBackTheSavedValues() throws Exception {
        MyDeviceUtil util = StartApp.util();
        SettingsActivity settings = openSettings();
        // Changes the theme to Theme 5 and ticks no-splash, then discards both.
        select(settings, R.id.theme_list, 4);
        ((CheckBox) settings.findViewById(R.id.chkbox_nosplash)).setChecked(true);

        settings.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent result = handBack(settings);
        // Cancel hands back the saved values. With nothing saved these are Theme 1, Small and "0".
        assertEquals("Theme 1", result.getStringExtra("theme"));
        assertEquals("Small", result.getStringExtra("fontsize"));
        assertEquals("0", result.getStringExtra("nosplash"));
        assertFalse(result.getBooleanExtra("reload", false));

        // With no reload the main screen stays, and the preferences keep their old values.
        assertFalse(main.isFinishing());
        assertEquals("Theme 1", util.getPrefValue(MyDeviceUtil.APP_PREF_KEY_BGCOLOR, "Theme 1"));
        assertEquals("0", util.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0"));
    }

    @Test
    public void backWithNoChangeClosesWithoutDialog() throws Exception {
        SettingsActivity settings = openSettings();
        settings.onBackPressed();

        // No changes means no dialog: the screen just finishes with RESULT_CANCELED.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void noSplashAloneIsSavedWithDoneWithoutReloadAndTheNextStartSkipsTheSplash() throws Exception {
        MyDeviceUtil util = StartApp.util();
        SettingsActivity settings = openSettings();
        ((CheckBox) settings.findViewById(R.id.chkbox_nosplash)).setChecked(true);

        // The Done menu item asks with the same dialog as back.
        shadowOf(settings).clickMenuItem(R.id.action_done);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent result = handBack(settings);
        assertEquals("1", result.getStringExtra("nosplash"));
        // The no-splash setting is saved without a reload, since it only matters at the next
        // start.
        assertFalse(result.getBooleanExtra("reload", false));
        assertFalse(main.isFinishing());
        assertEquals("1", util.getPrefValue(MyDeviceUtil.APP_PREF_KEY_NOSPLASH, "0"));

        // The new launch reads the saved "1" and skips straight to the main screen.
        Activity splash = StartApp.launch(CAMERA, READ_PHONE_STATE);
        assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the app and opens Settings from the main screen's menu. */
    private SettingsActivity openSettings() throws Exception {
        main = StartApp.mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The request intent is kept so the result can be delivered for it later.
        request = shadowOf(main).getNextStartedActivity();
        return (SettingsActivity) StartApp.start(request);
    }

    /** Hands what Settings set back to the main screen, and returns it. */
    private Intent handBack(SettingsActivity settings) {
        // A result is only final once settings is finishing.
        assertTrue(settings.isFinishing());
        Intent result = shadowOf(settings).getResultIntent();
        // Delivers the result to the main activity as the system would. That is what makes it
        // reload or stay.
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), result);
        return result;
    }

    private static void select(Activity settings, int spinnerId, int position) {
        ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
        // Idles the looper so the spinner's posted selection callback runs before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
