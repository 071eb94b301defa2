package norterex;

import java.io.IOException;

/**
 * The bytes of a text cannot be decoded in its encoding.
 */
public class MalformedException extends IOException {

	public MalformedException(String message, Throwable cause) {
		super(message, cause);
	}
}
