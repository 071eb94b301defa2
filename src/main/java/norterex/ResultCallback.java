package norterex;

/**
 * The result of a log command, applied on the event dispatch thread by execute.
 */
public interface ResultCallback extends Executable {
}
