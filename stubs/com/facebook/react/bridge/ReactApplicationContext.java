// Stand-in for React Native (react-android), whose bridge and JavaScript engine are native libraries
// that do not load on the JVM where Robolectric runs: only what this app calls. See README.md.
// No JavaScript runs: getJSModule hands each call to jsCalls, the JavaScript side, where the start and
// the tests read them in order as [method, arguments...].
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ReactApplicationContext extends ContextWrapper {
    public final Map<String, NativeModule> nativeModules = new ConcurrentHashMap<>();
    public final BlockingQueue<List<Object>> jsCalls = new LinkedBlockingQueue<>();

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
            (proxy, method, args) -> {
                List<Object> call = new ArrayList<>();
                call.add(method.getName());
                call.addAll(Arrays.asList(args));
                jsCalls.add(call);
                return null;
            }));
    }
}
