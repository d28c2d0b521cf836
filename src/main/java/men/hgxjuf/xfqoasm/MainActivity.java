/*
 * Hosts the four main pages in a pager that cannot be swiped, driven only by the bottom bar's
 * child views, whose index order must match the pages array. Every page stays alive and only the
 * current one is resumed. After the tabs are wired, the consent dialog is offered, and refusing it
 * closes the activity.
 */
package men.hgxjuf.xfqoasm;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import men.hgxjuf.xfqoasm.ad.BaseActivity;
import men.hgxjuf.xfqoasm.fragment.MineFragment;
import men.hgxjuf.xfqoasm.fragment.PageFragment;
import men.hgxjuf.xfqoasm.fragment.RecordFragment;
import men.hgxjuf.xfqoasm.fragment.ToolFragment;
import men.hgxjuf.xfqoasm.view.PrivacyDialog;

import moh.vmbi.qbba.jppqy.R;

/**
 * The launcher: a bottom bar of four tabs (translation, tools, notes, mine) over a pager, and the
 * consent dialog on first start.
 */
public class MainActivity extends BaseActivity {
    private QMUIViewPager pager;
    private ViewGroup tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Index i here is the page for the i-th child of the tabs bar; the adapter hands back
        // these same instances rather than new ones.
        Fragment[] pages = {new PageFragment(), new ToolFragment(), new RecordFragment(), new MineFragment()};
        pager = findViewById(R.id.mainPager);
        pager.setSwipeable(false);
        // A limit of 4 keeps all other pages alive around the current one, so switching tabs never
        // recreates a fragment.
        pager.setOffscreenPageLimit(pages.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        tabs = findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // A per-iteration copy of i, because the lambda needs an effectively final value.
            int position = i;
            tabs.getChildAt(i).setOnClickListener(view -> selectTab(position));
        }
        selectTab(0);
        PrivacyDialog.showIfFirst(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onRefuse() {
                // Consent refused: the launcher finishes and the app closes.
                finish();
            }
        });
    }

    private void selectTab(int position) {
        // false skips the slide animation; the loop then marks only the chosen child as selected
        // so that its selected styling shows.
        pager.setCurrentItem(position, false);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
