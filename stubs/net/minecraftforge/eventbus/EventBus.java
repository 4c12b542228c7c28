// Stand-in for Forge's EventBus: keeps the listeners and hands each posted event to those of its type.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Listener<?>> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        // Priority and receiveCancelled are ignored, so listeners run in the order added; Forge
        // orders them by priority.
        this.listeners.add(new Listener<>(eventType, consumer));
    }

    @Override
    public void post(Event event) {
        for (Listener<?> listener : List.copyOf(this.listeners)) {
            listener.accept(event);
        }
    }

    private record Listener<T extends Event>(Class<T> eventType, Consumer<T> consumer) {
        void accept(Event event) {
            if (this.eventType.isInstance(event)) {
                this.consumer.accept(this.eventType.cast(event));
            }
        }
    }
}
