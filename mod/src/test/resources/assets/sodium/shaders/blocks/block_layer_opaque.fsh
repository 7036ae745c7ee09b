#version 150
// Sodium's chunk fragment shader as a shader pack would give it, declaring the bcrender:glow layer's uniforms.

uniform sampler2D u_BlockTex;
uniform sampler2D GlowMask;
uniform float GlowStrength;
uniform vec3 GlowTint;
in vec2 v_TexCoord;
out vec4 fragColor;

void main() {
    fragColor = texture(u_BlockTex, v_TexCoord) * texture(GlowMask, v_TexCoord) + vec4(GlowTint * GlowStrength, 0.0);
}
