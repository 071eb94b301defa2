package norterex;

/**
 * A read of a text was stopped, by its filter or because the bytes do not fit the encoding.
 */
public class ReadCancelledException extends Exception {

	public ReadCancelledException() {
		super("read cancelled");
	}
}
