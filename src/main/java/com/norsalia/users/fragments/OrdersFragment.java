package com.norsalia.users.fragments;

import android.support.v4.app.Fragment;

/**
 * The recycling orders tab. The booking screen only creates it; the tab host that shows it is not part of the app
 * here.
 */
public class OrdersFragment extends Fragment {
}
