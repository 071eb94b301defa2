package norterex;
public class RemoteBranch {}
