// Stand-in for a library internal that only DelegatingCallback names: a handler of one value.
package unnamed;

public interface ValueHandler {
    void handle(Object message);
}
