package norterex;

/**
 * Forwards each accept check to the wrapped ReadFilter.
 */
final class FilterAdapter
implements Acceptor {
  final ReadFilter filter;

  FilterAdapter(ReadFilter filter) {
    this.filter = filter;
  }

  public boolean accept() {
    return filter.accept();
  }
}
