/*
 * Runs a React Native app in an Android activity, picking the root JavaScript component by name
 * and a delegate that enables Fabric per the new-architecture flag.
 */
package com.syvalor

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * Must equal the name registered on the JavaScript side.
   */
  override fun getMainComponentName(): String = "syvalor"

  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return DefaultReactActivityDelegate(
      this, // 当前 Activity
      mainComponentName,
      DefaultNewArchitectureEntryPoint.fabricEnabled
    )
  }
}
