/*
 * Immutable holder pairing a payload header with its ciphertext bytes and a compression flag. The
 * array is stored as passed, not copied.
 */
package unnamed;

public final class EncodedPayload {
  public final PayloadHeader header;
  public final byte[] ciphertext;
  public final boolean compressed;

  public EncodedPayload(PayloadHeader header, byte[] ciphertext, boolean compressed) {
    this.header = header;
    this.ciphertext = ciphertext;
    this.compressed = compressed;
  }
}
