/*
 * Callback with the provider whose choice changed, so the screen can read that choice.
 */
package filters;

/**
 * The filter screen, told when a page's choice changes.
 */
public interface FilterListener {
    void onFilterChanged(FilterResultProvider filterResultProvider);
}
