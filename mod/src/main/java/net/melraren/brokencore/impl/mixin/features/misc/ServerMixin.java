/*
 * At the return of MinecraftServer.spin, reads the newly created server from its local variable
 * through MixinExtras' @Local and, if it is a dedicated server, stores it with
 * SideUtil.setMC_DEDICATED_SERVER.
 */
package net.melraren.brokencore.impl.mixin.features.misc;

import com.llamalad7.mixinextras.sugar.Local;

import java.util.function.Function;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.melraren.brokencore.api.dsl.SideUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public class ServerMixin {
    @Inject(method = "spin", at = @At("RETURN"))
    private static <S extends MinecraftServer>
      void bc$getServer(Function<Thread, S> threadFunction, CallbackInfoReturnable<S> cir, @Local S server){
        // Other server types, such as a client's integrated server, leave the stored value
        // unchanged.
        if(server instanceof DedicatedServer){
            SideUtil.setMC_DEDICATED_SERVER(server);
        }
    }
}
