package norterex;
public abstract class GitCommand {}
