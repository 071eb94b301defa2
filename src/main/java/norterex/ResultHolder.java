package norterex;
public class ResultHolder {}
