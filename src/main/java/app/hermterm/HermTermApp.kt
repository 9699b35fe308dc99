/*
 * Builds one HermTermRepository in onCreate and keeps it in api.
 */
package app.hermterm

import android.app.Application
import unnamed.HermTermRepository

open class HermTermApp : Application() {
    lateinit var api: HermTermRepository

    override fun onCreate() {
        super.onCreate()
        api = HermTermRepository(this)
    }
}
