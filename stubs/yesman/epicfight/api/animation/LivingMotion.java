// Stand-in for Epic Fight's LivingMotion: a state of movement that an animation can stand for.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}
