package net.zalmevex.android.feature.starttracking.choose_country

/** The country list's adapter (query, all and filtered countries). */
typealias ChooseCountryAdapter = country.chooser.CountryAdapter
