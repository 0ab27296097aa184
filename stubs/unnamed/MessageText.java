// Stand-in for a compiler-outlined string helper of the libraries: a prefix followed by a number.
package unnamed;

public final class MessageText {
    public static String withValue(int value, String prefix) {
        return prefix + value;
    }
}
