package net.melraren.brokencore.api.util.data

/**
 * A mutable box, so a callee can hand a value back through a parameter (e.g. an error message).
 */
class VarContainer<T>(var v: T)
