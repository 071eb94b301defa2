/*
 * Output sink that discards standard output lines and sends each error line to the shared command
 * logger at info level. Both methods reject a null line with IllegalArgumentException.
 */
package norterex;

final class CommandErrorLogger implements CommandOutput {
    @Override
    public void printOut(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    public void printErr(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        CommandOutput.commandLog.info(line);
    }
}
