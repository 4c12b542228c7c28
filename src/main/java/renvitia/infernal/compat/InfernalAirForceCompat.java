/*
 * Delegates to AirBasicAttackCompat.isInfernalAirborne to decide whether a player's attack is
 * forced executable.
 */
package renvitia.infernal.compat;

public final class InfernalAirForceCompat {
    private InfernalAirForceCompat() {
    }

    public static boolean shouldForceExecutable(Object epicPlayer) {
        return AirBasicAttackCompat.isInfernalAirborne(epicPlayer);
    }
}
