/*
 * Runtime exception whose message always ends with a fixed suffix.
 */
package net.melraren.brokencore.api.exception

class ShouldNeverHappen : RuntimeException {
    constructor() : super("This should never happen.")
    constructor(msg: String) : super("$msg: This should never happen.")
}
