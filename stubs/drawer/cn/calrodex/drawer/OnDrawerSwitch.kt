// Replacement of the SwipeDrawer library's switch listener for this build: told when the drawer opens and closes.
package cn.calrodex.drawer

interface OnDrawerSwitch {
    fun onOpen(view: SwipeDrawer)

    fun onClose(view: SwipeDrawer)
}
