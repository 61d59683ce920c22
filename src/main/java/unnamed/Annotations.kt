/*
 * Builds the parts of an annotation instance made at run time from a map of member values.
 * MapLambda and ClassLambda compute its hash code and text, and ProxyHandler answers the proxy's
 * calls, taking those two as lazies so each is computed at most once. The private helpers treat
 * every member value the same way, so an int[] member hashes, compares and prints by its content.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.Arrays

// A member value's hash, equality and text, arrays by content: each is put in a one-element array
// so that Arrays' deep helpers also handle primitive arrays.
private fun valueHash(value: Any?) = Arrays.deepHashCode(arrayOf(value)) - 31

private fun sameValue(a: Any?, b: Any?) = Arrays.deepEquals(arrayOf(a), arrayOf(b))

/**
 * For an int array [2, 3], deepToString gives "[[2, 3]]", and cutting the outer brackets leaves
 * "[2, 3]".
 */
private fun valueText(value: Any?) = Arrays.deepToString(arrayOf(value)).let { it.substring(1, it.length - 1) }

/** The hash code an annotation with these member values has (as Annotation.hashCode says); id is kept as given. */
class MapLambda(val id: Int, private val values: Map<String, Any?>) : () -> Int {
    /**
     * deepHashCode of a one-element array is 31 plus the element's hash, so valueHash's minus 31
     * leaves the element's own hash. A member x = 5 therefore adds (127 * "x".hashCode()) xor 5.
     */
    override fun invoke() = values.entries.sumOf { (127 * it.key.hashCode()) xor valueHash(it.value) }
}

/** An annotation's text, @Name(a=1, b=[2, 3]); id and flag are kept as given. */
class ClassLambda(private val type: Class<*>, private val values: Map<String, Any?>, val id: Int, val flag: Boolean) :
    () -> String {
    override fun invoke() =
        values.entries.joinToString(", ", "@${type.canonicalName}(", ")") { it.key + "=" + valueText(it.value) }
}

/** Answers an annotation proxy's methods from its member values; members are its member methods. */
class ProxyHandler(
    private val type: Class<*>,
    private val values: Map<String, Any?>,
    private val text: Lazy<String>,
    private val hash: Lazy<Int>,
    private val members: List<*>
) : InvocationHandler {
    /**
     * Any method not matched here is taken as a member and answered from values, null for a name
     * the map lacks.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "annotationType" -> type
        "toString" -> text.value
        "hashCode" -> hash.value
        // Equal to any instance of the annotation type whose member values are the same.
        "equals" -> type.isInstance(args!![0]) &&
            members.all { sameValue(values[(it as Method).name], it.invoke(args[0])) }
        else -> values[method.name]
    }
}
