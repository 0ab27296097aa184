// Stand-in for a library internal that only DelegatingCallback names: a function of a Long.
package unnamed;

public interface LongMapper {
    Object map(Long value);
}
