#version 150
// Stand-in for Sodium's chunk fragment shader: samples the block atlas, discarding clear fragments when asked to.

uniform sampler2D u_BlockTex;
in vec2 v_TexCoord;
out vec4 fragColor;

void main() {
    fragColor = texture(u_BlockTex, v_TexCoord);
#ifdef USE_FRAGMENT_DISCARD
    if (fragColor.a < 0.5) discard;
#endif
}
