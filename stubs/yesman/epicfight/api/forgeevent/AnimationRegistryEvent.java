// Stand-in for Epic Fight's AnimationRegistryEvent: posted on the mod bus; each mod builds its animations for its namespace.
package yesman.epicfight.api.forgeevent;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;

public class AnimationRegistryEvent extends Event {
    public void newBuilder(String namespace, Consumer<AnimationBuilder> task) {
        task.accept(new AnimationBuilder(namespace, task));
    }
}
