package men.hgxjuf.xfqoasm.base;

import androidx.fragment.app.Fragment;

/**
 * The type of the pages that PageFragment hosts.
 */
public abstract class BaseFragment extends Fragment {
}
