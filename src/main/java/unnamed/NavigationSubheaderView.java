/*
 * A navigation menu subheader row that inflates a layout holding one label and shows the bound
 * menu item's title. It hides itself when the item is invisible, or when it is marked to appear
 * only while expanded and the menu is collapsed. setExpanded, setOnlyShowWhenExpanded and bind
 * each recompute visibility, while the check, icon, title and enable setters do nothing. A color
 * set through setTextColor is reapplied after later text appearance changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.turanjo.rider.R;

public final class NavigationSubheaderView extends FrameLayout implements MenuItemView {
    public boolean isExpanded;
    public MenuItemData itemData;
    public final TextView labelView;
    /**
     * When true, the row is shown only while isExpanded is also true.
     */
    public boolean onlyShowWhenExpanded;
    /**
     * Kept so setTextAppearance can reapply it after the appearance resets the label color.
     */
    public ColorStateList textColor;

    public NavigationSubheaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.m3_navigation_menu_subheader, this, true);
        this.labelView = findViewById(R.id.navigation_menu_subheader_label);
    }

    public final void updateVisibility() {
        // Before bind, itemData is null and visibility is left untouched. For example, a visible
        // item with onlyShowWhenExpanded true and isExpanded false gives GONE.
        if (this.itemData != null) {
            setVisibility((!this.itemData.isVisible() || (!this.isExpanded && this.onlyShowWhenExpanded)) ? View.GONE : View.VISIBLE);
        }
    }

    public void setChecked(boolean z) {
    }

    public void setCheckable(boolean z) {
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
        updateVisibility();
    }

    @Override
    public void setOnlyShowWhenExpanded(boolean onlyShowWhenExpanded) {
        this.onlyShowWhenExpanded = onlyShowWhenExpanded;
        updateVisibility();
    }

    public void setTitle(CharSequence charSequence) {
    }

    @Override
    public MenuItemData getItemData() {
        return this.itemData;
    }

    @Override
    public final void bind(MenuItemData menuItemData) {
        this.itemData = menuItemData;
        // The bound item is forced to non-checkable.
        menuItemData.setCheckable(false);
        // The label text is set only here, since setTitle does nothing.
        this.labelView.setText(menuItemData.title);
        updateVisibility();
    }

    public void setIcon(Drawable drawable) {
    }

    @Override
    public void setEnabled(boolean z) {
    }

    public void setTextAppearance(int resId) {
        this.labelView.setTextAppearance(resId);
        if (this.textColor != null) {
            this.labelView.setTextColor(this.textColor);
        }
    }

    public void setTextColor(ColorStateList colorStateList) {
        this.textColor = colorStateList;
        // Null clears the stored color but leaves the label's current color in place.
        if (colorStateList != null) {
            this.labelView.setTextColor(this.textColor);
        }
    }
}
