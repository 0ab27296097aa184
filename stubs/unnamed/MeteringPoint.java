// Stand-in for CameraX's MeteringPoint: a normalized point and the size of its region.
package unnamed;

public final class MeteringPoint {
    public float x;
    public float y;
    public float size;
}
