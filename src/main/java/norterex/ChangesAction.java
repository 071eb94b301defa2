package norterex;
public abstract class ChangesAction {}
