package unnamed

// Helpers whose work kotlin-stdlib already does: each hands on to it.

object StringMatching {
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean) = text.endsWith(suffix, ignoreCase)
}

object StringSlicing {
    fun dropLast(n: Int, text: String) = text.dropLast(n)
}

object CollectionOps {
    // The only element, else null.
    fun <T> selectSingle(items: Iterable<T>) = items.singleOrNull()

    fun <T> toDistinctSet(items: Iterable<T>) = items.toSet()
}

object SetOps {
    fun <T> combine(set: Set<T>, element: T) = set + element
}

object Sizes {
    // A collection's size, else 10 as a first capacity.
    fun sizeOrDefault(items: Iterable<*>) = if (items is Collection<*>) items.size else 10
}

object Lists {
    fun <T> singletonOf(element: T) = listOf(element)
}

object CollectionAdds {
    fun <T> addAll(to: MutableCollection<in T>, from: Array<out T>) = to.addAll(from)

    fun <T> addAllFrom(to: MutableCollection<in T>, from: Iterable<T>) = to.addAll(from)
}
