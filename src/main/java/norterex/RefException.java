package norterex;
public class RefException extends Exception {}
