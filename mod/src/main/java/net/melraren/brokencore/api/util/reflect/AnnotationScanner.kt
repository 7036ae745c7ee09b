package net.melraren.brokencore.api.util.reflect

import java.lang.StackWalker.Option
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.io.path.extension
import net.melraren.brokencore.api.platform.PlatformUtil
import net.melraren.brokencore.api.util.SideOnly

/**
 * Find all the classes carrying an annotation. Only runtime-visible annotations are seen, and, as
 * with [findClassesWithDirectInterfaceImpl], only class files in the loader's directory roots.
 *
 * @param annotation The annotation the found classes carry
 * @param respectSide Flag for whether [SideOnly] annotation should be used to filter out classes which aren't valid on the current side
 * @param classLoader classloader for searching for the annotated classes
 * @return List of annotated class names
 */
fun findClassesWithAnnotation(annotation: Class<out Annotation>, respectSide: Boolean = true, classLoader: ClassLoader = StackWalker.getInstance(
    Option.RETAIN_CLASS_REFERENCE).callerClass.classLoader): List<String> {
    val annotationType = typeOf(annotation)
    val result = mutableListOf<String>()
    // Only directory roots pass the file filter, so classes inside jar roots are never read.
    classLoader.resources("")
        .filter { it.protocol == "file" }
        .map { Paths.get(it.toURI()) }
        .flatMap { Files.walk(it) }
        .filter { it.extension == "class" && Files.isRegularFile(it) }
        .forEach { file ->
            val node = ClassNode(Files.readAllBytes(file))
            // Checked from the class bytes, so a class without the annotation is never loaded at
            // all.
            if (!(node hasAnnotation annotationType)) return@forEach
            // Internal names use slashes and Class.forName needs dots; e.g. a/b/C becomes a.b.C.
            val name = node.name.replace('/', '.')
            // Loaded without initializing, so a class of the other side never runs its static
            // initializer.
            val sideOnly = if (respectSide) Class.forName(name, false, classLoader).getAnnotation(SideOnly::class.java) else null
            // With respectSide false, or with no SideOnly present, the class is always kept.
            if (sideOnly == null || sideOnly.side.isCompatible(PlatformUtil.side)) {
                result.add(name)
            }
        }
    // A copy, so later changes to result never reach the caller.
    return result.toList()
}
