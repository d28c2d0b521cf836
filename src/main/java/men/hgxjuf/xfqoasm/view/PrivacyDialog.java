/*
 * Shows a consent dialog with agree and refuse buttons and a message whose two titled spans open
 * PrivacyActivity. showIfFirst reads a "first" flag from the "LuckyPrivacy" preferences and shows
 * the dialog only while it is true; agreeing sets it false, refusing leaves it, so the dialog
 * comes back on the next call. onCreate finds the views, then setupMessage replaces the text built
 * by initViews, and show rebuilds it after every display. The listener hears the choice before the
 * dialog closes.
 */
package men.hgxjuf.xfqoasm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import men.hgxjuf.xfqoasm.activity.PrivacyActivity;

import moh.vmbi.qbba.jppqy.R;

public class PrivacyDialog extends Dialog
{
  private TextView messageView;
  /**
   * Both buttons call it without a null check, so it must be non-null.
   */
  public PrivacyDialog.PrivacyListener listener;
  private ImageView refuseButton;
  
    public interface PrivacyListener
    {
        void onAgree();
        
        void onRefuse();
    }
    
    public PrivacyDialog(final Context context, final PrivacyDialog.PrivacyListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    private ImageView agreeButton;

    private void bindListeners() {
        // Must run after initViews, which assigns both buttons.
        this.agreeButton.setOnClickListener(view -> this.onAgreeClick(view));
        this.refuseButton.setOnClickListener(view -> this.onRefuseClick(view));
    }

    private void initViews() {
        this.refuseButton = this.findViewById(R.id.no);
        this.agreeButton = this.findViewById(R.id.yes);
        this.messageView = this.findViewById(R.id.message);

        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        final ClickableSpan ucs = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                // The 用户协议 span passes 1 to PrivacyActivity; the 隐私政策 span below passes 0.
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 1);
            }
        };
        final ClickableSpan pcs = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 0);
            }
        };
        // In the text, 9..13 is 用户协议 and 16..20 is 隐私政策,
        // inside the 《》 marks, so editing the string means moving these offsets.
        ssb.setSpan(ucs, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(pcs, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageView.setText(ssb);
        // A span object marks only one range in a Spannable (setting it again moves it), so each
        // title needs its own color span.
        final ForegroundColorSpan ucsr = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(ucsr, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the ClickableSpans respond to taps.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageView.setText(ssb);
    }

    private void onAgreeClick(final View view) {
        // apply() writes the flag in the background; afterwards showIfFirst returns false and
        // skips the dialog.
        this.getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        this.listener.onAgree();
        this.dismiss();
    }

    private void onRefuseClick(final View view) {
        // Refusing records nothing, so showIfFirst will show the dialog again.
        this.listener.onRefuse();
        this.dismiss();
    }

    private void setupMessage() {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");
        final ClickableSpan ucs = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 1);
            }

            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#529CF3"));
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };
        final ClickableSpan pcs = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 0);
            }

            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#529CF3"));
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };
        // 94..98 and 101..105 cover 用户协议 and 隐私政策 inside the 《》 marks of the second paragraph,
        // counting the leading spaces and the newline; the earlier ”服务协议“ and ”隐私政策“ are not
        // linked.
        ssb.setSpan(ucs, 94, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(pcs, 101, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageView.setText(ssb);
    }

    public static boolean showIfFirst(final Context context, final PrivacyDialog.PrivacyListener listener) {
        final boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, listener).show();
        }
        // True means the dialog was shown and the caller should wait for the listener.
        return first;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_privacy);
        // Outside taps and back are disabled, so only the two buttons close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.initViews();
        // Runs after initViews and replaces the text it set.
        this.setupMessage();
        this.bindListeners();
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first call, so messageView exists here; the message is
        // rebuilt on every show.
        this.setupMessage();
    }
}
