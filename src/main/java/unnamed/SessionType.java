/*
 * Lists three session kinds as plain constants with no extra data.
 */
package unnamed;

public enum SessionType {
    SESSION_CONFIG,
    DEFAULT,
    CAMERA2_CAMERA_CONTROL
}
