/*
 * Provides a single shared encoder instance; loading the class registers three field descriptors
 * tagged 1, 2 and 3 with default integer encoding, while encode rejects every value.
 */
package unnamed;

public final class EncoderRegistry implements ValueEncoder {
    public static final EncoderRegistry INSTANCE;

    static {
        INSTANCE = new EncoderRegistry();
        DescriptorSink.register(EncodingSupport.describeField(ProtoTag.class, new ProtoTagImpl(1, IntEncodingMode.DEFAULT)));
        DescriptorSink.register(EncodingSupport.describeField(ProtoTag.class, new ProtoTagImpl(2, IntEncodingMode.DEFAULT)));
        DescriptorSink.register(EncodingSupport.describeField(ProtoTag.class, new ProtoTagImpl(3, IntEncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        // Every call throws whatever unsupportedValue builds for the value, so no output is ever
        // written.
        throw EncodingSupport.unsupportedValue(value);
    }
}
