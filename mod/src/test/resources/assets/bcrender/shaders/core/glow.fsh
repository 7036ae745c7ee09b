#version 150

uniform float GlowStrength;
uniform vec3 GlowTint;
out vec4 fragColor;

void main() {
    fragColor = vec4(GlowTint * GlowStrength, 1.0);
}
