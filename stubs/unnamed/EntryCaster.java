// Stand-in for a library piece that only QueryFactory names: the entry caster of an insert.
package unnamed;

public interface EntryCaster {
}
