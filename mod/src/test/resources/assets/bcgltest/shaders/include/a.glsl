#moj_import <bcgltest:b.glsl>
float a() { return b() * 2.0; }
