/*
 * Process-wide atomic counter starting at zero, shared through a single static field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class IdCounter {
    public static final AtomicLong counter = new AtomicLong(0);
}
