package unnamed

/** The ints from first to last by step (a negative step counts down). */
class SteppedRange(val first: Int, val last: Int, val step: Int)

/** The ints first..last by a positive step; empty when first is past last. */
class BoundedRange(val first: Int, val last: Int, val step: Int) {
    fun isEmpty() = first > last

    override fun toString() = "$first..$last"

    companion object {
        val EMPTY = BoundedRange(1, 0, 1)
    }
}
