// Stand-in for Epic Fight's EpicFightNetworkManager: hands a packet to the player's client.
package yesman.epicfight.network;

import net.minecraft.server.level.ServerPlayer;

public class EpicFightNetworkManager {
    public static void sendToPlayer(Object message, ServerPlayer player) {
        player.getReceivedPackets().add(message);
    }
}
