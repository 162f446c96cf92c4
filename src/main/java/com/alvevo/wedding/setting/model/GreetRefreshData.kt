package com.alvevo.wedding.setting.model

/** Posted when the custom greetings changed and the list should reload. */
class GreetRefreshData
