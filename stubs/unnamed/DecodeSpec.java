// Stand-in for a library piece that only QueryFactory names: the type token to decode into.
package unnamed;

public interface DecodeSpec {
}
