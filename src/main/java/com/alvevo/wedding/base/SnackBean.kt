package com.alvevo.wedding.base

/**
 * A notice shown at the top of the current screen for duration ms. bean is the IM message or toast it
 * tells of; force shows it even on screens that turn the snack bar off.
 */
class SnackBean(val duration: Int, val bean: Any?, val force: Boolean)
