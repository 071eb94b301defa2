package norterex;
public interface Event {}
