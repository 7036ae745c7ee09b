package net.melraren.brokencore.api.util.reflect

import org.objectweb.asm.ClassReader
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode

/**
 * The ASM type of a class, for comparing against names in class files.
 */
fun typeOf(clazz: Class<*>): Type = Type.getType(clazz)

/**
 * Reads a class file's structure (name, interfaces, annotations, members), skipping method code.
 */
fun ClassNode(bytes: ByteArray): ClassNode =
    ClassNode().also { ClassReader(bytes).accept(it, ClassReader.SKIP_CODE or ClassReader.SKIP_DEBUG or ClassReader.SKIP_FRAMES) }
