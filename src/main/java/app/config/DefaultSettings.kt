package app.config

/** The display settings an environment starts from (AppUtils.createDisplayEnvironment). */
class DefaultSettings
