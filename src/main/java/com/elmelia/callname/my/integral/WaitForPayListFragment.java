/*
 * An empty Fragment subclass with no layout or behaviour of its own.
 */
package com.elmelia.callname.my.integral;

import android.support.v4.app.Fragment;

public class WaitForPayListFragment extends Fragment {
}
