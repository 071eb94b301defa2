package norterex;

public class DiffInput {
}
