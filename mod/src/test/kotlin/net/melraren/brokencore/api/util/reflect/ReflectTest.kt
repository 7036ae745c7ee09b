/*
 * Checks the class-scanning helpers on classes declared here: finding direct implementers of
 * ScanMarker by side without initializing them, forcing initialization by annotation and by
 * interface, looking up constructors by assignable types, and testing for an annotation on an ASM
 * class node. The companion init blocks append to initialized, which shows when a class has been
 * initialized.
 */
package net.melraren.brokencore.api.util.reflect

import net.melraren.brokencore.api.util.Side
import net.melraren.brokencore.api.util.SideOnly
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.objectweb.asm.Type

interface ScanMarker
@Retention(AnnotationRetention.RUNTIME) annotation class InitMe
val initialized = mutableListOf<String>()

open class PlainImpl : ScanMarker { companion object { init { initialized += "plain" } } }
class SubImpl : PlainImpl()
@SideOnly(Side.SERVER) class ServerImpl : ScanMarker
@SideOnly(Side.CLIENT) class ClientImpl : ScanMarker
@InitMe class Annotated { companion object { init { initialized += "annotated" } } }
class Ctors(val a: Any) { constructor(s: String, n: Int) : this(s) }

class ReflectTest {
    @Test fun scansDirectImplementersOfThisSide() {
        val names = { c: Class<*> -> c.name }
        // SubImpl is left out, as it only inherits the interface, and ServerImpl is left out on
        // this side until the second argument is false.
        assertEquals(setOf(PlainImpl::class.java, ClientImpl::class.java).map(names).toSet(),
            findClassesWithDirectInterfaceImpl(ScanMarker::class.java).toSet())
        assertTrue(names(ServerImpl::class.java) in findClassesWithDirectInterfaceImpl(ScanMarker::class.java, false))
        assertTrue(initialized.isEmpty())
        forceInitializeClasses<InitMe>()
        forceInitDirectInterfaceInheritors<ScanMarker>()
        assertEquals(setOf("annotated", "plain"), initialized.toSet())
    }

    @Test fun findsConstructorsAndAnnotations() {
        // A (String, Int) constructor matches a request for (CharSequence, Int).
        val ctor = Ctors::class.findConstructor(CharSequence::class, Int::class)!!
        assertEquals(listOf(String::class, Int::class), ctor.parameters.map { it.type.classifier })
        assertNull(Ctors::class.findConstructor(Int::class))
        val node = { c: Class<*> -> ClassNode(c.getResourceAsStream(c.simpleName + ".class")!!.readBytes()) }
        assertTrue(node(ServerImpl::class.java) hasAnnotation Type.getType(SideOnly::class.java))
        assertFalse(node(PlainImpl::class.java) hasAnnotation Type.getType(SideOnly::class.java))
    }
}
