package norterex;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The svneol attribute, which keeps SVN's svn:eol-style and svn:mime-type where the text and
 * eol attributes can't express them, and the line ending conversion of content sent to SVN.
 * Its value is "EOLSTYLE,MIMETYPE", both parts percent-encoded; unset ("-svneol") means the
 * properties follow from text and eol.
 */
public final class EolConverter {

    private EolConverter() {
    }

    /**
     * The svneol value for the properties: unset when svnOnly (text and eol give them back),
     * else both values.
     */
    @NotNull
    public static AttributeValue attributeFor(@Nullable String eolStyle, @Nullable String mimeType, boolean svnOnly) {
        if (svnOnly) {
            return AttributeValue.b;
        }
        return AttributeValue.a(encode(eolStyle) + "," + encode(mimeType));
    }

    /** The svn:eol-style of an svneol value; null for none. */
    @Nullable
    public static String eolStyleOf(@Nullable AttributeValue value) {
        return part(value, 0);
    }

    /** The svn:mime-type of an svneol value; null for none. */
    @Nullable
    public static String mimeTypeOf(@Nullable AttributeValue value) {
        return part(value, 1);
    }

    /**
     * The content as SVN stores it: text files get the line endings of their eol-style (LF for
     * LF and native, CRLF, or CR); other content passes unchanged.
     */
    @NotNull
    public static InputStream wrap(@NotNull InputStream stream, @NotNull TextAttribute text, @NotNull SvnEolValue eolStyle) {
        if (text != TextAttribute.SET) {
            return stream;
        }
        switch (eolStyle) {
            case CRLF:
                return new EolOutputStream(stream, true, false);
            case CR:
                return new EolOutputStream(stream, false, true);
            case LF:
            case NATIVE:
                return new EolOutputStream(stream, false, false);
            default:
                return stream;
        }
    }

    private static String encode(String value) {
        return value == null ? "" : PathUtils.encode(value);
    }

    @Nullable
    private static String part(@Nullable AttributeValue value, int index) {
        if (value == null || value == AttributeValue.a || value == AttributeValue.b || value == AttributeValue.c) {
            return null;
        }
        String[] parts = value.a().split(",", -1);
        if (parts.length <= index || parts[index].length() == 0) {
            return null;
        }
        try {
            return URLDecoder.decode(parts[index], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
