package norterex;
public class SvnRevision {}
