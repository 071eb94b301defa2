package norterex;

import org.eclipse.jgit.attributes.AttributeValue;

/**
 * Values of the git "text" attribute: set, unset ("-text"), auto, or not given (UNDEF).
 */
public enum TextAttribute {
    UNSET,
    SET,
    AUTO,
    UNDEF;

    /** UNDEF gives null, meaning no value; AUTO becomes text=auto. */
    public static AttributeValue toAttributeValue(TextAttribute text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        switch (text) {
            case UNDEF:
                return null;
            case UNSET:
                return AttributeValue.b;
            case SET:
                return AttributeValue.a;
            default:
                return AttributeValue.a("auto");
        }
    }

    /** null and unrecognised values give UNDEF. */
    public static TextAttribute fromAttributeValue(AttributeValue attribute) {
        if (attribute == null) {
            return UNDEF;
        }
        if (attribute == AttributeValue.a) {
            return SET;
        }
        if (attribute == AttributeValue.b) {
            return UNSET;
        }
        if (attribute.a().equalsIgnoreCase("auto")) {
            return AUTO;
        }
        return UNDEF;
    }
}
