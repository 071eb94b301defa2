package norterex;

/**
 * Values of svn:eol-style. The *_OR_UNSET values stand for a choice that depends on a setting:
 * resolve gives the style when unspecified files get native line endings, else UNSET.
 */
public enum SvnEolValue {
    UNSET(null),
    LF("LF"),
    CR("CR"),
    CRLF("CRLF"),
    NATIVE("native"),
    NATIVE_OR_UNSET(null),
    LF_OR_UNSET(null),
    CRLF_OR_UNSET(null);

    private final String value;

    SvnEolValue(String value) {
        this.value = value;
    }

    /** The property value; null for UNSET and the undecided values. */
    public String getValue() {
        return value;
    }

    /** True for the values whose SVN side depends on the setting resolve takes. */
    public boolean isUndecided() {
        return this == NATIVE_OR_UNSET || this == LF_OR_UNSET || this == CRLF_OR_UNSET;
    }

    public SvnEolValue resolve(boolean unspecifiedToNativeEol) {
        switch (this) {
            case NATIVE_OR_UNSET:
                return unspecifiedToNativeEol ? NATIVE : UNSET;
            case LF_OR_UNSET:
                return unspecifiedToNativeEol ? LF : UNSET;
            case CRLF_OR_UNSET:
                return unspecifiedToNativeEol ? CRLF : UNSET;
            default:
                return this;
        }
    }

    /** The value of a property text; null and unknown texts give UNSET. */
    public static SvnEolValue parse(String property) {
        if (property == null) {
            return UNSET;
        }
        final String text = property.trim();
        for (SvnEolValue eol : values()) {
            if (eol.value != null && eol.value.equalsIgnoreCase(text)) {
                return eol;
            }
        }
        return UNSET;
    }

    /** True for no property at all and for the four values SVN knows. */
    public static boolean isKnown(String property) {
        return property == null || parse(property) != UNSET;
    }
}
