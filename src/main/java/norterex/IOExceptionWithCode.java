/*
 * Wraps an IOException with the same message and cause and attaches an integer code read through
 * getCode.
 */
package norterex;

import java.io.IOException;

public final class IOExceptionWithCode extends IOException {

    private final int code;

    IOExceptionWithCode(IOException source, int code) {
        super(source.getMessage(), source);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
