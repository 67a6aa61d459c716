// Stand-in for Minecraft's Entity (no registry serves Minecraft): position, rotation, motion, bounding box,
// persistent data, air supply, and the state flags the game would derive from the world ("ground", "water",
// "underwater", "lava", "fire", "passenger", "sprinting", "swimming", ...), which the host sets directly.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int tickCount;
    private final Level level;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final Set<String> states = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private int airSupply = 300;

    public Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /**
     * Generic here so that the mod's Java 21 code compiles on Java 17: a ServerPlayer's level is passed where a
     * ServerLevel is wanted, and also tested with {@code instanceof ServerLevel}.
     */
    @SuppressWarnings("unchecked")
    public <L extends Level> L level() {
        return (L) level;
    }

    public void setState(String state, boolean on) {
        if (on) {
            states.add(state);
        } else {
            states.remove(state);
        }
    }

    public boolean hasState(String state) {
        return states.contains(state);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public Vec3 getEyePosition() {
        return position.add(new Vec3(0.0, eyeHeight, 0.0));
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2.0, position.y, position.z - width / 2.0,
                position.x + width / 2.0, position.y + height, position.z + width / 2.0);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Turns to face the point (yaw 0 looks along +z, pitch up is negative). */
    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(getEyePosition());
        // Unlike the game, this does not wrap the yaw into -180..180. A target toward -x and
        // slightly toward -z gives about -180 - 90 = -270, where the game gives 90.
        yRot = (float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0);
        xRot = (float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)));
    }

    /**
     * Ignores partialTick, which the game uses to interpolate rotation between ticks.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = -Math.toRadians(yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isAlive() {
        // Always true here. In the game this turns false once the entity is removed.
        return true;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean onGround() {
        return hasState("ground");
    }

    public boolean isInWater() {
        return hasState("water") || hasState("underwater");
    }

    public boolean isUnderWater() {
        return hasState("underwater");
    }

    public boolean isInWaterOrRain() {
        return isInWater() || level.isRainingAt(blockPosition());
    }

    public boolean isInLava() {
        return hasState("lava");
    }

    public boolean isOnFire() {
        return hasState("fire");
    }

    public boolean isPassenger() {
        return hasState("passenger");
    }

    public boolean isSprinting() {
        return hasState("sprinting");
    }

    public boolean isSwimming() {
        return hasState("swimming");
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        airSupply = air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    /**
     * Does nothing, whereas the game plays the sound at the entity for nearby players.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }
}
