package norterex;
public class Target {}
