package norterex;
public class TableSelection {}
