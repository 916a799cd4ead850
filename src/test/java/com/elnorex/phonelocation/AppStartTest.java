/*
 * Launches WelcomeActivity under Robolectric and checks that the name and version text views show
 * the expected app name and version string.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsNameAndVersion() {
        // setup() drives create, start and resume, so the layout is inflated and its texts are set
        // before the lookups below.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("位置追踪器", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("版本：V1.0.0", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
    }
}
