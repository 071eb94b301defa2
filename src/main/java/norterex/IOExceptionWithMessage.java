/*
 * An IOException subclass that keeps a message string in its own field.
 */
package norterex;

import java.io.IOException;

final class IOExceptionWithMessage extends IOException {

    final String message;

    IOExceptionWithMessage(String message) {
        this.message = message;
    }
}
