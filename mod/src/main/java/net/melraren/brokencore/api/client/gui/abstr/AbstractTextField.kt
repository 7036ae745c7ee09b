package net.melraren.brokencore.api.client.gui.abstr

/**
 * Text field of the editor GUI: holds the typed text, placed at x with size w by h, showing
 * previewText while empty. Subclasses decide which texts it accepts.
 */
abstract class AbstractTextField {
    var x = 0
    var w = 0
    var h = 0
    var previewText = ""
    /**
     * The default does nothing, so text can be set before any callback is attached.
     */
    private var changeCallback: () -> Unit = {}

    /**
     * A text the field does not accept is refused and the old one kept; any other change calls
     * the change callback.
     */
    var text = ""
        set(value) {
            if (value == field || !accepts(value)) return
            field = value
            changeCallback()
        }

    /** The text read as a number; text that is not (yet) a number, such as "" or "-", reads as 0. */
    val intValue: Int get() = text.toIntOrNull() ?: 0
    /**
     * Digits outside the type's range also read as 0; for example, "3000000000" gives 0 as
     * intValue but 3000000000 as longValue.
     */
    val longValue: Long get() = text.toLongOrNull() ?: 0L
    val floatValue: Float get() = text.toFloatOrNull() ?: 0f
    val doubleValue: Double get() = text.toDoubleOrNull() ?: 0.0

    /**
     * Only one callback is held, and setting another replaces it.
     */
    fun setChangeCallback(callback: () -> Unit) {
        changeCallback = callback
    }

    protected abstract fun accepts(text: String): Boolean
}
