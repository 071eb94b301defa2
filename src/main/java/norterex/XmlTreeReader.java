/*
 * Parses an XML stream with the JDK DOM parser and copies the result into an XmlElement tree
 * wrapped in a HostingResponse. parse configures a builder that is not namespace aware, has secure
 * processing on and resolves external entities without fetching them, then hands the document
 * element to convert, which recurses over child elements. Parser setup, syntax and read failures
 * each surface as an XmlException with the cause kept.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXException;

/**
 * Parses an XML stream with the JDK's DOM parser into an XmlElement tree.
 */
public final class XmlTreeReader {

  private final InputStream in;
  private final boolean keepWhitespace;

  /**
   * @param keepWhitespace whether text consisting only of whitespace is kept in elements that
   *                       also hold child elements
   */
  public XmlTreeReader(InputStream in, boolean keepWhitespace) {
    if (in == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.in = in;
    this.keepWhitespace = keepWhitespace;
  }

  public HostingResponse parse() throws XmlException {
    final Element root;
    try {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setExpandEntityReferences(false);
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      final DocumentBuilder builder = factory.newDocumentBuilder();
      // No external DTDs are fetched.
      builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
      root = builder.parse(in).getDocumentElement();
    } catch (ParserConfigurationException e) {
      throw new XmlException("XML parser not available", e);
    } catch (SAXException e) {
      throw new XmlException("Malformed XML: " + e.getMessage(), e);
    } catch (IOException e) {
      throw new XmlException("Can't read XML: " + e.getMessage(), e);
    }
    // getDocumentElement can return null for a document without an element, which is reported here
    // instead of being passed on.
    if (root == null) {
      throw new XmlException("XML document without root element");
    }
    return new HostingResponse(convert(root));
  }

  private XmlElement convert(Element element) {
    final XmlElement result = new XmlElement(element.getTagName());
    final NamedNodeMap attributes = element.getAttributes();
    // Attributes are copied in the order of the DOM map under their raw node names, including any
    // prefix, since namespace handling is off.
    for (int i = 0; i < attributes.getLength(); i++) {
      final Node attribute = attributes.item(i);
      result.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
    }

    final StringBuilder text = new StringBuilder();
    boolean hasChildElements = false;
    // Text and CDATA pieces are joined into one string; comments, processing instructions and
    // other node types are skipped.
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      switch (child.getNodeType()) {
        case Node.ELEMENT_NODE:
          hasChildElements = true;
          result.addChild(convert((Element) child));
          break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
          text.append(child.getNodeValue());
          break;
        default:
          break;
      }
    }
    // Indentation between child elements is not text.
    if (text.length() > 0 && (keepWhitespace || !hasChildElements || text.toString().trim().length() > 0)) {
      result.setText(text.toString());
    }
    return result;
  }
}
