// Stand-in for Epic Fight's EpicFightDamageSource: a hit's impact.
package yesman.epicfight.world.damagesource;

public class EpicFightDamageSource {
    private final float impact;

    public EpicFightDamageSource(float impact) {
        this.impact = impact;
    }

    public float calculateImpact() {
        return this.impact;
    }
}
