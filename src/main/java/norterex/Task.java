package norterex;
public interface Task {}
