package norterex;
public interface Ref2 {}
