// Stand-in for a Gson internal: ObjectConstructor, which makes instances for the reflective adapter.
package unnamed;

public interface InstanceFactory {
    Object createInstance();
}
