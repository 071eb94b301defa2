/*
 * Callback that loads a value, told whether to prefer the terminal; may throw on cancellation.
 */
package norterex;

interface ValueFetcher {

  void fetch(boolean preferTerminal, LoadContext context) throws PasswordStoreCancelledException;

}
