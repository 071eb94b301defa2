package norterex;

/**
 * Raised when a text is not well-formed XML.
 */
public class XmlException extends ReadException {

  public XmlException(String message) {
    super(message);
  }

  public XmlException(String message, Throwable cause) {
    super(message, cause);
  }
}
