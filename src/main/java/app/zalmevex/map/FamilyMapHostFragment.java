/*
 * A host fragment that owns a single FamilyMapFragment as a child, tagged FamilyMapFragment and
 * placed in R.id.container. It forwards activity results and permission results to that child once
 * the child exists.
 */
package app.zalmevex.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.zalmevex.android.R;

public class FamilyMapHostFragment extends Fragment {
    /**
     * This field is null until onCreate recovers the child from saved state or onResume creates
     * it; any results that arrive while it is null are dropped.
     */
    public FamilyMapFragment familyMap;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        FamilyMapFragment familyMapFragment = this.familyMap;
        if (familyMapFragment != null) {
            familyMapFragment.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After recreation, super.onCreate has already restored the child fragments, so the child
        // is looked up by its tag instead of a second one being added; if none is found, onResume
        // creates it.
        if (bundle != null) {
            this.familyMap = (FamilyMapFragment) getChildFragmentManager().findFragmentByTag("FamilyMapFragment");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_host_family_map, viewGroup, false);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        FamilyMapFragment familyMapFragment = this.familyMap;
        if (familyMapFragment != null) {
            familyMapFragment.onRequestPermissionsResult(i, strArr, iArr);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.familyMap == null) {
            this.familyMap = new FamilyMapFragment();
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.container, this.familyMap, "FamilyMapFragment");
            // Allows the commit even after the state has been saved, at the cost of losing the
            // transaction if the state is restored later.
            transaction.commitAllowingStateLoss();
        }
    }
}
