/*
 * Plain marker classes: Marker only keeps its two constructor values, and Entry and Item hold no
 * state at all.
 */
package unnamed

/** A marker value, told apart by identity and named for reading; id is kept as given. */
class Marker(val id: Int, val name: String)

/** Element types of the companion's shared empty arrays. */
class Entry

class Item
