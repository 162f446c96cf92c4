/*
 * Callback that receives the chosen price as an int level.
 */
package com.alvevo.wedding.setting.view

interface LinkPriceSelectListener {
    fun onPriceSelected(level: Int)
}
