/*
 * A plain Item subclass with no behavior of its own.
 */
package renvitia.infernal.world.item;

import net.minecraft.world.item.Item;

/** The Infernal Gainer gauntlet. */
public class InfernalGainerItem extends Item {
    public InfernalGainerItem(Properties properties) {
        super(properties);
    }
}
