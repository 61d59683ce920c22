/*
 * Wraps a single partial wake lock, taken once from the power service under a fixed tag. acquire
 * and release pass straight through to the platform lock, so while reference counting is on every
 * acquire needs a matching release.
 */
package unnamed

import android.content.Context
import android.os.PowerManager

/** The platform's partial wake lock, held while a started service does its work. */
class ServiceWakeLock(context: Context) {
    val lock: PowerManager.WakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "unnamed:wakeful")

    // Whether each acquire needs its own release; handed on to the platform lock.
    var referenceCounted = true
        set(value) {
            field = value
            // Pushed to the platform lock on every set. The initial true is not pushed, but it
            // matches the platform lock's own reference-counted default.
            lock.setReferenceCounted(value)
        }

    fun acquire() = lock.acquire()

    fun release() = lock.release()
}
