// Stand-in for a library piece that only EncodedPayload names: the header of an encoded payload.
package unnamed;

public interface PayloadHeader {
}
