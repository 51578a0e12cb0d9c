// Stand-in for React Native (react-android), whose bridge and JavaScript engine are native libraries
// that do not load on the JVM where Robolectric runs: only what this app calls. See README.md.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    public Map<String, Object> getConstants() {
        return null;
    }
}
