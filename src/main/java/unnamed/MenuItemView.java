/*
 * Contract between a menu and the view of one item: bind receives the item data, and the two
 * expanded flags decide when the view shows.
 */
package unnamed;

/**
 * A view that shows one menu item and follows the menu's expanded state.
 */
public interface MenuItemView {
    void setExpanded(boolean expanded);

    void setOnlyShowWhenExpanded(boolean onlyShowWhenExpanded);

    MenuItemData getItemData();

    void bind(MenuItemData itemData);

    void setEnabled(boolean enabled);
}
