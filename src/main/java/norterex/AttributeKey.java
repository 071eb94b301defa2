/*
 * Pairs a text value with an eol value so that both together key a map; equals compares each part
 * with ==, and the hash is text's hash times 31 plus eol's.
 */
package norterex;

/**
 * A git text and eol attribute pair, as a map key.
 */
public final class AttributeKey {

    private final TextAttribute text;
    private final EolValue eol;

    public AttributeKey(TextAttribute text, EolValue eol) {
        this.text = text;
        this.eol = eol;
    }

    public TextAttribute getText() {
        return text;
    }

    public EolValue getEol() {
        return eol;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeKey && text == ((AttributeKey) o).text && eol == ((AttributeKey) o).eol;
    }

    @Override
    public int hashCode() {
        // Neither part may be null here, or hashing throws a NullPointerException.
        return text.hashCode() * 31 + eol.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeKey{text=" + text + ", eol=" + eol + '}';
    }
}
