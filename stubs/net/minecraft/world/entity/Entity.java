// Stand-in for Minecraft 1.20.1's Entity: level, position, motion, ground, water and sprint state, tick count.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int tickCount;
    public boolean hasImpulse;
    public boolean hurtMarked;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean wasTouchingWater;
    private boolean sprinting;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    /**
     * Only the coordinates are stored in this stub; Minecraft's setPos also moves the entity's
     * bounding box to the new position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isInWater() {
        return this.wasTouchingWater;
    }

    /** The host's fluid update sets this; the stand-in lets the caller set it. */
    public void setInWater(boolean inWater) {
        this.wasTouchingWater = inWater;
    }

    public boolean isSprinting() {
        return this.sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }
}
