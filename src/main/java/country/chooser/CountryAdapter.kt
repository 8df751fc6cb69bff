/*
 * Binds the picker's country rows: each position in filteredCountries gets a flag loaded through
 * Glide, the name, an optional "+code" line and, when no search is active, a letter header. The
 * fragment owns the list contents and the query. It replaces filteredCountries and calls
 * notifyDataSetChanged, and the adapter only reads them. Taps are handled in the view holder,
 * which reaches the picker through listener.
 */
package country.chooser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import flags.CountryFlags

import java.util.ArrayList
import java.util.Locale

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R

class CountryAdapter(val context: Context, val listener: CountryPickerFragment, val showCodes: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var filteredCountries: ArrayList<Country> = ArrayList()
  var allCountries: ArrayList<Country> = ArrayList()
  var query = ""

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_country, parent, false)
    return CountryViewHolder(this, itemView)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val h = holder as CountryViewHolder
    val country = filteredCountries[position]
    val countryCode = country.isoCode.lowercase(Locale.ROOT)
    val countryFlagDrawable = CountryFlags.flagFor(countryCode)

    Glide.with(FamilonetApplication.fromContext(context))
        .load(countryFlagDrawable)
        .override(h.root.resources.getDimensionPixelSize(R.dimen.country_flag_width), h.root.resources.getDimensionPixelSize(R.dimen.country_flag_height))
        .into(h.flagView)

    val countryName = country.name
    h.nameView.text = countryName

    h.codeView.visibility = if (showCodes) View.VISIBLE else View.GONE
    h.codeView.text = "+${country.phoneCode}"

    // An empty name yields an empty letter. Because every name starts with "", such a row only
    // shows a header, with empty text, when it is first.
    val firstLetter = if (countryName.isEmpty()) "" else countryName[0].toString().uppercase(Locale.getDefault())
    val letterView = h.letterView

    // Headers rely on filteredCountries being sorted by name ignoring case, as the fragment does.
    // For Albania, Algeria, Belgium, only Albania ("A") and Belgium ("B") show one. While a query
    // is set, every header is hidden.
    if (query.isEmpty()) {
      if (position == 0) {
        letterView.visibility = View.VISIBLE
        letterView.text = firstLetter
      } else {
        val prevCountry = filteredCountries[position - 1]
        if (!prevCountry.name.startsWith(firstLetter, ignoreCase = true)) {
          letterView.visibility = View.VISIBLE
          letterView.text = firstLetter
        } else {
          letterView.visibility = View.GONE
        }
      }
    } else {
      letterView.visibility = View.GONE
    }
  }

  override fun getItemCount(): Int {
    return filteredCountries.size
  }

  /**
   * Clearing the Glide request keeps a pending flag load from landing on a view that is reused for
   * another country.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    val viewHolder = holder as CountryViewHolder
    super.onViewRecycled(viewHolder)
    Glide.with(FamilonetApplication.fromContext(context)).clear(viewHolder.flagView)
  }
}
