/*
 * Feedback screen whose submit button only checks that the text is not blank, then thanks the user
 * and closes; this code does not store or send the text anywhere.
 */
package men.hgxjuf.xfqoasm.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import men.hgxjuf.xfqoasm.ad.BaseActivity;

import moh.vmbi.qbba.jppqy.R;

/**
 * Feedback page: a text field and a submit button.
 */
public class AdviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        EditText input = findViewById(R.id.adviceInput);
        findViewById(R.id.submitButton).setOnClickListener(view -> {
            // trim makes input that is all whitespace count as empty, e.g. three spaces still gets
            // the prompt and keeps the screen open.
            if (input.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
