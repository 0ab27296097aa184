/*
 * Enumerates six states: initializing, idling, disabled, enabled, and encoder or source error.
 */
package unnamed;

public enum EncoderState {
    INITIALIZING,
    IDLING,
    DISABLED,
    ENABLED,
    ERROR_ENCODER,
    ERROR_SOURCE
}
