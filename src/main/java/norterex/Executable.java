package norterex;
public interface Executable {}
