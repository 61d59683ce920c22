/*
 * Defines a move protocol for resource loaders, in which a loader's source file is either resolved
 * to an existing destination or moved to a chosen target and then deleted, and hosts a companion
 * of shared helpers. The helpers cover reflective construction of Glide modules and inline-class
 * unboxing, parsing of React Native dimensions, mapping of Play services statuses onto tasks, and
 * wake-lock bookkeeping for started services. They also cover range coercion and clamping,
 * resuming coroutine continuations either on a dispatcher or on the current event loop, flattening
 * scopes, and building platform fonts from variable-font data. Mutable state lives in the
 * companion: the wake lock, guarded by `lock`, and the `nextId` counter. `startWakefulService`
 * creates the wake lock before acquiring it, and `completeWakefulIntent` releases it only for
 * intents that the start call marked.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.fonts.Font
import android.net.Uri
import android.os.Build

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableType
import com.google.android.gms.common.api.Status

import expo.modules.font.FontFaceRecord

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.Objects

import kotlin.Pair
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.math.abs

/**
 * Subclasses supply the source file, the way a target loader is picked, and the move itself;
 * `moveWith` then runs the shared sequence in `moveAndGetUri`.
 */
abstract class ResourceLoader {
    abstract fun chooseTarget(source: FileEntry, request: MoveRequest): ResourceLoader

    abstract suspend fun performMove(source: FileEntry): Uri

    abstract fun getSourceFile(): FileEntry

    /**
     * The default of null means `moveAndGetUri` never short-circuits and always performs the move
     * and the delete.
     */
    open fun getDestinationUri(sourceUri: ResourceLoader): Uri? = null

    open suspend fun moveWith(request: MoveRequest): Uri = moveAndGetUri(this, request)

    companion object {
        // Created lazily by `initWakeLock`; reads and writes in the start and complete paths
        // happen while holding `lock`.
        var wakeLock: ServiceWakeLock? = null
        // Advanced in steps of 10 by the synchronized `nextIdValue` getter.
        var nextId = 1
        val undefinedMarker = Marker(24, "UNDEFINED")
        val reusableClaimedMarker = Marker(24, "REUSABLE_CLAIMED")
        val emptyEntryArray = emptyArray<Entry>()
        val emptyItemArray = emptyArray<Item>()

        // Asks the registry's loader to choose a target for the source; if this loader already
        // knows a destination URI for that target, it returns it with no move and no delete.
        suspend fun moveAndGetUri(loader: ResourceLoader, request: MoveRequest): Uri {
            val sourceFile = loader.getSourceFile()
            val target = request.registry.loader().chooseTarget(sourceFile, request)
            val uri = loader.getDestinationUri(target)
            if (uri != null) {
                return uri
            }
            // `getSourceFile` is called afresh for the move and again for the delete, so each step
            // uses whatever the subclass returns at that moment.
            val sourceFile2 = loader.getSourceFile()
            val movedUri = target.performMove(sourceFile2)
            val sourceFile3 = loader.getSourceFile()
            // A false return from `delete` comes after the move has succeeded, so the caller gets
            // an exception even though the moved URI exists.
            if (!sourceFile3.delete()) {
                throw TransferException("Failed to delete source after move", 24)
            }
            return movedUri
        }

        // A missing class becomes an IllegalArgumentException; every reflective failure while
        // calling the no-argument constructor becomes a RuntimeException through
        // `throwInstantiationError`.
        fun instantiateGlideModule(className: String): GlideModule {
            val cls: Class<*>
            try {
                cls = Class.forName(className)
            } catch (cause: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", cause)
            }

            try {
                val newInstance = cls.getDeclaredConstructor().newInstance()
                // The RuntimeException for a wrong type is not one of the caught reflective
                // exceptions, so it escapes unchanged.
                if (newInstance is GlideModule) return newInstance
                throw RuntimeException("Expected instanceof GlideModule, but found: $newInstance")
            } catch (e: InstantiationException) {
                throwInstantiationError(cls, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationError(cls, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationError(cls, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationError(cls, e)
            }
        }

        // Reads one dimension from a React Native array, with `value` acting as the reference
        // length for percentages.
        fun readDimension(
            readableArray: ReadableArray,
            index: Int,
            value: Float,
            fallback: Float
        ): Float {
            return when {
                // An index at or past the end yields the fallback instead of a read error.
                readableArray.size() <= index -> fallback
                else -> when (readableArray.getType(index)) {
                    ReadableType.String -> {
                        val string = readableArray.getString(index)
                        // Only strings ending in a percent sign are scaled; any other string,
                        // including a plain number as text, yields the fallback.
                        if (string != null && string.endsWith("%")) {
                            try {
                                val number = string.dropLast(1)
                                // For example, "50%" with value 200 gives 50 * 200 / 100 = 100;
                                // "abc%" fails to parse and returns the fallback.
                                return (number.toDouble() * value / 100.0).toFloat()
                            } catch (e: NumberFormatException) {
                                return fallback
                            }
                        }
                        return fallback
                    }

                    ReadableType.Number -> readableArray.getDouble(index).toFloat()
                    else -> fallback
                }
            }
        }

        // When `excluded` is set it picks a candidate from the set, preferring `value` over
        // `fallback1`; otherwise it returns the single member of the set, with `fallback2` added
        // to it.
        fun pickEnumValue(
            enums: Set<Enum<*>>,
            value: Enum<*>?,
            fallback1: Enum<*>?,
            fallback2: Enum<*>?,
            excluded: Boolean
        ): Any? {
            if (excluded) {
                val fallback = when {
                    enums.contains(value) -> value
                    enums.contains(fallback1) -> fallback1
                    else -> null
                }

                // Returns null when the candidate is `value` itself and both fallbacks are equal.
                // For example, with set {A}, value A and both fallbacks null, the result is null.
                if (fallback == value && fallback2 == fallback1) {
                    return null
                }
                // A non-null `fallback2` wins over the chosen candidate. For example, set {A, B},
                // value A, fallback1 B and fallback2 null give A.
                return if (fallback2 != null) fallback2 else fallback
            }
            // For example, set {A} with fallback2 A stays {A} and yields A, while fallback2 B
            // makes {A, B} and yields null.
            return (if (fallback2 != null) enums + fallback2 else enums).singleOrNull()
        }

        fun setResultFromStatus(
            status: Status,
            obj: Any?,
            sink: ResultSink
        ) {
            // A non-positive status code sets the result. Otherwise the task fails, as
            // ResolvableApiFailure when the status has a resolution.
            if (status.statusCode <= 0) {
                sink.setResult(obj)
                return
            }
            sink.task.setException(if (status.hasResolution()) ResolvableApiFailure(status) else ApiFailure(status))
        }

        // Runs entirely under `lock`, so concurrent starts and completions cannot interleave their
        // flag checks with acquire or release.
        fun startWakefulService(
            context: Context,
            intent: Intent
        ): ComponentName? {
            synchronized(lock) {
                var started: ComponentName? = null
                initWakeLock(context)
                // Records whether the intent was already marked before marking it, so an intent
                // that is re-sent acquires the wake lock only once.
                val booleanExtra =
                    intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false)
                intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true)
                val componentName = context.startService(intent)
                if (componentName != null) {
                    // The lock is acquired only when the service actually started; a null
                    // component skips the acquire, but the intent stays marked.
                    if (!booleanExtra) {
                        wakeLock!!.acquire()
                    }
                    started = componentName
                }
                return started
            }
        }

        // Keeps the bounds and takes the sign of the step from the current direction. For example,
        // 10 downTo 1 withStep 3 gives 10, 7, 4, 1, and 1..10 withStep 3 gives 1, 4, 7, 10.
        fun IntProgression.withStep(step: Int): IntProgression {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return IntProgression.fromClosedRange(
                this.first,
                this.last,
                if (this.step > 0) step else -step
            )
        }

        // Declared as Nothing so that each catch branch in `instantiateGlideModule` type-checks
        // without a return value.
        fun throwInstantiationError(
            clazz: Class<*>,
            e: ReflectiveOperationException
        ): Nothing = throw RuntimeException(
            "Unable to instantiate GlideModule implementation for " + clazz,
            e
        )

        // Rethrows the exception carried by a FailureResult; any other value, including null,
        // passes through silently.
        fun throwOnFailure(result: Any?) {
            if (result is FailureResult) {
                throw result.exception
            }
        }

        // Resolves a Java class only for value-class declarations, throwing ReflectionError if
        // that lookup fails; every other declaration gives null.
        fun toJavaClass(declaration: Declaration?): Class<*>? {
            if (declaration is ClassDeclaration && ValueClasses.isValueClass(declaration)) {
                return JavaClasses.javaClassOf(declaration)
                    ?: throw ReflectionError("Class object for the class ${declaration.getName()} cannot be found (classId=${Descriptors.classIdOf(declaration as Classifier)})")
            }
            return null
        }

        // A non-null value-class type always returns its class; a nullable one returns it only
        // when the underlying type exists, is non-null and is not primitive.
        fun toJavaClassOrNull(type: TypeRef): Class<*>? {
            val kType = toJavaClass(type.typeConstructor().declaration()) ?: return null
            if (!TypeChecks.isNullable(type)) return kType
            val expandedType = ValueClasses.underlyingType(type)
            if (expandedType == null || TypeChecks.isNullable(expandedType) || PrimitiveTypes.isPrimitive(expandedType)) {
                return null
            }
            return kType
        }

        // A bound of Int.MIN_VALUE returns EMPTY because `until - 1` would wrap around to
        // Int.MAX_VALUE. For example, 0.until(3) is 0..2.
        fun Int.until(until: Int): IntRange =
            if (until <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(this, until - 1)

        // Reports true on the first character that is a letter or outside ASCII, so "12é" is true
        // through the code check alone; empty input and "123" are false.
        fun hasLetter(input: String): Boolean {
            for (i in input.indices) {
                val char = input[i]
                if (char.code >= 128 || Character.isLetter(char)) {
                    return true
                }
            }
            return false
        }

        // Collects the flow into a holder, letting the collector stop early by throwing an
        // AbortSignal that it owns.
        suspend fun FlowSource.runSuspendBlock(): Any? {
            val holder = ValueHolder(0)
            val collector = CollectorLambda(2, holder)
            try {
                collect(collector)
            } catch (abort: AbortSignal) {
                // Only the abort thrown by this call's own collector is swallowed; an abort from a
                // different, nested collection propagates.
                if (abort.owner !== collector) {
                    throw abort
                }
                // A swallowed abort still rethrows if the coroutine was cancelled meanwhile, so
                // cancellation is not masked by the early stop.
                coroutineContext.ensureActive()
            }
            return holder.value
        }

        // Continuations that are not dispatching are resumed directly; dispatching ones either go
        // through their dispatcher or run on the thread's event loop.
        fun Resumable.resumeCancellable(o: Any?) {
            if (this !is DispatchingContinuation) {
                resumeWith(o)
                return
            }

            val continuation = this as DispatchingContinuation
            val dispatcher = continuation.dispatcher
            val delegate = continuation.delegate

            // A failed result is stored as FailedState, so the state written before a dispatch or
            // enqueue holds the exception rather than the raw result.
            val exception = ResultValues.exceptionOrNull(o)
            val recoveredResult = if (exception == null) o else FailedState(exception, false)

            val dispatchContext = delegate.getContext()
            // Errors thrown by the dispatcher's own check are wrapped with the dispatcher and
            // context, which identifies the faulty dispatcher.
            val dispatchNeeded = try {
                dispatcher.isDispatchNeeded(dispatchContext)
            } catch (e: Throwable) {
                throw DispatchFailure(e, dispatcher, dispatchContext)
            }

            // Mode 1 is stored with the state so that the dispatched run resumes in the same way
            // as the queued one.
            if (dispatchNeeded) {
                continuation.state = recoveredResult
                continuation.resumeMode = 1
                safeDispatch(dispatcher, delegate.getContext(), continuation)
            } else {
                val eventLoop = EventLoops.current()
                // When the loop's use count is at or above this threshold, the continuation is
                // queued instead of run in place, and the loop that is already running processes
                // it later.
                if (eventLoop.useCount >= 4294967296L) {
                    continuation.state = recoveredResult
                    continuation.resumeMode = 1
                    var queue = eventLoop.queue
                    if (queue == null) {
                        queue = TaskQueue().also { eventLoop.queue = it }
                    }
                    queue.addLast(continuation)
                } else {
                    // The use count is raised before resuming and lowered on every exit path, both
                    // normal and rethrow.
                    eventLoop.incrementUseCount(true)
                    try {
                        // A job that is no longer active makes the continuation resume with its
                        // cancellation exception instead of the value.
                        val job = delegate.getContext().get(JobKeys.key) as CancellableJob?
                        if (job != null && !job.isActive()) {
                            val cancellationException = job.cancellationException()
                            continuation.resumeWith(wrapFailure(cancellationException))
                        } else {
                            val obj = continuation.countOrElement
                            val context = delegate.getContext()
                            val updateThreadContext = ThreadContexts.update(context, obj)
                            var completion: UndispatchedCompletion? = null
                            // Thread-context elements are installed for the resume; a completion
                            // link is needed only when there are elements to restore.
                            if (updateThreadContext !== ThreadContexts.noElements) {
                                completion = CompletionLinks.updateUndispatched(delegate, context, updateThreadContext)
                            }
                            try {
                                delegate.resumeWith(o)
                            } finally {
                                // The context is restored unless an undispatched completion
                                // reports that it must keep it for now.
                                if (completion == null || completion.clearThreadContext()) {
                                    ThreadContexts.restore(context, updateThreadContext)
                                }
                            }
                        }
                        // Drains any work that was queued on the loop during the resume before the
                        // use count is lowered.
                        while (eventLoop.processNextEvent()) {
                        }
                    } catch (e: Throwable) {
                        // If the fatal handler itself throws, the use count is lowered here before
                        // rethrowing, because the line after the catch would be skipped.
                        try {
                            continuation.handleFatalException(e)
                        } catch (e2: Throwable) {
                            eventLoop.decrementUseCount(true)
                            throw e2
                        }
                    }
                    eventLoop.decrementUseCount(true)
                }
            }
        }

        // Wraps any failure from `dispatch` in DispatchFailure, carrying the dispatcher and
        // context.
        fun safeDispatch(
            dispatcher: TaskDispatcher,
            context: ExecutionContext,
            runnable: Runnable
        ) {
            try {
                dispatcher.dispatch(context, runnable)
            } catch (e2: Throwable) {
                throw DispatchFailure(e2, dispatcher, context)
            }
        }

        // When h is at least |f| the result is f + h. Otherwise f is scaled by 1 + (h/|f| - 1)^3.
        // For example, h = 1 and f = 2 give 1 + (-0.5)^3 = 0.875, so 2 * 0.875 + 1 = 2.75.
        fun dampedValue(h: Float, f: Float): Float {
            val abs = abs(f)
            val calc =
                f * (if (h < abs) 1.0f + Math.pow((h / abs(f) - 1.0f).toDouble(), 3.0).toFloat() else 1.0f) + h
            // Negative results are floored at zero. For example, f = -2 and h = 1 give -1.75 + 1 =
            // -0.75, which becomes 0.
            if (calc < 0.0f) {
                return 0.0f
            }
            return calc
        }

        // NaN fails both comparisons and is returned unchanged; the float version below behaves
        // the same way.
        fun clampToUnit(value: Double): Double {
            return when {
                value < 0.0 -> 0.0
                value > 1.0 -> 1.0
                else -> value
            }
        }

        fun isApi26OrLater(): Boolean = Build.VERSION.SDK_INT >= 26

        // Builds a dynamic proxy implementing `clazz` whose handler gets the input map, the member
        // list and two lazily computed values.
        fun createProxy(
            clazz: Class<*>,
            input: Map<String, Any?>,
            members: List<*>
        ): Any {
            // Both values are wrapped in `lazy`, so their initializers run only if the handler
            // reads them.
            val mapLambda = MapLambda(3, input)
            val mapValue = lazy(mapLambda)
            val classLambda = ClassLambda(clazz, input, 1, false)
            val classValue = lazy(classLambda)
            return Proxy.newProxyInstance(
                clazz.classLoader,
                arrayOf(clazz),
                ProxyHandler(
                    clazz,
                    input,
                    classValue,
                    mapValue,
                    members
                )
            )
        }

        fun clampFloatToUnit(value: Float): Float {
            return when {
                value < 0.0f -> 0.0f
                value > 1.0f -> 1.0f
                else -> value
            }
        }

        // An inverted range throws; otherwise the value is pinned to the bounds. For example, 15
        // with 0..10 gives 10, and -3 gives 0.
        fun coerceInRange(
            value: Int,
            min: Int,
            max: Int
        ): Int {
            if (min > max) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $max is less than minimum $min."
                )
            }

            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }

        // Only the first and last of the range are used, so any step is ignored; an empty range
        // throws before any comparison.
        fun coerceInIntRange(
            value: Int,
            sourceRange: IntRange
        ): Int {
            val i = sourceRange.last
            val i2 = sourceRange.first
            if (sourceRange.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $sourceRange.")
            }

            return when {
                value < i2 -> i2
                value > i -> i
                else -> value
            }
        }

        // Pins the value to a symmetric bound of ±4611686018427387903; values inside it pass
        // through.
        fun clampLongSafe(value: Long): Long {
            return when {
                value < -4611686018427387903L -> -4611686018427387903L
                value > 4611686018427387903L -> 4611686018427387903L
                else -> value
            }
        }

        // Shared by `startWakefulService` and `completeWakefulIntent` to serialize the wake-lock
        // flag checks.
        val lock = Any()

        // Returns the caller unchanged unless the callable needs wrapping or touches inline
        // classes through a context receiver, a parameter, a value-class return type or its
        // receiver type; any of those yields an UnboxingCaller.
        fun wrapIfNeeded(
            callElement: CallableDecl,
            returnValue: Caller,
            supportUnsignedTypes: Boolean
        ): Caller {
            if (!ValueClasses.requiresWrapping(callElement)) {
                val receiverIsInline = callElement.contextReceivers().any {
                    val classifier = it.getType().typeConstructor().declaration()
                    classifier != null && ValueClasses.isInlineClass(classifier)
                }
                if (!receiverIsInline) {
                    val parameterIsInline = callElement.valueParameters().any {
                        val classifier = it.getType().typeConstructor().declaration()
                        classifier != null && ValueClasses.isInlineClass(classifier)
                    }
                    if (!parameterIsInline) {
                        val returnType = callElement.getReturnType()
                        val returnClassifier = returnType?.typeConstructor()?.declaration()
                        if (returnClassifier == null || !ValueClasses.isValueClass(returnClassifier)) {
                            // With no extension or dispatch receiver type there is nothing left to
                            // check, so the plain caller is kept.
                            val valueType = getValueType(callElement) ?: return returnValue
                            val classifier = valueType.typeConstructor().declaration()
                            if (classifier == null || !ValueClasses.isInlineClass(classifier)) {
                                return returnValue
                            }
                        }
                    }
                }
            }
            return UnboxingCaller(
                callElement,
                returnValue,
                supportUnsignedTypes
            )
        }

        // Converts a value-class instance to its underlying value by invoking `unbox-impl`; values
        // whose type maps to no Java class are returned as they are.
        fun unboxInlineValue(
            value: Any?,
            callElement: CallableDecl
        ): Any? {
            var result = value
            // The underlying-property getter of a value class is skipped.
            if (callElement !is PropertyGetterDecl || !ValueClasses.isUnderlyingGetter(callElement as VariableDecl)) {
                val type = getValueType(callElement)
                if (type != null) {
                    val klass = toJavaClassOrNull(type)
                    if (klass != null) {
                        result = findUnboxMethod(klass, callElement)!!.invoke(value)
                    }
                }
            }
            return result
        }

        // Looks up the no-argument `unbox-impl` method; if it is absent it reports through
        // `Failures.raise` with the class and the callable.
        fun findUnboxMethod(
            clazz: Class<*>,
            callElement: CallableDecl
        ): Method? {
            try {
                return clazz.getDeclaredMethod("unbox-impl")
            } catch (e: NoSuchMethodException) {
                Failures.raise("No unbox method found in inline class: ", clazz, " (calling ", callElement)
                return null
            }
        }

        // An extension receiver takes precedence; a member falls back to its dispatch receiver.
        fun getValueType(callElement: CallableDecl):
                TypeRef? {
            val receiverParameter =
                callElement.extensionReceiver()
            val containingObject =
                callElement.dispatchReceiver()
            return when {
                receiverParameter != null -> receiverParameter.getType()
                // Constructors use the receiver's own type, while other members use the default
                // type of their containing class, or null if that is not a class.
                containingObject != null -> when (callElement) {
                    is ConstructorDecl -> containingObject.getType()
                    else -> (callElement.containingDeclaration() as? ClassDeclaration)?.defaultType()
                }

                else -> null
            }
        }

        // Releases only for intents marked by `startWakefulService`; clearing the mark first means
        // a second call with the same intent releases nothing.
        fun completeWakefulIntent(intent: Intent) {
            synchronized(lock) {
                val wakeLock = wakeLock
                if (wakeLock != null) {
                    val booleanExtra =
                        intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false)
                    // If no wake lock exists yet, nothing happens even for a marked intent.
                    if (booleanExtra) {
                        intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false)
                        wakeLock.release()
                    }
                }
            }
        }

        // Not synchronized on its own; `startWakefulService` calls it while holding `lock`.
        fun initWakeLock(context: Context) {
            if (wakeLock == null) {
                val created = ServiceWakeLock(context)
                wakeLock = created
                synchronized(created.lock) {
                    // Reference counting means each acquire from `startWakefulService` needs its
                    // own release from `completeWakefulIntent`.
                    created.referenceCounted = true
                }
            }
        }

        // Returns the current id and advances it by 10, so successive reads give 1, 11, 21.
        @get:Synchronized
        val nextIdValue: Int
            get() {
                val i = nextId
                nextId = i + 10
                return i
            }

        // Drops EmptyScope by identity and flattens chained scopes one level. For example, [Empty,
        // A, Chained(B, C)] becomes Chained(A, B, C).
        fun combineWith(
            debugName: String,
            iterable: Iterable<Scope>
        ): Scope {
            val scopes = ArrayList<Scope>()
            val i = iterable.iterator()
            while (i.hasNext()) {
                val scope = i.next()
                if (scope === EmptyScope.INSTANCE) {
                    continue
                }
                if (scope is ChainedScope) {
                    scopes.addAll(scope.parts)
                } else {
                    scopes.add(scope)
                }
            }
            val count = scopes.size
            // No scopes gives EmptyScope, one scope is returned itself, and only two or more build
            // a new chain under `debugName`.
            return if (count != 0) {
                if (count != 1) {
                    @Suppress("UNCHECKED_CAST")
                    ChainedScope(debugName, scopes.toArray(arrayOfNulls<Scope>(0)) as Array<Scope>)
                } else {
                    scopes.get(0)
                }
            } else {
                EmptyScope.INSTANCE
            }
        }

        // Returns null for types that are not multi-field value types; otherwise it resolves one
        // declared method per field path on the owning class.
        fun getUnboxMethods(type: SimpleTypeRef):
                ArrayList<Method>? {
            val list =
                getUnboxNames(TypeNormalizer.normalize(type)) ?: return null
            val list2 = ArrayList<String>(list.size)
            val it = list.iterator()
            while (it.hasNext()) {
                // For example, the path "a-x" becomes the method name "unbox-impl-a-x"; a missing
                // method makes `getDeclaredMethod` throw.
                list2.add("unbox-impl-" + it.next())
            }
            val classifier = type.typeConstructor().declaration()
            val ownerClass = JavaClasses.javaClassOf(classifier as ClassDeclaration)!!
            val list3 = ArrayList<Method>(
                list2.size
            )
            for (str2 in list2) {
                list3.add(ownerClass.getDeclaredMethod(str2))
            }
            return list3
        }

        // Walks the fields in representation order and recurses into nested multi-field types,
        // joining the names with dashes.
        fun getUnboxNames(type: SimpleTypeRef):
                ArrayList<String>? {
            if (!ValueClasses.isMultiFieldType(type)) return null
            val declaration = type.typeConstructor().declaration() as ClassDeclaration
            val representation =
                (declaration.valueClassRepresentation() as? MultiFieldRepresentation)!!
            val names = ArrayList<String>()
            val iterator =
                representation.fields.iterator()
            while (iterator.hasNext()) {
                val pair = iterator.next() as Pair<*, *>
                val first = pair.first as MemberName
                val secondary = pair.second as SimpleTypeRef
                // For example, field a of a type with fields x and y yields "a-x" and "a-y", while
                // a plain field b yields "b".
                val unboxNames: ArrayList<String>? = getUnboxNames(secondary)

                val memberNames:
                        List<String> = if (unboxNames != null) {
                    val list4 = ArrayList<String>(unboxNames.size)
                    for (str in unboxNames) {
                        list4.add(first.asString() + "-" + str)
                    }
                    list4
                } else {
                    listOf(first.asString())
                }
                names.addAll(memberNames)
            }
            return names
        }

        fun wrapFailure(e: Throwable): FailureResult {
            return FailureResult(e)
        }

        // The 'wght' variation setting selects the rendered axis position, while `setWeight` sets
        // the declared weight; the two can differ.
        @Throws(IOException::class)
        fun createVariableFont(buffer: ByteBuffer, weight: Int, value: Int, input: String?): Font {
            val builder = Font.Builder(buffer)
                .setFontVariationSettings("'wght' $weight")
                .setWeight(value)

            // Only "italic" sets slant 1; any other non-null style gives 0, and null leaves the
            // slant unset.
            if (input != null) builder.setSlant(if (input == "italic") 1 else 0)
            return builder.build()
        }

        @Throws(IOException::class)
        fun createFontFromRecord(record: FontFaceRecord, mergedInput: FontSource): FontLoadResult {
            val byteBuffer = mergedInput.buffer()
            val axes = byteBuffer?.let {
                // Read the weight range of the font's axes
                FontAxes.weightRange(it)
            }
            val noFonts = emptyList<Font>()
            // A missing buffer also lands here, because `axes` is then null.
            if (axes == null) {
                val builder = mergedInput.builder()

                // Apply weight when provided
                record.weight?.let {
                    builder.setWeight(it.toInt())
                }

                // Apply style when provided
                record.style?.let {
                    builder.setSlant(if (it == "italic") 1 else 0)
                }

                return FontLoadResult(Objects.requireNonNull(builder.build()), noFonts)
            } else if (record.weight != null) {
                val inputWeight = record.weight!!
                val weight = coerceInIntRange(inputWeight.toInt(), axes)
                return FontLoadResult(
                    createVariableFont(byteBuffer!!, weight, inputWeight.toInt(), record.style),
                    noFonts
                )
            } else {
                // Every weight derived from the axis gets its own font, and all of them are
                // returned as the list of variants.
                val possibleWeights = FontAxes.weights(axes)
                val variableFonts = possibleWeights
                    .map { weight ->
                        val intValue = weight.toInt()
                        createVariableFont(byteBuffer!!, intValue, intValue, record.style)
                    }

                // Pick the font whose weight is closest to 400 (regular) as the main font.
                val mainFont = variableFonts.minByOrNull { abs(it.getStyle().weight - 400) }
                return FontLoadResult(mainFont!!, variableFonts)
            }
        }

        // Checks that the first lastIndex + 1 characters exist and are 3 to 8 ASCII letters or
        // digits.
        fun isAlphanumericPrefix(lastIndex: Int, input: String): Boolean {
            if (lastIndex < input.length) {
                val length = lastIndex + 1
                // For example, "abc1-x" with lastIndex 3 checks "abc1" and is true, lastIndex 1
                // gives length 2 and is false, and a negative index is false.
                if (length >= 3 && length <= 8) {
                    for (i in 0..lastIndex) {
                        val char = input[i]
                        if ((char < 'a' || char > 'z') && (char < 'A' || char > 'Z')
                            && (char < '0' || char > '9')
                        ) {
                            return false
                        }
                    }
                    return true
                }
            }
            return false
        }
    }
}
