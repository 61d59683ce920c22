/*
 * Tests helpers reached through ResourceLoader under Robolectric. They cover file moves, Glide
 * module loading, dimension and enum picking, task results from a Status and the wake lock behind
 * wakeful services. They also cover range and clamp helpers, flow and continuation resumption,
 * inline-class reflection, annotation proxies, scope combining and fonts built from a record. The
 * nested types give the reflection and proxy tests real value classes, an annotation with a
 * genuine instance and a GlideModule. Recorder and ListDispatcher stand in for a continuation and
 * a dispatcher, so each resumption can be observed.
 */
package unnamed

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.fonts.Font
import android.graphics.fonts.FontStyle
import android.net.Uri
import com.facebook.react.bridge.ReadableArray
import com.google.android.gms.common.api.Status
import expo.modules.font.FontFaceRecord
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceLoaderTest {
    /**
     * Inline classes over an Int and over a String, used to contrast an underlying primitive with
     * an underlying reference.
     */
    @JvmInline value class Meters(val v: Int)
    @JvmInline value class Label(val s: String)
    annotation class Tag(val name: String, val ids: IntArray)
    /**
     * Tagged carries a real Tag instance, which the annotation proxy must equal and hash like.
     */
    @Tag("a", [1, 2]) class Tagged
    class Module : GlideModule
    enum class E { A, B, C }

    @get:Rule val tmp = TemporaryFolder()

    /**
     * Returns the thrown exception so that callers can check its message or cause.
     */
    private fun <T> fails(type: Class<out Throwable>, block: () -> T): Throwable =
        assertThrows(type) { block() }

    @Test fun movesFileAndAnswersDestinationOrFailsOnDelete() = runBlocking {
        val dest = tmp.newFolder()
        val source = tmp.newFile("a.txt").apply { writeText("hi") }
        val moved = File(dest, "a.txt")
        // The file moves into the registry folder under its own name, and the answer is the file
        // Uri of its new place.
        assertEquals(Uri.fromFile(moved), FileLoader(source).moveWith(MoveRequest(FileRegistry(dest))))
        assertEquals("hi", moved.readText())
        assertFalse(source.exists())
        // Already at the destination: its Uri, nothing moved or deleted.
        assertEquals(Uri.fromFile(moved), FileLoader(moved).moveWith(MoveRequest(FileRegistry(dest))))
        assertTrue(moved.exists())
        // A folder with content cannot be deleted after the move.
        val folder = tmp.newFolder("d").apply { File(this, "x").writeText("x") }
        val e = try { FileLoader(folder).moveWith(MoveRequest(FileRegistry(dest))); null } catch (e: TransferException) { e }
        // Moving a non-empty folder fails with TransferException code 24 and leaves the folder in
        // place.
        assertEquals(24, e!!.code)
        assertTrue(folder.exists())
    }

    @Test fun instantiatesGlideModule() {
        assertTrue(ResourceLoader.instantiateGlideModule(Module::class.java.name) is Module)
        // A class that exists but is not a GlideModule fails with a RuntimeException naming the
        // expected type. A class that cannot be found fails with IllegalArgumentException instead.
        assertTrue(fails(RuntimeException::class.java) { ResourceLoader.instantiateGlideModule("java.lang.Object") }
            .message!!.startsWith("Expected instanceof GlideModule"))
        fails(IllegalArgumentException::class.java) { ResourceLoader.instantiateGlideModule("unnamed.None") }
    }

    @Test fun readsDimension() {
        val array = ReadableArray(12.5, "50%", "50", "x%", true)
        // Index 5 lies past the five elements. 12.5 is kept as is, and "50%" is half of the 200
        // base, giving 100. The plain string "50", the malformed "x%", the boolean and the missing
        // index all give the default -1.
        val read = (0..5).map { ResourceLoader.readDimension(array, it, 200f, -1f) }
        assertEquals(listOf(12.5f, 100f, -1f, -1f, -1f, -1f), read)
    }

    @Test fun picksEnumValue() {
        val ab = setOf<Enum<*>>(E.A, E.B)
        // With the flag set and A, B allowed, (A, B, C) gives C, (A, B, B) gives null, (C, B,
        // null) gives B and (C, C, null) gives null. With the flag clear and no candidates, a
        // one-value set gives its value and a two-value set gives null. A third argument of A
        // gives A, while B gives null.
        assertEquals(E.C, ResourceLoader.pickEnumValue(ab, E.A, E.B, E.C, true))
        assertNull(ResourceLoader.pickEnumValue(ab, E.A, E.B, E.B, true))
        assertEquals(E.B, ResourceLoader.pickEnumValue(ab, E.C, E.B, null, true))
        assertNull(ResourceLoader.pickEnumValue(ab, E.C, E.C, null, true))
        assertEquals(E.A, ResourceLoader.pickEnumValue(setOf(E.A), null, null, null, false))
        assertNull(ResourceLoader.pickEnumValue(ab, null, null, null, false))
        assertEquals(E.A, ResourceLoader.pickEnumValue(setOf(E.A), null, null, E.A, false))
        assertNull(ResourceLoader.pickEnumValue(setOf(E.A), null, null, E.B, false))
    }

    @Test fun setsResultFromStatus() {
        // Status 0 sets the result and status 8 faults the task with an ordinary error. A status
        // carrying a PendingIntent faults it with ResolvableApiFailure.
        val ok = ResultSink().also { ResourceLoader.setResultFromStatus(Status(0), "r", it) }
        assertEquals("r", ok.task.result)
        val failed = ResultSink().also { ResourceLoader.setResultFromStatus(Status(8), "r", it) }
        assertTrue(failed.task.isFaulted && failed.task.error !is ResolvableApiFailure)
        val intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val resolvable = ResultSink().also { ResourceLoader.setResultFromStatus(Status(6, null, intent), "r", it) }
        assertTrue(resolvable.task.error is ResolvableApiFailure)
    }

    @Test fun holdsWakeLockUntilWorkCompletes() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(ComponentName(context, "unnamed.Work"))
        // Starting for an intent that names a component returns non-null and acquires the lock
        // exposed through wakeLock.
        assertNotNull(ResourceLoader.startWakefulService(context, intent))
        val lock = ResourceLoader.wakeLock!!.lock
        assertTrue(lock.isHeld)
        ResourceLoader.startWakefulService(context, intent) // already wakeful: not acquired again
        ResourceLoader.completeWakefulIntent(intent)
        assertFalse(lock.isHeld)
        ResourceLoader.completeWakefulIntent(intent) // mark cleared: no second release (under-locked)
    }

    @Test fun ranges() = with(ResourceLoader) {
        // withStep keeps the direction, so a downward range given 2 gets step -2. A zero step is
        // rejected.
        assertEquals(-2, (9 downTo 0).withStep(2).step)
        fails(IllegalArgumentException::class.java) { (0..9).withStep(0) }
        val r = 0.until(3)
        assertEquals(listOf(0, 2), listOf(r.first, r.last))
        // With an upper bound of Int.MIN_VALUE nothing lies below it, and the shared
        // IntRange.EMPTY is returned.
        assertSame(IntRange.EMPTY, 0.until(Int.MIN_VALUE))
        // Out-of-range values go to the nearer bound: 5 in 1..3 gives 3 and -4 in 1..2 gives 1,
        // while 2..2 returns 2. A minimum above the maximum, or an empty IntRange, throws.
        assertEquals(listOf(3, 2, 1), listOf(coerceInRange(5, 1, 3), coerceInRange(2, 2, 2), coerceInIntRange(-4, 1..2)))
        fails(IllegalArgumentException::class.java) { coerceInRange(0, 3, 1) }
        assertEquals("Cannot coerce value to an empty range: 1..0.",
            fails(IllegalArgumentException::class.java) { coerceInIntRange(0, IntRange.EMPTY) }.message)
        // Long.MAX_VALUE is clamped to Long.MAX_VALUE / 2, which is 2^62 - 1.
        assertEquals(4611686018427387903L, clampLongSafe(Long.MAX_VALUE))
        assertEquals(listOf(1.0, 0.0), listOf(clampToUnit(2.0), clampFloatToUnit(-1f).toDouble()))
        assertEquals(listOf(2.75f, 0f, 5f), listOf(dampedValue(1f, 2f), dampedValue(1f, -2f), dampedValue(3f, 2f)))
    }

    @Test fun failedResults() {
        val e = IllegalStateException()
        // wrapFailure boxes the exception, and throwOnFailure rethrows that same instance. Any
        // other value passes through without throwing.
        assertSame(e, fails(IllegalStateException::class.java) { ResourceLoader.throwOnFailure(ResourceLoader.wrapFailure(e)) })
        ResourceLoader.throwOnFailure("value")
    }

    @Test fun valueClassesByReflection() {
        val int = ClassDeclaration("int")
        // meters has a single Int member, so it reads as an inline class over a primitive, and
        // label reads as one over String.
        val meters = ClassDeclaration(Meters::class.java.name, listOf(MemberName("v") to TypeRef(int)))
        val label = ClassDeclaration(Label::class.java.name, listOf(MemberName("s") to TypeRef(ClassDeclaration("java.lang.String"))))
        // For a callable whose dispatch receiver is the inline type, the underlying 5 comes back.
        // For a property getter of the same class, the boxed value is returned unchanged.
        val member = CallableDecl(meters, TypeRef(int), dispatch = ParameterDecl(meters.defaultType()))
        assertEquals(5, ResourceLoader.unboxInlineValue(Meters(5), member))
        val getter = PropertyGetterDecl(MemberName("v"), meters, TypeRef(int), ParameterDecl(meters.defaultType()))
        val boxed: Any = Meters(5)
        assertSame(boxed, ResourceLoader.unboxInlineValue(boxed, getter))
        // Nullable: kept over a non-null reference, dropped over a primitive.
        assertEquals(Label::class.java, ResourceLoader.toJavaClassOrNull(TypeRef(label, true)))
        assertNull(ResourceLoader.toJavaClassOrNull(TypeRef(meters, true)))
        assertEquals(Meters::class.java, ResourceLoader.toJavaClassOrNull(TypeRef(meters)))
        // A declaration whose class cannot be loaded fails with ReflectionError naming its classId
        // in slash form. Asking String for an unbox method fails as well, naming the class.
        assertTrue(fails(ReflectionError::class.java) { ResourceLoader.toJavaClass(ClassDeclaration("a.b.Gone", listOf(MemberName("v") to TypeRef(int)))) }
            .message!!.endsWith("(classId=a/b/Gone)"))
        assertTrue(fails(ReflectionError::class.java) { ResourceLoader.findUnboxMethod(String::class.java, member) }
            .message!!.startsWith("No unbox method found in inline class: class java.lang.String (calling "))
        val caller = object : Caller {}
        val plain = CallableDecl(int, TypeRef(int), listOf(ParameterDecl(TypeRef(int))))
        // Without inline types the caller comes back as is. When the dispatch receiver or a
        // parameter is an inline class, it is wrapped in UnboxingCaller.
        assertSame(caller, ResourceLoader.wrapIfNeeded(plain, caller, false))
        assertTrue(ResourceLoader.wrapIfNeeded(member, caller, false) is UnboxingCaller)
        assertTrue(ResourceLoader.wrapIfNeeded(CallableDecl(int, null, listOf(ParameterDecl(TypeRef(label)))), caller, false) is UnboxingCaller)
        val pair = ClassDeclaration("P", listOf(MemberName("x") to TypeRef(int), MemberName("y") to TypeRef(int)))
        val outer = ClassDeclaration("Q", listOf(MemberName("a") to TypeRef(pair), MemberName("b") to TypeRef(int)))
        // Nested inline members flatten into dash-joined paths, a's x and y and then b. A nullable
        // outer type has no unbox names.
        assertEquals(listOf("a-x", "a-y", "b"), ResourceLoader.getUnboxNames(TypeRef(outer)))
        assertNull(ResourceLoader.getUnboxNames(TypeRef(outer, true)))
    }

    @Test fun textAndApiChecks() {
        // hasLetter also counts non-ASCII letters. isAlphanumericPrefix is true for 3 and abc1-x,
        // and false for 3 and ab-1x, for 1 and ab, and for 5 past the end of abc.
        assertEquals(listOf(false, true, true), listOf("12 -", "12a", "\u00e9").map { ResourceLoader.hasLetter(it) })
        assertEquals(listOf(true, false, false, false),
            listOf(3 to "abc1-x", 3 to "ab-1x", 1 to "ab", 5 to "abc").map { ResourceLoader.isAlphanumericPrefix(it.first, it.second) })
        assertTrue(ResourceLoader.isApi26OrLater())
    }

    @Test fun firstValueOfFlow() = runBlocking {
        with(ResourceLoader) {
            var more = false
            // runSuspendBlock returns the first emitted value and stops collecting, so the code
            // after the first emit never runs. An empty flow gives null.
            assertEquals(5, flow { emit(5); more = true; emit(6) }.runSuspendBlock())
            assertFalse(more)
            assertNull(emptyFlow<Any?>().runSuspendBlock())
            val other = AbortSignal(Any())
            // An AbortSignal thrown by the flow itself escapes as the same instance.
            assertSame(other, try { flow<Any?> { throw other }.runSuspendBlock() } catch (e: AbortSignal) { e })
        }
    }

    /**
     * Records each resumption and then runs onResume, so a test can read thread state or start a
     * nested resume from inside one.
     */
    class Recorder(private val context: ExecutionContext, val onResume: (Any?) -> Unit = {}) : ContextContinuation {
        val results = ArrayList<Any?>()
        override fun getContext() = context
        override fun resumeWith(result: Any?) {
            results.add(result)
            onResume(result)
        }
    }

    /**
     * Answers isDispatchNeeded with a fixed flag and queues dispatched tasks instead of running
     * them, so the test decides when they run.
     */
    class ListDispatcher(private val needed: Boolean) : TaskDispatcher {
        val tasks = ArrayList<Runnable>()
        override fun isDispatchNeeded(context: ExecutionContext) = needed
        override fun dispatch(context: ExecutionContext, task: Runnable) {
            tasks.add(task)
        }
    }

    @Test fun resumesDispatchedQueuedOrInline() = with(ResourceLoader) {
        val none = ExecutionContext(emptyMap())
        // Dispatched: a failure is stored and reaches the delegate when the dispatcher runs it.
        val dispatcher = ListDispatcher(true)
        val later = Recorder(none)
        val e = Exception()
        DispatchingContinuation(dispatcher, later).resumeCancellable(Failure(e))
        assertTrue(later.results.isEmpty())
        dispatcher.tasks.single().run()
        assertSame(e, (later.results.single() as Failure).exception)
        // Inline, with the context's thread value set only while it runs.
        val local = ThreadLocal<Any?>()
        var seen: Any? = null
        val inline = Recorder(ExecutionContext(mapOf(local to "in"))) { seen = local.get() }
        DispatchingContinuation(ListDispatcher(false), inline).resumeCancellable("v")
        assertEquals(listOf("v", "in", null), listOf(inline.results.single(), seen, local.get()))
        // A cancelled job resumes with its cancellation.
        val job = CancellableJob().apply { cancellation = CancellationException() }
        val cancelled = Recorder(ExecutionContext(mapOf(JobKeys.key to job)))
        DispatchingContinuation(ListDispatcher(false), cancelled).resumeCancellable("v")
        assertSame(job.cancellation, (cancelled.results.single() as Failure).exception)
        // Queued: resumed while another resumes in place, it runs after that one returns.
        val order = ArrayList<String>()
        val inner = DispatchingContinuation(ListDispatcher(false), Recorder(none) { order.add("inner") })
        val outer = Recorder(none) { inner.resumeCancellable(1); order.add("outer") }
        DispatchingContinuation(ListDispatcher(false), outer).resumeCancellable(0)
        assertEquals(listOf("outer", "inner"), order)
        // A throwing delegate is rethrown by handleFatalException with the use count balanced.
        val boom = RuntimeException()
        assertSame(boom, fails(IllegalStateException::class.java) {
            DispatchingContinuation(ListDispatcher(false), Recorder(none) { throw boom }).resumeCancellable(0)
        }.cause)
        assertEquals(0L, EventLoops.current().useCount)
    }

    @Test fun annotationProxy() {
        val members = Tag::class.java.declaredMethods.toList()
        val real = Tagged::class.java.getAnnotation(Tag::class.java)!!
        // Builds a Tag from a name-to-value map plus the annotation's declared members.
        val proxy = ResourceLoader.createProxy(Tag::class.java, mapOf("name" to "a", "ids" to intArrayOf(1, 2)), members) as Tag
        // Equality must hold in both directions against the real annotation, and hashCode,
        // toString and annotationType must match it. A different name breaks equality.
        assertTrue(proxy == real && real == proxy)
        assertEquals(real.hashCode(), proxy.hashCode())
        assertEquals("@unnamed.ResourceLoaderTest.Tag(name=a, ids=[1, 2])", proxy.toString())
        assertEquals(Tag::class.java, (proxy as java.lang.annotation.Annotation).annotationType())
        assertNotEquals(ResourceLoader.createProxy(Tag::class.java, mapOf("name" to "b", "ids" to intArrayOf(1, 2)), members), real)
    }

    @Test fun distinctIds() {
        val first = ResourceLoader.nextIdValue
        // Each read of nextIdValue advances it, by 10 between these two consecutive reads.
        assertEquals(first + 10, ResourceLoader.nextIdValue)
    }

    @Test fun combinesScopes() {
        val (a, b, c) = List(3) { object : Scope {} }
        val chained = ResourceLoader.combineWith("all", listOf(a, EmptyScope.INSTANCE, ChainedScope("bc", arrayOf(b, c))))
        // Nested ChainedScope parts are flattened in order and EmptyScope entries dropped. A
        // single remaining scope is returned itself, and none gives EmptyScope.INSTANCE.
        assertEquals(listOf(a, b, c), (chained as ChainedScope).parts.toList())
        assertSame(a, ResourceLoader.combineWith("one", listOf(EmptyScope.INSTANCE, a)))
        assertSame(EmptyScope.INSTANCE, ResourceLoader.combineWith("none", emptyList()))
    }

    // An OpenType header with one table, fvar, holding one axis of 100..900.
    private fun font(axis: String): ByteBuffer {
        // The offset table holds version 0x10000 and one table, with its search fields left zero
        // up to byte 12. The table record names fvar with checksum 0, offset 28 and length 36. The
        // fvar header at 28 holds version 1.0, axes at 16 from it, the fixed 2, one 20-byte axis
        // and no instances. The axis at 44 has its tag, then 16.16 values 100, 400 and 900, then
        // four zero bytes, filling 64.
        val b = ByteBuffer.allocateDirect(64).putInt(0x10000).putShort(1)
        b.position(12)
        b.put("fvar".toByteArray()).putInt(0).putInt(28).putInt(36)
        b.putShort(1).putShort(0).putShort(16).putShort(2).putShort(1).putShort(20).putShort(0).putShort(0)
        b.put(axis.toByteArray()).putInt(100 shl 16).putInt(400 shl 16).putInt(900 shl 16).putInt(0)
        // clear sets the position to 0 and the limit to 64, so the reader sees the whole font.
        return b.clear()
    }

    @Test fun fontsFromRecord() {
        // weightRange reads a wght axis as 100..900, and an axis with any other tag gives null.
        val range = FontAxes.weightRange(font("wght"))!!
        assertEquals(listOf(100, 900), listOf(range.first, range.last))
        assertNull(FontAxes.weightRange(font("wdth")))
        val static = font("wdth")
        // Without a weight axis, the record's 700 and italic are applied directly and no variable
        // fonts are made.
        val plain = ResourceLoader.createFontFromRecord(FontFaceRecord(700, "italic"), FontSource(static, Font.Builder(static)))
        assertEquals(listOf(700, FontStyle.FONT_SLANT_ITALIC), listOf(plain.font.style.weight, plain.font.style.slant))
        assertTrue(plain.variableFonts.isEmpty())
        // With a weight axis, a record weight of 950 lies outside 100..900 and is still used as
        // given.
        val heavy = ResourceLoader.createFontFromRecord(FontFaceRecord(950, null), FontSource(font("wght"), Font.Builder(static)))
        assertEquals(950, heavy.font.style.weight)
        val all = ResourceLoader.createFontFromRecord(FontFaceRecord(null, "italic"), FontSource(font("wght"), Font.Builder(static)))
        // A record without a weight yields nine variable fonts stepping by 100 across the axis
        // range, while the main font takes 400.
        assertEquals(listOf(100, 200, 300, 400, 500, 600, 700, 800, 900), all.variableFonts.map { it.style.weight })
        assertEquals(400, all.font.style.weight)
    }

    @Test fun markersAndEmptyArrays() {
        assertEquals(listOf("UNDEFINED", "REUSABLE_CLAIMED"), listOf(ResourceLoader.undefinedMarker.name, ResourceLoader.reusableClaimedMarker.name))
        assertEquals(0, ResourceLoader.emptyEntryArray.size + ResourceLoader.emptyItemArray.size)
    }
}
