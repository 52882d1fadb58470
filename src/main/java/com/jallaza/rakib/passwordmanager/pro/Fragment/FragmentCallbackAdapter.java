/*
 * One object serves as both the symbol-selection listener and the list-item tap callback, relaying
 * each event to a static helper of the held fragment. Each method casts that fragment to a
 * different class, so an instance passed as one kind of listener must hold the matching fragment.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import androidx.fragment.app.Fragment;

import java.util.Set;

/**
 * Symbol selection and list tap callbacks that forward to static helpers
 * of the held fragment.
 */
public final class FragmentCallbackAdapter
        implements com.jallaza.rakib.passwordmanager.pro.BottomSheet.SymbolSelectionBottomSheet.SymbolSelectionListener,
                   com.jallaza.rakib.passwordmanager.pro.Adapter.RecyclerViewAdapter.AdapterCallback {

    public final Fragment fragment;

    public FragmentCallbackAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSymbolsSelected(Set symbols) {
        // The cast succeeds only when the held fragment is a GeneratePasswordFragment; any other
        // fragment throws ClassCastException here.
        GeneratePasswordFragment.onSymbolsSelected((GeneratePasswordFragment) fragment, symbols);
    }

    @Override
    public void onListItemTap(int position) {
        // The cast succeeds only when the held fragment is a PasswordRecords.
        PasswordRecords.showPasswordDialogAt((PasswordRecords) fragment, position);
    }
}
