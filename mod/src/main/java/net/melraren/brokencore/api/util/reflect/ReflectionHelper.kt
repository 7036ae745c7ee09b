package net.melraren.brokencore.api.util.reflect

import kotlin.reflect.KClassifier
import kotlin.reflect.KParameter
import kotlin.reflect.KClass
import kotlin.reflect.full.createType
import kotlin.reflect.full.isSubtypeOf
import net.melraren.brokencore.api.util.allIndexed
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode

/**
 * Only runtime-visible annotations are kept in this list, so invisible ones never match.
 */
infix fun ClassNode.hasAnnotation(annotationType: Type): Boolean =
    this.visibleAnnotations?.any { it.desc == annotationType.descriptor } ?: false

/**
 * Check if a class directly implements a certain interface.
 *
 * @receiver ClassNode to check
 * @param clazz the interface type to check for
 * @return true if [clazz] is being directly implemented
 */
infix fun ClassNode.directlyImplementsInterface(clazz: Type): Boolean =
    interfaces?.any { it == clazz.internalName } ?: false

/**
 * Check if a type is a subtype
 *
 * @receiver KParameter to check the type of
 * @param clazz the class to check against
 * @return true if [clazz] is a supertype of this parameter's class
 */
fun KParameter.isType(clazz: KClassifier): Boolean = this.type.classifier == clazz || this.type.isSubtypeOf(clazz.createType())

/**
 * Same check as the classifier overload, with the type given as a reified parameter.
 */
inline fun <reified T : Any> KParameter.isType(): Boolean {
    return type.classifier == T::class || type.isSubtypeOf(T::class.createType())
}

/**
 * Parameters match by position and subtype, so the first declared constructor that fits is
 * returned, or null if none fits.
 */
fun KClass<*>.findConstructor(vararg args: KClassifier) = this.constructors.firstOrNull { ctor ->
    ctor.parameters.size == args.size && args.allIndexed { i, arg -> ctor.parameters[i].isType(arg) }
}
