/*
 * Scope types: one shared empty singleton, whose INSTANCE returns the object itself, and a named
 * chain of part scopes.
 */
package unnamed

/** A scope of declarations. */
interface Scope

/** The scope of nothing. */
object EmptyScope : Scope {
    val INSTANCE: Scope get() = this
}

/** Several scopes taken as one, named for debugging. */
class ChainedScope(val debugName: String, val parts: Array<Scope>) : Scope
