/*
 * Application whose React Native host carries a single package, SocketServerPackage, so the React
 * context built from that host holds the socket-server module.
 */
package com.syvalor

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
    object : DefaultReactNativeHost(this) {
      override fun getPackages(): List<ReactPackage> = listOf(SocketServerPackage())
    }
}
