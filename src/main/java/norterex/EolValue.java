/*
 * Converts end-of-line values to and from JGit's AttributeValue, with attributeName supplying the
 * text for the LF and CRLF constants.
 */
package norterex;

import org.eclipse.jgit.attributes.AttributeValue;

public enum EolValue {
    SET("set"),
    UNDEF("undef"),
    LF("lf"),
    CRLF("crlf"),
    UNSET("unset");

    private final String attributeName;

    private EolValue(String attributeName) {
        this.attributeName = attributeName;
    }

    public static AttributeValue toAttributeValue(EolValue eol) {
        if (eol == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // UNDEF becomes null, UNSET becomes AttributeValue.b and SET becomes AttributeValue.a.
        // Only LF and CRLF reach the last line, where AttributeValue.a is built from "lf" or
        // "crlf".
        switch (eol) {
            case UNDEF: {
                return null;
            }
            case UNSET: {
                return AttributeValue.b;
            }
            case SET: {
                return AttributeValue.a;
            }
        }
        return AttributeValue.a(eol.attributeName);
    }

    /**
     * Null and AttributeValue.b give UNDEF, and AttributeValue.a gives SET. Other values are
     * compared with "lf" and "crlf" ignoring case, so "LF" gives LF, and any other text gives
     * UNDEF rather than an error.
     */
    public static EolValue fromAttributeValue(AttributeValue attribute) {
        EolValue result;
        if (attribute == null) {
            result = UNDEF;
            if (result != null) {
                return result;
            }
        } else if (attribute == AttributeValue.a) {
            result = SET;
            if (result != null) {
                return result;
            }
        } else if (attribute == AttributeValue.b) {
            result = UNDEF;
            if (result != null) {
                return result;
            }
        } else if (attribute.a().equalsIgnoreCase(LF.attributeName)) {
            result = LF;
            if (result != null) {
                return result;
            }
        } else if (attribute.a().equalsIgnoreCase(CRLF.attributeName)) {
            result = CRLF;
            if (result != null) {
                return result;
            }
        } else {
            result = UNDEF;
            if (result != null) {
                return result;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
