/*
 * A CameraFilter that narrows a camera list to the ones whose id matches the TaskHandle's stored
 * id, picked by kind. The id is read on each filter call, so later changes to the holder count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

/**
 * Keeps the camera whose id is the holder's ultrawideId (kind 0) or mainId (kind 1).
 */
public final class LensIdFilter implements CameraFilter {
    public final TaskHandle taskHandle;
    public final int kind;

    public LensIdFilter(TaskHandle taskHandle, int kind) {
        this.taskHandle = taskHandle;
        this.kind = kind;
    }

    @Override
    public final List filter(List cameras) {
        String id = this.kind == 0 ? this.taskHandle.ultrawideId : this.taskHandle.mainId;
        ArrayList kept = new ArrayList();
        for (Object camera : cameras) {
            // Unwrapped only to read cameraId; the kept entry is the original descriptor. No match
            // gives an empty list.
            CameraDetails details = (CameraDetails) CameraUnwrapper.unwrap((CameraDescriptor) camera, Reflection.getOrCreateKotlinClass(CameraDetails.class));
            if (details.cameraId.equals(id)) {
                kept.add(camera);
            }
        }
        return kept;
    }
}
