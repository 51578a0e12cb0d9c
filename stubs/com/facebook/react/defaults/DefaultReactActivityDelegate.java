// Stand-in for React Native (react-android), whose bridge and JavaScript engine are native libraries
// that do not load on the JVM where Robolectric runs: only what this app calls. See README.md.
// There is no renderer here, so fabricEnabled changes nothing.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {

    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
    }
}
