/*
 * Shows a searchable list of the countries passed in the fragment arguments and reports the tapped
 * one to the hosting activity. onCreate reads the arguments. onViewCreated sorts them into a
 * CountryAdapter and subscribes to the search field, whose text changes rebuild the adapter's
 * filteredCountries by a case-insensitive name prefix. The subscription sits in disposables, which
 * is cleared with the view and disposed with the fragment. Selection travels from the view holder
 * through activityListener, which is set before the list gets its adapter.
 */
package country.chooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.disposables.CompositeDisposable

import net.zalmevex.android.R
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity


class CountryPickerFragment : androidx.fragment.app.Fragment() {

  lateinit var countryList: RecyclerView
  lateinit var searchField: EditText
  lateinit var countries: ArrayList<Country>
  var showCodes: Boolean = true
  lateinit var activityListener: CountrySelectedListener

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The "countries" list is required: with no arguments or no such key, the cast of null fails.
    // A missing "show_codes" key reads as false, and true is used only when there are no arguments
    // at all.
    countries = arguments?.getParcelableArrayList<Country>("countries") as ArrayList<Country>
    showCodes = arguments?.getBoolean("show_codes") ?: true
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_country_picker, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    countryList = view.findViewById(R.id.country_list)!!
    searchField = view.findViewById(R.id.search_field)!!

    // The host activity must implement CountrySelectedListener, or this cast throws.
    activityListener = activity as CountrySelectedListener

    val layoutManager = LinearLayoutManager(activity)
    countryList.layoutManager = layoutManager

    val dividerItemDecoration = DividerItemDecoration(
        activity, DividerItemDecoration.VERTICAL
    )
    val divider = requireContext().resources.getDrawable(R.drawable.country_list_divider)
        ?: throw IllegalArgumentException("Drawable cannot be null.")
    dividerItemDecoration.setDrawable(divider)
    countryList.addItemDecoration(dividerItemDecoration)

    val adapter = CountryAdapter(requireContext(), this, showCodes)
    adapter.allCountries.addAll(countries)
    // Sorting by name ignoring case is what the adapter's letter headers depend on. The filter
    // below keeps every entry while query is still empty.
    adapter.allCountries = adapter.allCountries.sortedWith(Comparator { first, second -> first.name.compareTo(second.name, ignoreCase = true) }).toCollection(ArrayList())
    adapter.filteredCountries = adapter.allCountries.filter { it.name.startsWith(adapter.query, ignoreCase = true) }.toCollection(ArrayList())
    adapter.notifyDataSetChanged()
    countryList.adapter = adapter

    // RxBinding emits the current text on subscribe, so this block runs once straight away. Prefix
    // matching ignores case: "ge" keeps Georgia and Germany but not Algeria. The empty case copies
    // allCountries, so the two lists stay separate objects.
    val subscription = searchField.textChanges().observeOn(AndroidSchedulers.mainThread()).subscribe({ searchQuery ->
      val countryAdapter = countryList.adapter as CountryAdapter
      val searchText = searchQuery.toString()
      countryAdapter.query = searchText
      if (searchText.isEmpty()) {
        countryAdapter.filteredCountries = ArrayList(countryAdapter.allCountries)
      } else {
        countryAdapter.filteredCountries = countryAdapter.allCountries.filter { it.name.startsWith(searchText, ignoreCase = true) }.toCollection(ArrayList())
      }
      countryAdapter.notifyDataSetChanged()
    }, { t -> t.printStackTrace() })

    disposables.add(subscription)

    // Setup close button
    val closeButton: ImageView = view.findViewById(R.id.close_button)!!
    closeButton.setOnClickListener { close() }
    
    // Setup title
    val titleView: TextView = view.findViewById(R.id.header_title)!!
    titleView.text = getString(R.string.global_choose_country)
    
    // Setup search hint
    searchField.hint = getString(R.string.choicecountry_searchfield)
  }

  /**
   * clear() rather than dispose() keeps the container usable, so a subscription added by a
   * recreated view is not disposed the moment it is added.
   */
  override fun onDestroyView() {
    // The subscription is tied to the view and is set up again in onViewCreated.
    disposables.clear()
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Any remaining subscription ends when the fragment itself is destroyed.
    disposables.dispose()
  }
  
  /**
   * Inside ChooseCountryActivity the whole screen closes. Elsewhere only this fragment is removed,
   * and the transaction is committed asynchronously.
   */
  fun close() {
    if (activity is ChooseCountryActivity) {
      activity?.finish()
    } else {
      // Remove this fragment from its container
      activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }
  }

  val disposables = CompositeDisposable()
}
