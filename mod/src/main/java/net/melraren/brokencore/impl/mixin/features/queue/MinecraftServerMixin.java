/*
 * Attaches a WorkQueue to every MinecraftServer: it is built when the constructor finishes,
 * registered as a server tickable so the server's tick loop drives it, and handed out through the
 * MinecraftServerExt getter.
 */
package net.melraren.brokencore.impl.mixin.features.queue;

import net.minecraft.server.MinecraftServer;
import net.melraren.brokencore.api.ext.MinecraftServerExt;
import net.melraren.brokencore.api.queue.WorkQueue;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin implements MinecraftServerExt {

    @Unique private WorkQueue bc$queue;

    @Shadow
    public abstract void addTickable(Runnable tickable);

    @Inject(method = "<init>", at = @At("TAIL"))
    public void bc$init(CallbackInfo ci) {
        this.bc$queue = new WorkQueue();
        // Must follow the assignment, since the method reference binds to the queue held at this
        // moment; a null field would throw here.
        addTickable(this.bc$queue::tick);
    }

    @Override
    public @NotNull WorkQueue getBc_queue() {
        return this.bc$queue;
    }
}
