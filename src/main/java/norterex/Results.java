package norterex;
public class Results {}
