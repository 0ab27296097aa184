// Stand-in for a library piece that only QueryFactory names: the mode of a query.
package unnamed;

public enum RequestMode {
    DEFAULT
}
