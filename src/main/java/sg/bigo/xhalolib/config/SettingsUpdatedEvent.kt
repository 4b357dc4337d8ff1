package sg.bigo.xhalolib.config

/**
 * An event to notify us settings has updated.
 */
class SettingsUpdatedEvent
