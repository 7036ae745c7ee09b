#version 150
// Stand-in for Sodium's chunk vertex shader: places the vertex and passes its texture coordinate on.

in vec3 a_Position;
in vec2 a_TexCoord;
out vec2 v_TexCoord;

void main() {
    v_TexCoord = a_TexCoord;
    gl_Position = vec4(a_Position, 1.0);
}
