package norterex;

/**
 * One connection of the instance server, served on its own thread.
 */
abstract class ServerTask implements Runnable {

	/**
	 * Reads the request from the connection, answers it and closes the connection.
	 */
	protected abstract void serve();

	public void run() {
		serve();
	}
}
