/*
 * Mutable settings of one menu item, handed to a MenuItemView's bind. Fields are public; the
 * accessors only read visible and write checkable.
 */
package unnamed;

/**
 * A menu item as a caller sets it up: its title, whether it shows, whether it can be checked.
 */
public class MenuItemData {
    public CharSequence title;
    /** Items show unless a caller hides them. */
    public boolean visible = true;
    public boolean checkable;

    public boolean isVisible() {
        return visible;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
