/*
 * Finds class names in a class loader, which defaults to the calling class's loader via
 * StackWalker, and loads each one with initialization so that its static initializers run.
 */
package net.melraren.brokencore.api.util.reflect

import java.lang.StackWalker.Option

// Force initialize all classes annotated with [T]
inline fun <reified T : Annotation> forceInitializeClasses(classLoader: ClassLoader = StackWalker.getInstance(
    Option.RETAIN_CLASS_REFERENCE).callerClass.classLoader) {
    findClassesWithAnnotation(
        T::class.java,
        true,
        classLoader
    ).forEach { Class.forName(it, true, classLoader) }
}


// Force initialize all classes directly implementing [T]
inline fun <reified T : Any> forceInitDirectInterfaceInheritors(classLoader: ClassLoader = StackWalker.getInstance(
    Option.RETAIN_CLASS_REFERENCE).callerClass.classLoader) {
    // Passing true filters by SideOnly, so implementors whose side doesn't match the current side
    // are never initialized.
    return findClassesWithDirectInterfaceImpl(
        T::class.java,
        true,
        classLoader
    )
        .forEach { Class.forName(it, true, classLoader) }
}
