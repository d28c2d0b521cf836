/*
 * Draws a bar that fills from the left edge in proportion to a progress value out of 100, in red
 * unless setColor changes the paint.
 */
package men.hgxjuf.xfqoasm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView
  extends View
{
  private Paint paint;
  /**
   * width and height come from onSizeChanged and stay 0 until the first layout, so nothing is
   * drawn before then.
   */
  private int progress, width, height;
  
  public ProgressView(final Context context) {
    this(context, null);
  }
  
  public ProgressView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public ProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initPaint();
  }
  
  private void initPaint() {
    (this.paint = new Paint()).setDither(true);
    this.paint.setAntiAlias(true);
    this.paint.setStrokeWidth(10.0f);
    this.paint.setColor(Color.RED);
  }
  
  @Override
  protected void onDraw(final Canvas canvas) {
    // Integer arithmetic: width 1080 and progress 37 give 1080*37/100 = 399 px; progress is not
    // clamped, so values above 100 reach past the right edge.
    canvas.drawRect(0.0f, 0.0f, this.width * this.progress / 100, (float)this.height, this.paint);
    super.onDraw(canvas);
  }
  
  @Override
  protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
    this.width = width;
    this.height = height;
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }
  
  public void setColor(final int color) {
    // Does not invalidate, so the new color appears on the next redraw, such as after setProgress.
    this.paint.setColor(color);
  }
  
  public void setProgress(final int progress) {
    this.progress = progress;
    // invalidate schedules onDraw with the new value.
    this.invalidate();
  }
}
