// Stand-in for Minecraft 1.20.1's ServerPlayer: records the packets sent to its client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<Object> receivedPackets = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public List<Object> getReceivedPackets() {
        return this.receivedPackets;
    }
}
