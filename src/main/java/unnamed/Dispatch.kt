/*
 * Resumes waiting callers and sets up the thread they resume on. A DispatchingContinuation keeps
 * an outcome in state and, when run, hands it to its delegate, turning a FailedState into a
 * Failure. An ExecutionContext carries the job under JobKeys.key along with ThreadLocal values,
 * which ThreadContexts.update sets on the thread while saving the old ones for restore. When the
 * delegate is an UndispatchedCompletion, CompletionLinks gives it those old values so it restores
 * them itself before completing. EventLoop, one per thread, counts the resumes running on it and
 * runs queued ones in order.
 */
package unnamed

import java.util.concurrent.CancellationException

/** A waiting caller: the Java files' Continuation. */
typealias Resumable = Continuation

/** A continuation that knows the context it runs in. */
interface ContextContinuation : Resumable {
    fun getContext(): ExecutionContext
}

/**
 * What a continuation runs with, by key: its job under JobKeys.key, and values under ThreadLocal
 * keys that are set on the thread while it runs.
 */
class ExecutionContext(val elements: Map<Any, Any?>) {
    /**
     * This returns null for a key the context lacks.
     */
    fun get(key: Any) = elements[key]
}

/** Runs continuations elsewhere or later, when isDispatchNeeded says so. */
interface TaskDispatcher {
    fun isDispatchNeeded(context: ExecutionContext): Boolean

    fun dispatch(context: ExecutionContext, task: Runnable)
}

/**
 * A continuation resumed through its dispatcher: the value is kept in state and, when the
 * dispatcher (or an event loop) runs this, handed to the delegate.
 */
class DispatchingContinuation(val dispatcher: TaskDispatcher, val delegate: ContextContinuation) : Resumable, Runnable {
    /**
     * Holds the outcome that run() delivers; a FailedState here stands for a failure.
     */
    var state: Any? = null
    var resumeMode = 0

    // How many ThreadLocal values the context sets on the thread.
    val countOrElement: Any? = delegate.getContext().elements.keys.count { it is ThreadLocal<*> }

    /**
     * A direct resume goes straight to the delegate on the calling thread; only run() delivers
     * what is in state.
     */
    override fun resumeWith(result: Any?) = delegate.resumeWith(result)

    // A FailedState goes to the delegate as a Failure.
    override fun run() {
        val result = state
        delegate.resumeWith(if (result is FailedState) Failure(result.cause) else result)
    }

    // An exception escaping a resume is a fault of the delegate: rethrown naming it.
    fun handleFatalException(e: Throwable) {
        throw IllegalStateException("Fatal exception in continuation $delegate", e)
    }
}

/**
 * run() uses only cause when it builds the Failure.
 */
class FailedState(val cause: Throwable, val handled: Boolean)

/**
 * The message names both the dispatcher and the context so the failing pair can be traced.
 */
class DispatchFailure(cause: Throwable, dispatcher: TaskDispatcher, context: ExecutionContext) :
    RuntimeException("$dispatcher threw an exception, context = $context", cause)

/** A job a context may hold under JobKeys.key: active until cancellation is set. */
class CancellableJob {
    /**
     * This is null while the job is active; setting it marks the job as cancelled.
     */
    var cancellation: CancellationException? = null

    fun isActive() = cancellation == null

    /**
     * Asking an active job for its cancellation throws IllegalStateException.
     */
    fun cancellationException() = checkNotNull(cancellation) { "Job is still active" }
}

object JobKeys {
    /**
     * A plain Any equals only itself, so no other key can collide with it.
     */
    val key = Any()
}

object ResultValues {
    fun exceptionOrNull(result: Any?): Throwable? = FailureUtils.exceptionOrNull(result)
}

object EventLoops {
    /**
     * withInitial gives each thread its own loop.
     */
    private val loops = ThreadLocal.withInitial { EventLoop() }

    // This thread's loop, made on first use.
    fun current(): EventLoop = loops.get()
}

/**
 * A thread's loop of continuations resumed in place: useCount counts the resumes running on it
 * (one unconfined counts 1 shl 32), and queue keeps those resumed while another runs.
 */
class EventLoop {
    /**
     * Normal resumes count in the low 32 bits and unconfined ones in the high bits. For example,
     * two normal resumes and one unconfined resume give (1 shl 32) + 2.
     */
    var useCount = 0L
    /**
     * The queue is null until a task queue is set, and processNextEvent answers false in that
     * case.
     */
    var queue: TaskQueue? = null

    fun incrementUseCount(unconfined: Boolean) {
        useCount += if (unconfined) 1L shl 32 else 1L
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= if (unconfined) 1L shl 32 else 1L
    }

    // Runs the next queued task; false when there is none.
    fun processNextEvent(): Boolean {
        // pollFirst takes the oldest task, so queued resumes run in the order they were added.
        val task = queue?.pollFirst() ?: return false
        task.run()
        return true
    }
}

typealias TaskQueue = java.util.ArrayDeque<Runnable>

/** Sets a context's ThreadLocal values on the current thread while a continuation runs there. */
@Suppress("UNCHECKED_CAST")
object ThreadContexts {
    // What update gives when there is nothing to set; restoring it does nothing.
    val noElements = emptyMap<ThreadLocal<Any?>, Any?>()

    // Sets the context's ThreadLocal values (countOrElement of them) and answers the old ones.
    fun update(context: ExecutionContext, countOrElement: Any?): Map<ThreadLocal<Any?>, Any?> {
        // Only an Int zero skips the scan; any other value, null included, sets every ThreadLocal
        // key found.
        if (countOrElement == 0) return noElements
        val old = HashMap<ThreadLocal<Any?>, Any?>()
        for ((key, value) in context.elements) {
            if (key is ThreadLocal<*>) {
                // The old value is saved before set, so restore can put back what the thread held.
                old[key as ThreadLocal<Any?>] = key.get()
                key.set(value)
            }
        }
        return old
    }

    fun restore(context: ExecutionContext, oldValues: Any?) {
        // oldValues must be a map from update; restoring noElements sets nothing.
        for ((key, value) in oldValues as Map<ThreadLocal<Any?>, Any?>) key.set(value)
    }
}

object CompletionLinks {
    // An UndispatchedCompletion delegate takes the old thread values, to restore them itself.
    fun updateUndispatched(delegate: ContextContinuation, context: ExecutionContext, oldValues: Any?) =
        (delegate as? UndispatchedCompletion)?.also { it.saved = oldValues }
}

/**
 * A completion run in place: it restores the old thread values it was handed before it
 * completes, unless the resumer already did.
 */
class UndispatchedCompletion(private val completion: ContextContinuation) : ContextContinuation {
    /**
     * Holds the thread's old values, or null when nothing is left to restore.
     */
    var saved: Any? = null

    override fun getContext() = completion.getContext()

    override fun resumeWith(result: Any?) {
        saved?.let { ThreadContexts.restore(getContext(), it) }
        // Clearing the values after the restore means they are put back at most once.
        saved = null
        completion.resumeWith(result)
    }

    // True when the values were still kept, so the resumer restores them; they are let go here.
    fun clearThreadContext() = (saved != null).also { saved = null }
}
