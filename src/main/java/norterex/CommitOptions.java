package norterex;
public class CommitOptions {}
