package net.melraren.brokencore.api.util.reflect

import java.lang.StackWalker.Option
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.io.path.extension
import net.melraren.brokencore.api.platform.PlatformUtil
import net.melraren.brokencore.api.util.SideOnly

/**
 * Logic for finding all classes with direct implementation of a given interface.
 */

/**
 * Find all the classes that have a direct implementation of an interface.
 *
 * @param superClass The interface which the found classes directly implement
 * @param respectSide Flag for whether [SideOnly] annotation should be used to filter out classes which aren't valid on the current side
 * @param classLoader classloader for searching for the interface implementing classes
 * @return List of implementing class names
 */
fun findClassesWithDirectInterfaceImpl(superClass: Class<*>, respectSide: Boolean = true, classLoader: ClassLoader = StackWalker.getInstance(
    Option.RETAIN_CLASS_REFERENCE).callerClass.classLoader): List<String> {
    // Read once so every class is checked against the same side.
    val currentSide = PlatformUtil.side
    val clazzType = typeOf(superClass)
    // Each root directory of the loader is walked; jar entries are not class files on disk and are
    // not found by this walk (multi-release jars answer "" too, so only file roots are kept).
    val roots = classLoader.resources("")
        .filter { it.protocol == "file" }
        .map { Paths.get(it.toURI()) }
        ?: error("Root path for class loader ${classLoader.name} not found")
    val result = mutableListOf<String>()
    roots
        // Walk files in every root path
        .flatMap { Files.walk(it) }

        // We only want regular class files
        .filter { it.extension == "class" && Files.isRegularFile(it) }
        .forEach { file ->
            val node = ClassNode(Files.readAllBytes(file))
            // Only the interfaces declared on this class count, so a subclass of an implementer is
            // skipped.
            if (node.directlyImplementsInterface(clazzType)) {
                try {
                    val name = node.name.replace('/', '.')
                    // Load without initializing the class, before checking for @SideOnly
                    val clazz = Class.forName(name, false, classLoader)


                    // The annotation is read from a class loaded without initialization, so a
                    // class rejected here never runs its static initializer.
                    if (respectSide && clazz.isAnnotationPresent(SideOnly::class.java) && !clazz.getAnnotation(
                            SideOnly::class.java
                        ).side.isCompatible(currentSide)
                    ) {
                        // Skips only this file; the walk carries on with the next one.
                        return@forEach
                    }
                    result.add(name)
                } catch (ex: ClassNotFoundException) {
                    // A class file found on disk but not loadable by this loader aborts the whole
                    // scan.
                    throw RuntimeException("Failed to scan for class ${node.name} with direct interface impl of ${clazzType.className}", ex)
                }
            }
        }
    // Returns a read-only copy so callers cannot change the collected list.
    return result.toList()
}
