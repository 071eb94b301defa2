/*
 * Accepts a value, cast to String, only when it has no '/': "open" passes, but "dir/open" fails.
 */
package norterex;

class SimpleNameFilter extends Filter2 {
    SimpleNameFilter(CommandCompleter completer) {
        this.completer = completer;
    }

    protected boolean isSimpleName(String name) {
        return name.indexOf('/') < 0;
    }

    @Override
    protected boolean accept(Object o) {
        String name = (String) o;
        return this.isSimpleName(name);
    }

    final CommandCompleter completer;
}
