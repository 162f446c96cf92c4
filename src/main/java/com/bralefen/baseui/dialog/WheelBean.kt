package com.bralefen.baseui.dialog

/** The choices of one wheel picker and the one selected. */
class WheelBean(val items: Array<String>, val selectedIndex: Int)
