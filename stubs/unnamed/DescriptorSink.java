// Stand-in for Firebase encoders' FieldDescriptor registry.
package unnamed;

import java.util.ArrayList;

public abstract class DescriptorSink {
    public static final ArrayList<Object> descriptors = new ArrayList<>();

    public static void register(Object descriptor) {
        descriptors.add(descriptor);
    }
}
