// Stand-in for React Native (react-android), whose bridge and JavaScript engine are native libraries
// that do not load on the JVM where Robolectric runs: only what this app calls. See README.md.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        ReactRootView rootView = new ReactRootView(activity);
        rootView.startReactApplication(host.getReactInstanceManager(), mainComponentName);
        activity.setContentView(rootView);
    }
}
