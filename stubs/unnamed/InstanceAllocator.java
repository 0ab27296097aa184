// Stand-in for a Gson internal: UnsafeAllocator, which makes an instance without calling a constructor (none here).
package unnamed;

public class InstanceAllocator {
    public static final InstanceAllocator shared = new InstanceAllocator();

    public Object allocate(Class type) throws Exception {
        throw new UnsupportedOperationException("Cannot allocate " + type);
    }
}
