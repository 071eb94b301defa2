package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public interface TextCodec {

    byte[] encode(String text);

    String decode(byte[] bytes);

    String normalize(String path);

    /**
     * The working tree path of a repository path: the path as the codec writes it.
     */
    default String toPath(String path) {
        return normalize(path);
    }

    /** The same as toPath. */
    default String resolve(String path) {
        return toPath(path);
    }

    /** The same as toPath. */
    default String toCachedPath(String path) {
        return toPath(path);
    }

    default String decode2(byte[] bytes) {
        return decode(bytes);
    }

    /**
     * Reads text in the platform default charset.
     */
    default Reader openReader(InputStream in) throws IOException {
        return new InputStreamReader(in);
    }

    /**
     * Writes text in the platform default charset.
     */
    default Writer openWriter(OutputStream out) throws IOException {
        return new OutputStreamWriter(out);
    }

    /**
     * The format text is written with; null when the codec has none of its own.
     */
    default TextFormat getOptions() {
        return null;
    }

    /**
     * Performs no escaping and uses the platform default charset.
     */
    TextCodec DEFAULT = new IdentityCodec();
}
