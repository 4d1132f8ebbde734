/*
 * One shared instance, INSTANCE; the private constructor stops any other from being made.
 */
package unnamed;

/** The attribute key "device_id". */
public final class DeviceIdAttribute {
    public static final DeviceIdAttribute INSTANCE = new DeviceIdAttribute();
    public final String key = "device_id";

    private DeviceIdAttribute() {
    }
}
