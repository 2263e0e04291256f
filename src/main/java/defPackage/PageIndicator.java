/*
 * Draws a row of equal dots, one per page, and overdraws the current page's dot in the selected
 * color. That dot slides toward the next one by the fractional offset. setTotal resets to page 0
 * and requests layout, and setPosition jumps to a page with zero offset.
 */
package defPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DialogUtils;
import unnamed.StringDecoder;

/**
 * 圆点页面指示器.
 */
public final class PageIndicator extends View {

  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int radius;
  private int span;
  private int selectedColor;
  private int unselectedColor;

  private float circleX;

  private int total;
  private int position;
  /**
   * The fraction of the way to the next dot. A caller can set it and then invalidate. setPosition
   * resets it to 0.
   */
  public float offset;

  public PageIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  private PageIndicator(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);

    this.radius = DialogUtils.dp2px(context, 2F);
    // The gap between dots starts at one dot diameter.
    this.span = radius * 2;
    this.unselectedColor = Color.parseColor(StringDecoder.decode(""));
    this.selectedColor = Color.parseColor(StringDecoder.decode(""));

    paint.setStyle(Paint.Style.FILL);
  }

  public final int getSelectColor() {
    return selectedColor;
  }

  public final void setSelectColor(int color) {
    this.selectedColor = color;
  }

  public final int getUnSelectColor() {
    return unselectedColor;
  }

  public final void setUnSelectColor(int color) {
    this.unselectedColor = color;
  }

  public final int getRadius() {
    return radius;
  }

  /**
   * Neither this nor setSpan requests layout or a redraw, and span is not recomputed from the new
   * radius.
   */
  public final void setRadius(int radius) {
    this.radius = radius;
  }

  public final int getSpan() {
    return span;
  }

  public final void setSpan(int span) {
    this.span = span;
  }

  public final int getTotal() {
    return total;
  }

  public final void setTotal(int total) {
    this.total = total;
    setPosition(0);
    requestLayout();
  }

  public final int getPosition() {
    return position;
  }

  public final void setPosition(int position) {
    this.position = position;
    this.offset = 0;
    invalidate();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's specs are ignored. For example, radius 6, span 12 and 4 pages give a width of
    // 48 + 36 = 84 px.
    setMeasuredDimension(radius * 2 * total + (total - 1) * span, radius * 2);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // With zero or one page nothing is drawn.
    if (total <= 1) {
      return;
    }

    circleX = radius;
    paint.setColor(unselectedColor);
    int i = 0;
    for (int count = total; i < count; i++) {
      canvas.drawCircle(circleX, getHeight() / 2F, radius, paint);
      circleX += radius * 2 + span;
    }

    paint.setColor(selectedColor);
    // Each step is a diameter plus span. With radius 6 and span 12 the step is 24, so position 1
    // with offset 0.5 sits at 6 + 24 x 1.5 = 42.
    circleX = radius + (radius * 2 + span) * position + (radius * 2 + span) * this.offset;
    canvas.drawCircle(circleX, getHeight() / 2F, radius, paint);
  }
}
