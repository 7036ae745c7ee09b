// Stand-in for NeoForge's FMLEnvironment: the physical side the loader runs as (set by StubLoader's start).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
