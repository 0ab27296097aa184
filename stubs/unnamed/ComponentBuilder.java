// Stand-in for a library piece that only ComponentHolder names: the builder of the components.
package unnamed;

public class ComponentBuilder {
    public Object service;
    public Object storage;
    public Object dispatcher;
    public Object data;
    public Object view;
    public Object jobs;
}
