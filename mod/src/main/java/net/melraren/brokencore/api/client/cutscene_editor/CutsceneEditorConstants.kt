package net.melraren.brokencore.api.client.cutscene_editor

import net.melraren.brokencore.api.client.gui.abstr.AbstractTextField

/**
 * Shared pieces of the editor GUIs.
 */
object CutsceneEditorConstants {
    // Partial input such as "-" or "1." is accepted so a number can be typed one key at a time.
    private val INT_TEXT = Regex("-?\\d*")
    /**
     * This also accepts "", "." and "-.", which the fields read as 0.
     */
    private val DECIMAL_TEXT = Regex("-?\\d*\\.?\\d*")

    /** A field that accepts whole numbers only. */
    fun createIntField(): AbstractTextField = object : AbstractTextField() {
        // Text the pattern rejects never reaches the field, which keeps its last accepted text.
        override fun accepts(text: String) = INT_TEXT.matches(text)
    }

    /** A field that accepts decimal numbers. */
    fun createDecimalField(): AbstractTextField = object : AbstractTextField() {
        override fun accepts(text: String) = DECIMAL_TEXT.matches(text)
    }
}
