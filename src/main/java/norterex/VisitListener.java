package norterex;
public interface VisitListener {}
