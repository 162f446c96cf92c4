package com.alvevo.wedding.config

/** Posted on the event bus once a fresh global config has been stored. */
class ConfigGetEvent
