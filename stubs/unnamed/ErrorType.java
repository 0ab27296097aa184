// Stand-in for a library piece that only TypedException names: the error type it carries.
package unnamed;

public interface ErrorType {
}
