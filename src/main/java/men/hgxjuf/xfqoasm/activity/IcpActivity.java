/*
 * Static record page: all content comes from its layout, and the code only sets the top bar's
 * title and makes its back button finish the activity.
 */
package men.hgxjuf.xfqoasm.activity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import men.hgxjuf.xfqoasm.ad.BaseActivity;

import moh.vmbi.qbba.jppqy.R;

/**
 * Shows the app's ICP record (the text is in the layout, from R.string.icp_record).
 */
public class IcpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icp;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("ICP备案");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
    }
}
