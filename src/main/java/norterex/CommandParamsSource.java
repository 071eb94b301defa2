package norterex;

/**
 * A CommandParamsFactory of the clone command.
 */
public interface CommandParamsSource extends CommandParamsFactory {
}
