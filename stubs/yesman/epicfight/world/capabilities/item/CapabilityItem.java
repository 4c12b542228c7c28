// Stand-in for Epic Fight's CapabilityItem: the styles and weapon categories the callers name.
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {
    public enum Styles implements Style {
        ONE_HAND, TWO_HAND, OCHS
    }

    public enum WeaponCategories {
        SWORD
    }
}
