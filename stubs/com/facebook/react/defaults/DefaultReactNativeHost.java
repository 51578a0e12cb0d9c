// Stand-in for React Native (react-android), whose bridge and JavaScript engine are native libraries
// that do not load on the JVM where Robolectric runs: only what this app calls. See README.md.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {

    protected DefaultReactNativeHost(Application application) {
        super(application);
    }
}
