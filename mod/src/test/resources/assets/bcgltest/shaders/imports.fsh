#version 150
#moj_import <bcgltest:a.glsl>
#moj_import <bcgltest:b.glsl>
out vec4 o;
void main() { o = vec4(a() + b()); }
