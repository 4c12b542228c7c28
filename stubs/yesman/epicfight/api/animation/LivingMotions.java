// Stand-in for Epic Fight's LivingMotions.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    IDLE
}
