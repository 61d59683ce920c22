/*
 * Lets a caller take the first value of a flow and stop it there.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/** The flow runSuspendBlock collects. */
typealias FlowSource = Flow<Any?>

/** Holds the value a collector stored, null until then; id is kept as given. */
class ValueHolder(val id: Int) {
    var value: Any? = null
}

/** Stores the first value into holder and stops the flow with its own AbortSignal; id is kept as given. */
class CollectorLambda(val id: Int, private val holder: ValueHolder) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        holder.value = value
        // Throwing after the store ends collection at the first value.
        throw AbortSignal(this)
    }
}

/** Stops a flow early; owner is the collector that raised it, the only one that absorbs it. */
class AbortSignal(val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
