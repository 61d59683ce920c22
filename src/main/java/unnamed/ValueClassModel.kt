/*
 * A class is told apart by its optional field list. ClassDeclaration builds its representation
 * once, choosing the single-field or the multi-field kind. The helper objects reach that
 * representation through TypeRef and TypeConstructor to decide boxing, unwrapping and whether a
 * type is primitive. Callable declarations expose receivers, parameters and return type exactly as
 * given, and ValueClasses matches a getter's name against its containing class's fields.
 * Descriptors, JavaClasses and Failures turn binary names into descriptors, loaded classes and
 * thrown errors.
 */
package unnamed

// A small model of Kotlin declarations: enough to tell value classes apart and to find, by
// reflection, how a call's value-class receiver is unboxed.

interface Declaration

/** A declaration that names a type. */
interface Classifier : Declaration {
    /**
     * For a ClassDeclaration this is the binary name given at construction, which JavaClasses
     * loads by and PrimitiveTypes compares with primitive names.
     */
    fun getName(): String
}

/**
 * A class named by its JVM binary name. fields is null for an ordinary class, else the stored
 * fields of a value class: one for an inline class.
 */
class ClassDeclaration(private val name: String, fields: List<Pair<MemberName, SimpleTypeRef>>? = null) : Classifier {
    /**
     * Chosen once at construction. A null list gives null, meaning an ordinary class; exactly one
     * field gives the base kind; any other count, including zero, gives MultiFieldRepresentation.
     */
    private val representation =
        fields?.let { if (it.size == 1) ValueClassRepresentation(it) else MultiFieldRepresentation(it) }

    override fun getName() = name

    /**
     * Each call makes a new non-nullable TypeRef pointing at this class.
     */
    fun defaultType() = TypeRef(this)

    fun valueClassRepresentation() = representation
}

/** How a value class is stored: its fields, each a name and a type. */
open class ValueClassRepresentation(val fields: List<Pair<MemberName, SimpleTypeRef>>)

/** A value class of several fields, unboxed field by field. */
class MultiFieldRepresentation(fields: List<Pair<MemberName, SimpleTypeRef>>) : ValueClassRepresentation(fields)

class MemberName(private val name: String) {
    fun asString() = name
}

/** A use of a type: its classifier (null for a type parameter) and whether it admits null. */
class TypeRef(private val classifier: Declaration?, val nullable: Boolean = false) {
    /**
     * Wraps the same classifier each time; the helpers reach the declaration through
     * typeConstructor().declaration().
     */
    fun typeConstructor() = TypeConstructor(classifier)
}

class TypeConstructor(private val classifier: Declaration?) {
    fun declaration() = classifier
}

/** Every type in this model is simple (no flexible types). */
typealias SimpleTypeRef = TypeRef

/** A receiver or parameter, by its type. */
class ParameterDecl(private val type: TypeRef) {
    fun getType() = type
}

/** A function, constructor or accessor: where it is declared, what it takes and returns. */
open class CallableDecl(
    private val container: Declaration?,
    private val returns: TypeRef?,
    private val parameters: List<ParameterDecl> = emptyList(),
    private val dispatch: ParameterDecl? = null,
    private val extension: ParameterDecl? = null,
    private val contexts: List<ParameterDecl> = emptyList()
) : Declaration {
    /**
     * These accessors only return what the constructor received, and nothing is derived.
     * ConstructorDecl fixes the return type to its owner's default type, and VariableDecl passes
     * no value parameters.
     */
    fun extensionReceiver() = extension

    fun dispatchReceiver() = dispatch

    fun contextReceivers() = contexts

    fun valueParameters() = parameters

    fun getReturnType() = returns

    fun containingDeclaration() = container
}

/** A constructor; dispatch is the outer instance of an inner class. */
class ConstructorDecl(owner: ClassDeclaration, parameters: List<ParameterDecl>, dispatch: ParameterDecl? = null) :
    CallableDecl(owner, owner.defaultType(), parameters, dispatch)

/** An accessor of the property name. */
open class VariableDecl(val name: MemberName, owner: Declaration?, returns: TypeRef?, dispatch: ParameterDecl?) :
    CallableDecl(owner, returns, dispatch = dispatch)

/**
 * Inherits name, so isUnderlyingGetter can compare it with the field names of a value class.
 */
class PropertyGetterDecl(name: MemberName, owner: Declaration?, returns: TypeRef?, dispatch: ParameterDecl?) :
    VariableDecl(name, owner, returns, dispatch)

object ValueClasses {
    /**
     * A class with fields [x] is both a value class and inline; with [x, y] it is a value class,
     * and a non-null use of it is multi-field. underlyingType yields x's type only in the first
     * case, through singleOrNull.
     */
    fun isValueClass(declaration: Declaration) =
        declaration is ClassDeclaration && declaration.valueClassRepresentation() != null

    // A value class of one underlying field.
    fun isInlineClass(declaration: Declaration) =
        declaration is ClassDeclaration && declaration.valueClassRepresentation()?.fields?.size == 1

    // Only a non-null use is stored field by field; a nullable one is boxed.
    fun isMultiFieldType(type: TypeRef) = !type.nullable &&
        (type.typeConstructor().declaration() as? ClassDeclaration)?.valueClassRepresentation() is MultiFieldRepresentation

    // The type of an inline class's field, null for any other type.
    fun underlyingType(type: TypeRef) = (type.typeConstructor().declaration() as? ClassDeclaration)
        ?.valueClassRepresentation()?.fields?.singleOrNull()?.second

    // A getter of a value class's own field is called on the boxed value, so it is wrapped.
    fun requiresWrapping(callable: CallableDecl) = callable is VariableDecl && isUnderlyingGetter(callable)

    /**
     * Matches by name only, for example a getter x in a class whose field is x. An ordinary class
     * has a null representation, so the chain ends in null and == true gives false.
     */
    fun isUnderlyingGetter(variable: VariableDecl) =
        (variable.containingDeclaration() as? ClassDeclaration)?.valueClassRepresentation()?.fields
            ?.any { it.first.asString() == variable.name.asString() } == true
}

object JavaClasses {
    // The declaration's JVM class, null when it cannot be loaded.
    fun javaClassOf(declaration: ClassDeclaration): Class<*>? = try {
        // Class.forName(String) also initializes the class. Only ClassNotFoundException becomes
        // null; other linkage errors propagate.
        Class.forName(declaration.getName())
    } catch (e: ClassNotFoundException) {
        null
    }
}

object Descriptors {
    // The package with "/" and the class with "." between nested names: a.b/C.D for a.b.C$D.
    fun classIdOf(classifier: Classifier): String {
        val name = classifier.getName()
        // Traced: a.b.C$D splits at the last dot into a.b and C$D, and these become a/b and C.D,
        // giving a/b/C.D.
        return name.substringBeforeLast('.', "").replace('.', '/') + "/" + name.substringAfterLast('.').replace('$', '.')
    }
}

object TypeChecks {
    fun isNullable(type: TypeRef) = type.nullable
}

object PrimitiveTypes {
    /**
     * void is not in the set, so a type named void never counts as primitive.
     */
    private val names = setOf("boolean", "char", "byte", "short", "int", "long", "float", "double")

    // A non-null use of a JVM primitive class.
    fun isPrimitive(type: TypeRef) =
        !type.nullable && (type.typeConstructor().declaration() as? Classifier)?.getName() in names
}

/**
 * A nullable use of a class becomes a new non-null use of the same declaration; a non-null type is
 * returned unchanged.
 */
object TypeNormalizer {
    // Unboxing works on the value itself, so the type is taken as not null.
    fun normalize(type: SimpleTypeRef) = if (type.nullable) TypeRef(type.typeConstructor().declaration()) else type
}

/** Something that calls a member by reflection. */
interface Caller

/** Calls through caller with the callable's value-class values unboxed. */
class UnboxingCaller(val callable: CallableDecl, val caller: Caller, val supportUnsignedTypes: Boolean) : Caller

object Failures {
    fun raise(vararg parts: Any?) {
        // joinToString with an empty separator runs the parts together and writes a null part as
        // the text null. The call always throws, so it never returns normally.
        throw ReflectionError(parts.joinToString(""))
    }
}

/**
 * Extends Error rather than Exception, so catch blocks for Exception don't stop it.
 */
class ReflectionError(message: String) : Error(message)
