package com.alvevo.wedding.home.ui

/** EventBus event: one of the user's dynamics was deleted. */
class DynamicDeleteResult
