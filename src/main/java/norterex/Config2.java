package norterex;
public class Config2 {}
