// Stand-in for Epic Fight's Style: the way a weapon is held.
package yesman.epicfight.world.capabilities.item;

public interface Style {
}
