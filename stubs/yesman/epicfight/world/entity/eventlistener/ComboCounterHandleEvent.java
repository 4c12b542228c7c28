// Stand-in for Epic Fight's ComboCounterHandleEvent: what set a combo counter.
package yesman.epicfight.world.entity.eventlistener;

public class ComboCounterHandleEvent {
    public enum Causal {
        BASIC_ATTACK_COUNT
    }
}
