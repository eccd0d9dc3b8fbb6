/*
 * Builds and updates a text action-mode menu from four optional callbacks, with one menu entry per
 * callback that is set. onCreateActionMode adds entries for the callbacks set at that moment.
 * onPrepareActionMode adds or removes entries to match the current callbacks. onActionItemClicked
 * runs the callback for the clicked id and finishes the mode.
 */
package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class TextActionModeCallback(val onHide: () -> Unit) {
    var menuType: MenuType = MenuType.Hidden

    var onCopy: (() -> Unit)? = null

    var onPaste: (() -> Unit)? = null

    var onCut: (() -> Unit)? = null

    var onSelectAll: (() -> Unit)? = null

    fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        val id = item.itemId

        // Each branch uses a safe call, so a known id whose callback has since been cleared still
        // counts as handled and still finishes the mode.
        when (id) {
            MenuItemOption.Copy.id -> onCopy?.invoke()
            MenuItemOption.Paste.id -> onPaste?.invoke()
            MenuItemOption.Cut.id -> onCut?.invoke()
            MenuItemOption.SelectAll.id -> onSelectAll?.invoke()
            // Didn't handle item.
            else -> return false
        }

        mode?.finish()
        return true
    }

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?) {
        // Unlike onPrepareActionMode, which returns false on null, a null menu or mode here throws
        // IllegalArgumentException.
        menu ?: throw IllegalArgumentException("onCreateActionMode requires a non-null menu")
        mode ?: throw IllegalArgumentException("onCreateActionMode requires a non-null mode")

        if (onCopy != null) menu.addMenuItem(MenuItemOption.Copy)
        if (onPaste != null) menu.addMenuItem(MenuItemOption.Paste)
        if (onCut != null) menu.addMenuItem(MenuItemOption.Cut)
        if (onSelectAll != null) menu.addMenuItem(MenuItemOption.SelectAll)
    }

    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode ?: return false
        menu ?: return false

        menu.updateMenuItem(MenuItemOption.Copy, onCopy)
        menu.updateMenuItem(MenuItemOption.Paste, onPaste)
        menu.updateMenuItem(MenuItemOption.Cut, onCut)
        menu.updateMenuItem(MenuItemOption.SelectAll, onSelectAll)

        return true
    }

    companion object {
        /**
         * Looks up the item before changing it, so repeated prepare calls never add an entry twice
         * and never try to remove a missing one.
         */
        fun Menu.updateMenuItem(item: MenuItemOption, action: (() -> Unit)?) {
            if (action != null && this.findItem(item.id) == null) {
                addMenuItem(item)
            } else if (action == null && this.findItem(item.id) != null) {
                this.removeItem(item.id)
            }
        }

        fun Menu.addMenuItem(item: MenuItemOption) {
            // All entries use group 0, and the order value sorts them as Copy, Paste, Cut, Select
            // All, whatever order they are added in.
            this
                .add(0, item.id, item.order, item.titleResource)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * id is both the menu item id and the value matched in onActionItemClicked, so the four ids
     * must stay distinct.
     */
    enum class MenuItemOption(
        val id: Int,
        val titleResource: Int,
        val order: Int
    ) {
        Copy(0, android.R.string.copy, 0),
        Paste(1, android.R.string.paste, 1),
        Cut(2, android.R.string.cut, 2),
        SelectAll(3, android.R.string.selectAll, 3)
    }
}
