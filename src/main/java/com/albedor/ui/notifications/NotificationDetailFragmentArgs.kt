/*
 * Carries the one required notificationId string between a Bundle or SavedStateHandle and a typed
 * value. toBundle and toSavedStateHandle write it under the key "notificationId", and the
 * companion readers read that same key back, so the key must match in all four places.
 */
package com.albedor.ui.notifications

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NotificationDetailFragmentArgs(
  val notificationId: String,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("notificationId", this.notificationId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("notificationId", this.notificationId)
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): NotificationDetailFragmentArgs {
      // There is no default value: a missing key and a key holding null both end in
      // IllegalArgumentException, with different messages.
      bundle.setClassLoader(NotificationDetailFragmentArgs::class.java.classLoader)
      val __notificationId : String?
      if (bundle.containsKey("notificationId")) {
        __notificationId = bundle.getString("notificationId")
        if (__notificationId == null) {
          throw IllegalArgumentException("Argument \"notificationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"notificationId\" is missing and does not have an android:defaultValue")
      }
      return NotificationDetailFragmentArgs(__notificationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        NotificationDetailFragmentArgs {
      val __notificationId : String?
      if (savedStateHandle.contains("notificationId")) {
        __notificationId = savedStateHandle["notificationId"]
        if (__notificationId == null) {
          throw IllegalArgumentException("Argument \"notificationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"notificationId\" is missing and does not have an android:defaultValue")
      }
      return NotificationDetailFragmentArgs(__notificationId)
    }
  }
}
