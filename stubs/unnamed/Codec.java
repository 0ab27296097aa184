// Stand-in for Flutter's MessageCodec (Flutter's Android embedding).
package unnamed;

public interface Codec {
}
