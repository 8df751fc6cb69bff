/*
 * Lets the user pick a phone-number country from a searchable list and returns it as the
 * extra_region_model result. onCreate builds one PhoneNumberRegionModel for each region that
 * libphonenumber supports. Each model holds the calling code, the English name, the name in the
 * device locale and the region code. The models are sorted and handed to CountryListAdapter
 * together with the region the caller passed in. Typing in the search field filters the adapter.
 * Tapping a row finishes with RESULT_OK and that region, while the up button finishes with
 * RESULT_CANCELED.
 */
package net.zalmevex.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.presentation.view.TrackingView;
import net.zalmevex.ui.SimpleTextWatcher;
import net.zalmevex.util.PhoneNumberRegionModel;

public class CountryPickerActivity extends BaseActivity
{
  private CountryListAdapter adapter;
  private ListView countryList;

  @Override
  public void onCreate( final Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.country_picker );

    setSupportActionBar( ( Toolbar ) findViewById( R.id.toolbar ) );
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled( true );
    actionBar.setDisplayShowHomeEnabled( true );

    EditText searchView = ( EditText ) findViewById( R.id.searchView );
    searchView.addTextChangedListener( searchWatcher );

    Intent intent = getIntent();
    // The region the caller sent in is passed unchanged to the adapter; it is null when the extra
    // is absent.
    PhoneNumberRegionModel selectedRegionModel = intent.getParcelableExtra( "extra_region_model" );

    countryList = ( ListView ) findViewById( R.id.listview );
    List< PhoneNumberRegionModel > countryRegions = new ArrayList<>();

    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    for( String regionCode : phoneUtil.getSupportedRegions() )
    {
      // An empty language plus the region code gives a Locale that is used only to look up country
      // display names.
      Locale locale = new Locale( "", regionCode );
      String regionNameUS = locale.getDisplayCountry( Locale.ENGLISH );
      String regionNameLocale = locale.getDisplayCountry();
      // Regions with an empty display name in the device locale are left out of the list.
      if( !TextUtils.isEmpty( regionNameLocale ) )
      {
        // getCountryCodeForRegion returns the numeric calling code, for example 1 for US, which is
        // stored as text.
        PhoneNumberRegionModel regionModel = new PhoneNumberRegionModel(
            String.valueOf( phoneUtil.getCountryCodeForRegion( regionCode ) ),
            regionNameUS,
            regionNameLocale,
            regionCode
        );
        countryRegions.add( regionModel );
      }
    }

    // The order comes from PhoneNumberRegionModel's compareTo.
    Collections.sort( countryRegions );
    adapter = new CountryListAdapter( this, countryRegions, selectedRegionModel );
    countryList.setAdapter( adapter );
    countryList.setOnItemClickListener( new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick( final AdapterView< ? > parent, final View view, final int position, final long id )
      {
        // The item is read from the adapter rather than from countryRegions, so the position
        // matches the filtered rows on screen.
        PhoneNumberRegionModel region = ( PhoneNumberRegionModel ) countryList.getAdapter().getItem( position );
        Intent intent = new Intent();
        intent.putExtra( "extra_region_model", region );
        setResult( Activity.RESULT_OK, intent );
        finish();
      }
    } );
  }

  @Override
  public boolean onOptionsItemSelected( final MenuItem item )
  {
    boolean result;

    switch( item.getItemId() )
    {
      case android.R.id.home:
        setResult( Activity.RESULT_CANCELED, null );
        finish();
        result = true;
        break;

      default:
        result = super.onOptionsItemSelected( item );
        break;
    }

    return result;
  }

  @Override
  public String getTrackingId()
  {
    return TrackingView.Tracker.getTrackingId( getClass() );
  }

  @Override
  public boolean isTrackingEnabled()
  {
    return true;
  }

  /**
   * The filter runs asynchronously on every edit. It is registered in onCreate before adapter is
   * assigned, but it fires only on later text changes.
   */
  TextWatcher searchWatcher = new SimpleTextWatcher()
  {
    @Override
    public void afterTextChanged( final Editable s )
    {
      adapter.getFilter().filter( s );
    }
  };
}
