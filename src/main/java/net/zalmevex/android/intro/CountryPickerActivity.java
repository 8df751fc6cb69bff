/*
 * Lets the user pick a country from a searchable list. onCreate builds one entry per region code
 * in the phone-number helper's set, using the country's English and localized display names. It
 * sorts the entries and hands them, with the preselected region from the intent, to
 * CountryAdapter. Typing in the toolbar search field filters that adapter, and the up button
 * closes the screen as cancelled.
 */
package net.zalmevex.android.intro;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.ui.widget.listener.SimpleTextWatcher;
import net.zalmevex.android.util.CountryModel;

public class CountryPickerActivity extends BaseActivity {
    private CountryAdapter countryAdapter;
    /**
     * countryAdapter is assigned only near the end of onCreate, so this watcher relies on no text
     * change arriving before then.
     */
    private final TextWatcher searchWatcher = new SimpleTextWatcher() {
        @Override
        public final void afterTextChanged(final Editable editable) {
            countryAdapter.getFilter().filter(editable);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_picker);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.a(true);
        actionBar.d();

        ((EditText) toolbar.findViewById(R.id.searchView)).addTextChangedListener(searchWatcher);

        // getParcelableExtra yields null when the extra is absent, and the adapter then receives
        // null as the region.
        final CountryModel region = getIntent().getParcelableExtra("extra_region_model");
        final ListView listView = (ListView) findViewById(R.id.listview);

        final List<CountryModel> item = new ArrayList<>();
        final com.google.i18n.phonenumbers.f_2 phoneUtil = com.google.i18n.phonenumbers.f_2.a();

        final Set<String> countries = phoneUtil.g;
        for (final String countryCode : Collections.unmodifiableSet(countries)) {
            // A Locale with an empty language and only the country set makes getDisplayCountry
            // return just the country name, once in English and once in the default locale.
            final Locale locale = new Locale("", countryCode);

            final String countryEnglish = locale.getDisplayCountry(Locale.ENGLISH);
            final String countryLocale = locale.getDisplayCountry();

            // Entries whose localized name is empty are left out of the list.
            if (!TextUtils.isEmpty(countryLocale)) {
                item.add(CountryModel.create(String.valueOf(phoneUtil.a(countryCode)), countryEnglish, countryLocale, countryCode));
            }
        }
        // The order comes from CountryModel's own compareTo.
        Collections.sort(item);

        countryAdapter = new CountryAdapter(this, item, region);
        listView.setAdapter(countryAdapter);
        listView.setOnItemClickListener(CountryClickListener.create(this, listView));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The caller receives RESULT_CANCELED with no result data.
                setResult(RESULT_CANCELED, null);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
