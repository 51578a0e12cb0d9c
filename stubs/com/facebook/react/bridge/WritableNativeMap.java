// Stand-in for React Native (react-android), whose bridge and JavaScript engine are native libraries
// that do not load on the JVM where Robolectric runs: only what this app calls. See README.md.
// Its entries are kept in order, and toString() gives them as JSON, as React Native's native map does.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public String getString(String name) {
        return (String) entries.get(name);
    }

    @Override
    public String toString() {
        return new JSONObject(entries).toString();
    }
}
