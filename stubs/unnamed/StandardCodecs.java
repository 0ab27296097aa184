// Stand-in for Flutter's StandardMessageCodec (Flutter's Android embedding).
package unnamed;

public final class StandardCodecs implements Codec {
    public static final StandardCodecs INSTANCE = new StandardCodecs();
}
