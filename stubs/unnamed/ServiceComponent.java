// Stand-in for a library piece that only ComponentHolder names: a component.
package unnamed;

public interface ServiceComponent {
}
