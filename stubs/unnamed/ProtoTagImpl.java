// Stand-in for Firebase encoders' AtProtobuf.ProtobufImpl: a field's tag and int encoding.
package unnamed;

public final class ProtoTagImpl implements ProtoTag {
    public final int tag;
    public final IntEncodingMode intEncoding;

    public ProtoTagImpl(int tag, IntEncodingMode intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
