/*
 * Maps each shader stage to the GL constant used to create it; stages beyond vertex and fragment
 * come from the GL 3.2, 4.0 and 4.3 classes.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL20
import org.lwjgl.opengl.GL32
import org.lwjgl.opengl.GL40
import org.lwjgl.opengl.GL43

enum class GLShaderType(val glType: Int) {
    VERTEX(GL20.GL_VERTEX_SHADER),
    FRAGMENT(GL20.GL_FRAGMENT_SHADER),
    GEOMETRY(GL32.GL_GEOMETRY_SHADER),
    TESS_CONTROL(GL40.GL_TESS_CONTROL_SHADER),
    TESS_EVALUATION(GL40.GL_TESS_EVALUATION_SHADER),
    COMPUTE(GL43.GL_COMPUTE_SHADER),
}
