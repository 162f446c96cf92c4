package com.alvevo.wedding.dispatch.model

/** Event-bus events of the app's screens. */

/** The chat with uid is gone (user banned or deleted). */
class ChatDeleteEvent(val uid: String)

/** Asks the open chat with uid to check whether a pay-message guide is due. */
class CheckPayMessageEvent(val uid: String?)

/** The conversation list changed. */
class ConversationChangeEvent

/** The conversation sort order changed. */
class ConversationSortEvent

/** The user's permissions (recommend and others) were fetched again. */
class PermissionGetEvent

/** A recharge page closed without paying while retention was asked for. */
class RechargeDetainEvent

/** A recharge page closed without a successful payment. */
class RechargeQuitEvent

/** Ringing and call sounds stop. */
class StopSoundEvent
