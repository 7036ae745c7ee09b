package net.melraren.brokencore.api.util.enums

/**
 * An enum constant that stands for a fixed integer, such as the OpenAL value an effect property
 * takes; the value need not match the ordinal.
 */
interface EnumInt {
    /**
     * Use this, not the ordinal, wherever the integer leaves the program; reordering constants
     * keeps it.
     */
    val value: Int
}
