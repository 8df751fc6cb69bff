package app.zones

/** The role R8 gave the settings holder's type; it adds no members. */
interface ViewTranslationUtils
