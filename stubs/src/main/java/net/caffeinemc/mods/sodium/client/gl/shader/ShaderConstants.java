// Stand-in for Sodium's ShaderConstants: the #define lines a chunk shader is compiled with.
package net.caffeinemc.mods.sodium.client.gl.shader;

import java.util.ArrayList;
import java.util.List;

public class ShaderConstants {
    private final List<String> defines;

    private ShaderConstants(List<String> defines) {
        this.defines = List.copyOf(defines);
    }

    public List<String> getDefineStrings() {
        return defines;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> defines = new ArrayList<>();

        public Builder add(String name) {
            defines.add("#define " + name);
            return this;
        }

        public ShaderConstants build() {
            return new ShaderConstants(defines);
        }
    }
}
