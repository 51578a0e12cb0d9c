/*
 * Launches MainActivity under Robolectric and checks that it uses the app theme, shows the
 * "syvalor" component, and that the host's React context holds the socket-server module.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchLoadsTheComponentWithTheSocketServerModule() {
        // setup() runs create, start and resume, so onCreate has already set the root view and,
        // through the host, built the React context that the last assertion reads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(R.style.AppTheme, activity.getThemeResId());
        assertEquals("syvalor", activity.getString(R.string.app_name));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("syvalor", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
        ReactApplication application = (ReactApplication) activity.getApplication();
        assertTrue(application.getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
            .nativeModules.get("SocketServer") instanceof SocketServerModule);
    }
}
