package app.fontres

typealias FontFamilyEntry = androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
