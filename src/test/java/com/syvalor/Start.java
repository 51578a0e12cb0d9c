package com.syvalor;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README.md): Android launches MainActivity under Robolectric, then this does the JavaScript's
 * part: it starts "SocketServer" on the port of -Dport (0, the code's default, when unset) and prints each
 * call that reaches JavaScript, until stopped. Surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = ((ReactApplication) activity.getApplication()).getReactNativeHost()
            .getReactInstanceManager().getCurrentReactContext();
        ((SocketServerModule) context.nativeModules.get("SocketServer"))
            .startSocketServer(Integer.getInteger("port", 0));
        while (true) {
            System.out.println(context.jsCalls.take());
        }
    }
}
