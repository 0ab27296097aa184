// Stand-in for CameraX's FocusMeteringAction and its Builder: a metering point, its modes, and the auto-cancel delay.
package unnamed;

public final class FocusMeteringRequest {
    public final MeteringPoint point;
    public final int mode;
    public long autoCancelMs;

    public FocusMeteringRequest(MeteringPoint point, int mode) {
        this.point = point;
        this.mode = mode;
    }

    /** Builds the action from its builder. */
    public FocusMeteringRequest(FocusMeteringRequest builder) {
        this(builder.point, builder.mode);
        this.autoCancelMs = builder.autoCancelMs;
    }
}
