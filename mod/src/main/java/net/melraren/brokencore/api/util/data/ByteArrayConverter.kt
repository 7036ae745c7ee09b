package net.melraren.brokencore.api.util.data

/**
 * Turns values into byte arrays and back; [fromBytes] must read what [toBytes] wrote.
 *
 * @param size the length of every encoding, or 0 when it varies
 */
class ByteArrayConverter<T>(size: Int, val toBytes: (T) -> ByteArray, val fromBytes: (ByteArray) -> T) {
    /**
     * Stored as given; keeping every toBytes result at this length is up to the caller.
     */
    val sizeInBytes: Int = size
}
