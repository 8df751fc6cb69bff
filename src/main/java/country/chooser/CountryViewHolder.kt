/*
 * Holds the four views of one country row and forwards taps on its content area to the picker's
 * host activity.
 */
package country.chooser

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.zalmevex.android.R

class CountryViewHolder(adapter: CountryAdapter, val root: View) : RecyclerView.ViewHolder(root) {

  val flagView: ImageView = root.findViewById(R.id.country_flag)!!
  val nameView: TextView = root.findViewById(R.id.country_name)!!
  val letterView: TextView = root.findViewById(R.id.letter_indicator)!!
  val codeView: TextView = root.findViewById(R.id.country_code)!!

  init {
    // adapterPosition is read at tap time, so the country comes from the current filteredCountries
    // rather than the list as it was when the row was bound.
    root.findViewById<RelativeLayout>(R.id.country_content_view)!!.setOnClickListener { adapter.listener.activityListener.countrySelected(adapter.filteredCountries[adapterPosition]) }
  }
}
