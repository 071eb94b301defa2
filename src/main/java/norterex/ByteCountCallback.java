package norterex;

/**
 * Told the running total of bytes a transfer has received.
 */
public interface ByteCountCallback {

	void onBytes(long bytesReceived);
}
