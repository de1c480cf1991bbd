/*
 * Robolectric tests of the main screen. They cover the tab custom views, which are vertical at the
 * default 320 px width and horizontal at w480dp, and tab and pager selection following each other.
 * They also check that row backgrounds take the default theme colour, that the About and Close
 * menu items work, and the rule that a second back press in a row exits. Every test starts from
 * StartApp.mainScreen().
 */
package com.welreno.mydeviceexplr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsFollowThePagerBothWaysOverRowsOnTheThemeColour() throws Exception {
        MainActivity main = StartApp.mainScreen();
        ActionBar bar = main.getSupportActionBar();
        String[] labels = {"Network", "Hardware", "Software", "Sensors"};
        for (int i = 0; i < labels.length; i++) {
            LinearLayout tab = (LinearLayout) bar.getTabAt(i).getCustomView();
            assertEquals(labels[i], ((TextView) tab.findViewById(R.id.tabText)).getText().toString());
            // Every tab must have both a label and an icon.
            assertTrue(((ImageView) tab.findViewById(R.id.tabImg)).getDrawable() != null);
            // 320 px wide: the ldpi tab
            assertEquals(LinearLayout.VERTICAL, tab.getOrientation());
        }

        ViewPager pager = (ViewPager) main.findViewById(R.id.mypager);
        // Selecting a tab moves the pager, and moving the pager selects the matching tab.
        bar.selectTab(bar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, bar.getSelectedNavigationIndex());

        // jsBBmix4 is the first theme's colour, the one used when no theme is saved.
        int theme1 = main.getResources().getColor(R.color.jsBBmix4);
        List<View> rows = StartApp.shownRowViews(main);
        // Page 3 is Sensors, which always has 8 rows.
        assertEquals(8, rows.size());
        assertEquals(theme1, ((ColorDrawable) rows.get(0).getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w480dp")
    public void wideScreenGetsTheWideTab() throws Exception {
        LinearLayout tab = (LinearLayout) StartApp.mainScreen().getSupportActionBar().getTabAt(0).getCustomView();
        assertEquals(LinearLayout.HORIZONTAL, tab.getOrientation());
    }

    @Test
    public void aboutMenuOpensAboutScreenWithNameAndVersion() throws Exception {
        MainActivity main = StartApp.mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_about);

        AboutActivity about = (AboutActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        String text = ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The expected text joins the app label and the version name from the package.
        assertEquals("MyDevice Explorer\nVersion 1.0", text);
    }

    @Test
    public void closeMenuFinishes() throws Exception {
        MainActivity main = StartApp.mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_close);
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondBackInARowLeavesAndATabBetweenResetsTheCount() throws Exception {
        MainActivity main = StartApp.mainScreen();
        main.onBackPressed();
        assertEquals("Press again to exit MyDevice Explorer", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Selecting another tab between presses clears the count. One press after it only warns
        // again, and the next press finishes.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
