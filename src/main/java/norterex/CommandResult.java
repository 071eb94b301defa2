package norterex;
public interface CommandResult {}
