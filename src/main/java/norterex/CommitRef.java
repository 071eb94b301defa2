package norterex;
public class CommitRef {}
