// Stand-in for Forge's EventPriority: the priority the callers name.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
