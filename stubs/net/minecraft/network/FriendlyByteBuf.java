// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: the arguments of a skill cast, which the callers never read.
package net.minecraft.network;

public class FriendlyByteBuf {
}
