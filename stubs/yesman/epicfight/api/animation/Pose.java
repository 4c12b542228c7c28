// Stand-in for Epic Fight's Pose: the joint transforms of an armature at one moment (none are kept here).
package yesman.epicfight.api.animation;

public class Pose {
    public static final Pose EMPTY_POSE = new Pose();

    public Pose() {
    }
}
