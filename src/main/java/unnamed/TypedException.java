/*
 * Checked exception carrying a message plus the ErrorType that classifies it.
 */
package unnamed;

public final class TypedException extends Exception {
  public final ErrorType info;

  public TypedException(String body, ErrorType type) {
    super(body);
    this.info = type;
  }
}
