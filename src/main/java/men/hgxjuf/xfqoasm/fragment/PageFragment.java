/*
 * Screen split into a two-column grid of meme types and a pager of two child pages. Picking a grid
 * item marks it selected and jumps the pager to the same index. The type list comes from
 * CheckTypeModel.getMemeType, and initView builds the pages once in setupPager, so both exist
 * before any selection can happen.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import men.hgxjuf.xfqoasm.ad.AdFragment;
import men.hgxjuf.xfqoasm.adapter.MemeTypeAdapter;
import men.hgxjuf.xfqoasm.base.BaseFragment;
import men.hgxjuf.xfqoasm.entity.CheckTypeModel;

import moh.vmbi.qbba.jppqy.R;

public class PageFragment extends AdFragment {

    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    private MemeTypeAdapter adapter;
    private ArrayList<BaseFragment> pages;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    protected void initView() {
        adapter = new MemeTypeAdapter(CheckTypeModel.getMemeType());
        btnList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        btnList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onTypeSelected);
        setupPager();
    }

    private void setupPager() {
        pages = new ArrayList<>();
        pages.add(new TransFragment());
        pages.add(new PageChildOneFragment());

        pager.setAdapter(new PageAdapter(getChildFragmentManager(), pages));
        // Swiping is off, so only grid selections change the page.
        pager.setSwipeable(false);
    }

    private void onTypeSelected(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        adapter.setSelectedPosition(position);
        // The grid position is used directly as the page index: 0 shows TransFragment and 1 shows
        // PageChildOneFragment. Passing false skips the scroll animation.
        pager.setCurrentItem(position, false);
    }

    /**
     * Serves fragments from the given list by index. getCount is the list size, so the list order
     * fixes the page order.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public PageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances stored in pages rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
