package norterex;
public interface LogHost {}
