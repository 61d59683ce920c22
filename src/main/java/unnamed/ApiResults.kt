/*
 * Carries a Google API call's outcome. ResultSink stores a result on its task, and failures become
 * ApiFailure, or ResolvableApiFailure when the status can be resolved.
 */
package unnamed

import com.google.android.gms.common.api.Status

/** A failed result: the Java files' Failure. */
typealias FailureResult = Failure

/** Where an API call's outcome goes: its result, or its exception, on task. */
class ResultSink {
    val task = TaskResult()

    fun setResult(result: Any?) {
        task.result = result
    }
}

/** An API call that failed with status. */
open class ApiFailure(val status: Status) : Exception("Status code ${status.statusCode}")

/** A failed API call whose status has a resolution to start. */
class ResolvableApiFailure(status: Status) : ApiFailure(status)
