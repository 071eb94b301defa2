package norterex;

public interface ResultListener
{
    void onResult(final Result result);
}
