/*
 * Callback contract with three no-argument notifications: state change, view recreation and item
 * selection.
 */
package unnamed;

public interface NavigationMenuListener {
    void onStateChanged();

    void onViewRecreated();

    void onItemSelected();
}
