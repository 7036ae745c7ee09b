// Stand-in for Minecraft's MinecraftServer: made through spin, holds its overworld, and on each tickServer runs its tickables.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;

public abstract class MinecraftServer {
    private final Thread serverThread;
    private final List<Runnable> tickables = new ArrayList<>();
    private final ServerLevel overworld;
    private int tickCount;
    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList();

    public MinecraftServer(Thread serverThread) {
        this.serverThread = serverThread;
        this.overworld = new ServerLevel(this);
    }

    /**
     * Makes the server thread and hands it to the factory, as the game does. The stand-in leaves the thread
     * unstarted: whoever holds the server ticks it through tickServer.
     */
    public static <S extends MinecraftServer> S spin(Function<Thread, S> threadFunction) {
        Thread thread = new Thread("Server thread");
        S server = threadFunction.apply(thread);
        return server;
    }

    public void addTickable(Runnable tickable) {
        tickables.add(tickable);
    }

    /** One server tick: counts it, then runs every tickable in the order added. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        // Ignores hasTimeLeft, which the game passes to level ticking.
        tickCount++;
        for (Runnable tickable : tickables) tickable.run();
    }

    public net.minecraft.server.players.PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public Thread getRunningThread() {
        return serverThread;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Overworld only; the game lists every loaded dimension.
        return List.of(overworld);
    }

    public abstract boolean isDedicatedServer();
}
