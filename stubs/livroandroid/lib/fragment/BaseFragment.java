package livroandroid.lib.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the livroandroid library's base fragment, which can't be had: a plain support
 * Fragment, the only part of it that the app uses.
 */
public class BaseFragment extends Fragment {
}
