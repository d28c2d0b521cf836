/*
 * Settings-style screen that loads a feed ad into its container and keeps a personalized-ad switch
 * in step with the flag in PersonalizedAdSettings. It also opens the advice and ICP screens, or
 * PrivacyActivity with mode 0 or 1. Clicks arrive through the binding class into viewClick, which
 * branches on the view id. The switch icon is set from the flag in initView and changed again on
 * each toggle.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import men.hgxjuf.xfqoasm.activity.AdviceActivity;
import men.hgxjuf.xfqoasm.activity.IcpActivity;
import men.hgxjuf.xfqoasm.activity.PrivacyActivity;
import men.hgxjuf.xfqoasm.ad.AdFragment;
import men.hgxjuf.xfqoasm.ad.PersonalizedAdSettings;

import moh.vmbi.qbba.jppqy.R;

public class MineFragment extends AdFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The icon is set from the current flag when the view is built, so the switch starts out
        // matching the setting.
        if (PersonalizedAdSettings.isEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        loadFeedAd(flFeed);
    }


    /**
     * All five views share this handler. The toggle and PrivacyActivity branches return early
     * because they need no Intent, while the advice and ICP branches break out to the shared
     * startActivity below.
     */
    @OnClick({R.id.qib_user_notice, R.id.qib_advice, R.id.tv_icp, R.id.qib_private, R.id.qib_user})
    public void viewClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.qib_user_notice:
                // The flag is flipped, the icon updated and a toast names the new state. Icon and
                // flag must change together, or the switch would show the wrong state.
                if (PersonalizedAdSettings.isEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    PersonalizedAdSettings.setEnabled(false);
                    Toast.makeText(activity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    PersonalizedAdSettings.setEnabled(true);
                    Toast.makeText(activity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.qib_advice:
                intent = new Intent(activity, AdviceActivity.class);
                break;
            case R.id.tv_icp:
                intent = new Intent(context, IcpActivity.class);
                break;
            case R.id.qib_private:
                PrivacyActivity.start(activity, 0);
                return;
            case R.id.qib_user:
                PrivacyActivity.start(activity, 1);
                return;
        }
        // If the id matches none of the cases, intent stays null and nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
