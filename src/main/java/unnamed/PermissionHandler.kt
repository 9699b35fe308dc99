package unnamed

import android.app.Activity

/** Asks the activity for a runtime permission. */
class PermissionHandler(private val activity: Activity) {
    fun requestPermission(permission: String) {
        activity.requestPermissions(arrayOf(permission), 1)
    }
}
