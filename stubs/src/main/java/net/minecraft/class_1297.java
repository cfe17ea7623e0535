/* Minecraft stand-in: Entity (intermediary class_1297): id, uuid, position, names, rotation. */
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected final class_638 world;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean onGround;
    private class_4050 pose = class_4050.field_18076;
    private class_1297 vehicle;
    public int field_6012;
    public float field_6220;
    public float field_6259;
    protected float bodyYaw;
    protected float headYaw;

    public class_1297(class_638 world) {
        this.world = world;
    }

    /** getId. */
    public int method_5628() {
        return id;
    }

    /** getUuid. */
    public UUID method_5667() {
        return uuid;
    }

    /** setUuid. */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** setPosition. */
    public void method_5814(double x, double y, double z) {
        // Only the coordinates are stored, while Minecraft also moves the bounding box and the
        // block position.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** copyPositionAndRotation. */
    public void method_5878(class_1297 other) {
        method_5808(other.x, other.y, other.z, other.yaw, other.pitch);
    }

    /** squaredDistanceTo. */
    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getName: the custom name, else the entity kind. */
    public class_2561 method_5477() {
        // With no custom name, Minecraft returns the entity type's name, while this stub returns
        // the Java class's simple name.
        return customName != null ? customName : class_2561.method_43470(getClass().getSimpleName());
    }

    /** getDisplayName. */
    public class_2561 method_5476() {
        // Minecraft also adds team styling and a hover event, while this stub returns the plain
        // name.
        return method_5477();
    }

    /** getCustomName. */
    public class_2561 method_5797() {
        return customName;
    }

    /** setCustomName. */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /** setCustomNameVisible. */
    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** getVehicle. */
    public class_1297 method_5854() {
        return vehicle;
    }

    /** setPose. */
    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    /** setOnGround. */
    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /** setInvisible. */
    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    /** calculateDimensions: sizes are fixed here. */
    public void method_18382() {
    }

    /** setYaw. */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** setPitch. */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** setBodyYaw. */
    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }

    /** setHeadYaw. */
    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    /** getRegistryManager. */
    public class_5455 method_56673() {
        return world.method_30349();
    }
}
