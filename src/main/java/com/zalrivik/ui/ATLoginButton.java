/*
 * Draws a rounded login button that, on startLoading, shrinks from both sides into a circle, hides
 * its text and spins an arc with a gap. On finishLoading it grows back to full width and shows
 * either the login text or the failure text and color. onSizeChanged must run before either call,
 * because it sets the sizes, bgRect, textPosition and displayText that onDraw and the animators
 * read. The ValueAnimator listeners and the view-level RotateAnimation share bgRect, the three
 * paints, the loading flag and state. Each frame rebuilds bgRect and calls invalidate, so onDraw
 * repaints background, text and arc in that order.
 */
package com.zalrivik.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.zalrivik.ui.util.DecimalMath;

public class ATLoginButton extends View {

    // 根据当前状态变更UI的状态
    private int state;
    // UI相关
    private int viewHeight; // 按钮的高度
    private int viewWidth; // 按钮的宽度
    /**
     * Half the height, set in onSizeChanged, so the rounded corners form semicircular ends and a
     * square viewHeight wide draws as a circle.
     */
    private int radius; // 圆角半径

    // 背景、圆点、文本画笔
    private Paint backgroundPaint;
    private Paint loadingPaint;
    private Paint textPaint;

    private int 	buttonColor; // 按钮颜色
    private int		failedButtonColor; // 失败后按钮颜色
    private int 	textSize; // 文本大小
    private int 	textColor; // 文本颜色

    private String        loginText; // 按钮文本
    private String        failedText; // 失败文本
    private String        displayText; // 用于显示在界面的文本
    private Point         textPosition; // 文本位置
    /**
     * Replaced with a new rectangle on every animation frame; the full button is (0, 0, viewWidth,
     * viewHeight).
     */
    private RectF 		  bgRect; // 矩形按钮
    /**
     * onDraw draws the arc only while this is true; it is set when the shrink ends and cleared by
     * resetLoading.
     */
    private boolean       loading; // 控制是否绘制孤线转圈
    private RotateAnimation rotateAnimation; // 等待孤线转圈
    private ValueAnimator loadingAnimator; // 收缩动画

    // 测量孤线的属性
    private int loadingWidth;
    private int loadingColor;

    /**
     * 获取动画，并固定时间800ms
     */
    private ValueAnimator createAnimator(float start, float end) {
        // Every animator here runs once, linearly, from start to end over 800 ms, so listeners can
        // treat the animated value as the fraction of time elapsed.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    /**
     * 创建画笔
     * strokeCap与strokeJoin均为圆形
     */
    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color); // set brush color
        paint.setAntiAlias(true); // anti aliasing
        paint.setStrokeWidth(strokeWidth);// set stroke width
        paint.setDither(true); // 设置渲染图像
        paint.setTextSize(textSize); // 设置文字大小
        paint.setStyle(style); // set brush style
        paint.setStrokeCap(Paint.Cap.ROUND); // round line cap
        paint.setStrokeJoin(Paint.Join.ROUND); // round line join

        return paint;
    }

    /**
     * 计算文本位置（x,y）
     * 横坐标使文本水平居中
     * 纵坐标由按钮高度与文本高度计算：(viewHeight + 文本高度) / 2.3
     */
    private Point computeTextPosition(String text) {
        Point point = new Point();
        // Left x that centers the measured text width; y becomes the baseline passed to drawText.
        int x = (viewWidth - (int) textPaint.measureText(text)) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        // textHeight spans from the font top to the descent, and the baseline is (viewHeight +
        // textHeight) / 2.3 as an int from DecimalMath.divideToInt; for example, height 100 and
        // text height 30 give a baseline near 56.
        int textHeight = (int) Math.ceil(fm.descent - fm.top);
        int y = DecimalMath.divideToInt(viewHeight+textHeight,2.3);
        point.set(x, y);

        return point;

    }

    /**
     * 绘制加载等待
     */
    private void drawLoading(Canvas canvas) {
        // radius / 4 is computed in integer arithmetic before widening to float, so radius 50
        // gives margin 12.
        float margin = radius / 4;

        // The arc box is square and centered on the origin, with half side (viewHeight - 10) / 2 -
        // margin; height 100 and margin 12 make it run from -33 to 33.
        float leftLoading = margin - (viewHeight - 10) / 2;
        float topLoading  = margin - (viewHeight - 10) / 2;

        float rightLoading = (viewHeight - 10) / 2 - margin;
        float bottomLoading = (viewHeight - 10) / 2 - margin;

        // Moving the origin to the horizontal center and (viewHeight - 10) / 2 places the arc box
        // there; the canvas is not restored afterwards, which is why onDraw calls this last.
        canvas.translate(viewWidth / 2,(viewHeight - 10) / 2);
        canvas.scale(1f,1f);
        canvas.rotate(0);
        // A 270 degree sweep starting at -45 degrees leaves a 90 degree gap, which is what makes
        // the rotation of the whole view visible.
        canvas.drawArc(new RectF(leftLoading,topLoading,rightLoading,bottomLoading),-45f,270f,false,loadingPaint);
    }

    /**
     * 显示文本
     * 通过position来确定X,Y轴的位置
     */
    private void drawText(Canvas canvas,String text) {

        canvas.drawText(
                text,
                textPosition.x,
                textPosition.y,
                textPaint
        );
    }

    private void initPaints() {
        // All three paints get loadingWidth as their stroke width, but only the STROKE-style
        // loading paint draws lines; the paints that draw no text get text size 0.
        backgroundPaint = createPaint(buttonColor, 0, Paint.Style.FILL, loadingWidth);
        loadingPaint = createPaint(loadingColor, 0, Paint.Style.STROKE, loadingWidth);
        textPaint = createPaint(textColor, textSize, Paint.Style.FILL, loadingWidth);
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(bgRect, radius, radius, backgroundPaint);
    }

    /**
     * 重置加载动画
     */
    private void resetLoading() {
        // Clearing the flag stops onDraw from drawing the arc, and the transparent color hides it
        // as well; startLoading restores loadingColor.
        loading = false;
        loadingPaint.setColor(Color.TRANSPARENT);

        if(rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    private void bindAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values come from the layout attributes, then the defStyleAttr theme style, then
        // R.style.def_button_style. The loop visits only indices that hold a value, so a field
        // with no value anywhere keeps 0 or null.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ATLoginButton, defStyleAttr, R.style.def_button_style);
        int count = ta.getIndexCount();

        for(int i = 0;i < count;i ++) {
            int attr = ta.getIndex(i);

            if(attr == R.styleable.ATLoginButton_button_color) {
                buttonColor = ta.getColor(attr,getResources().getColor(R.color.colorAccent));
            }else if(attr == R.styleable.ATLoginButton_text_color) {
                textColor = ta.getColor(attr,getResources().getColor(R.color.white));
            }else if(attr == R.styleable.ATLoginButton_text_size) {
                textSize = ta.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12, getResources().getDisplayMetrics()));
            }else if(attr == R.styleable.ATLoginButton_login_text) {
                loginText = ta.getString(attr);
            }else if(attr == R.styleable.ATLoginButton_failed_text) {
                failedText = ta.getString(attr);
            }else if(attr == R.styleable.ATLoginButton_circle_loading_color) {
                loadingColor = ta.getColor(attr,Color.GRAY);
            }else if(attr == R.styleable.ATLoginButton_circle_loading_width) {
                loadingWidth = ta.getDimensionPixelOffset(attr, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, getResources().getDisplayMetrics()));
            } else if(attr == R.styleable.ATLoginButton_failed_button_color) {
                failedButtonColor = ta.getColor(attr,Color.GRAY);
            }
        }

        // initPaints has to run after the loop because the paints copy the colors, text size and
        // width read here.
        ta.recycle();
        // initialize paint tools
        initPaints();
    }

    /**
     * 开始旋转
     */
    private void startRotation() {
        // The pivot is the view center, so the view turns as a whole, circle and arc together,
        // once every 500 ms until resetLoading cancels it.
        rotateAnimation = new RotateAnimation(0,360, viewWidth >> 1, viewHeight >> 1);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(rotateAnimation);
    }

    private void shakeAnimation() {
        // CycleInterpolator(10) makes translationX swing sinusoidally ten times over 500 ms,
        // between about -10 and 10 pixels, and end back at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"translationX",0,10);
        animator.setDuration(500);
        animator.setInterpolator(new CycleInterpolator(10));
        animator.start();
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // The button stays unclickable until the final frame of finishLoading, so taps during the
        // animation do nothing.
        setClickable(false);
        // Restores the normal color in case an earlier failed finishLoading left
        // failedButtonColor.
        backgroundPaint.setColor(buttonColor);
        // After any finishLoading, resetLoading has made the loading paint transparent, so
        // loadingColor is restored here.
        loadingPaint.setColor(loadingColor);

        ValueAnimator animator = createAnimator(0,1);
        loadingAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs from 0 to 1, and each side moves in by value * viewWidth, so the
                // button narrows symmetrically.
                Float value = Float.valueOf(animation.getAnimatedValue().toString());
                // size the left element location
                int left = (int) (value * viewWidth);
                // left edge of the final circle
                // just ensure that the widget is circle
                int offSet = (viewWidth >> 1) - radius;

                // offSet is the left edge of a centered square viewHeight wide; width 400 and
                // height 100 give offSet 150, reached at value 0.375, about 300 ms into the 800 ms
                // run.
                if(left >= offSet) {
                    // A square from offSet to offSet + viewHeight, drawn with corner radius
                    // viewHeight / 2, appears as a circle.
                    bgRect = new RectF(offSet, 0, (viewHeight + offSet), viewHeight);
                    textPaint.setColor(Color.TRANSPARENT);
                    loading = true;
                    invalidate();
                    // Cancelling stops further updates, so this branch runs once and starts the
                    // rotation only once.
                    animation.cancel();
                    // begin rotation animation
                    startRotation();
                    // mark the animation is end;
                    state = 91;
                }else {
                    // right coordinate range is [0,viewWidth]
                    float right = (viewWidth * (1 - value));
                    // Until the switch-over, left stays below offSet, so right = viewWidth * (1 -
                    // value) stays greater than left.
                    bgRect = new RectF(left,0,right,viewHeight);
                    invalidate();
                }
            }
        });

        animator.start();

    }

    /**
     * 结束加载
     * @param ok - 成功或者失败
     */
    public void finishLoading(final boolean ok) {
        // state is set here to record the result of the load.
        state = (ok ? 93 : 92);
        if(loadingAnimator != null) loadingAnimator.cancel();

        // Stops the spin and hides the arc before the button grows again.
        resetLoading();
        ValueAnimator animator = createAnimator(0,1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Left goes from startPoint to 0 and right from startPoint + viewHeight to 2 *
                // startPoint + viewHeight, which is viewWidth for even sizes; a 400 by 100 button
                // grows from 150..250 to 0..400.
                int startPoint = (viewWidth >> 1) - radius;
                //计算百分比
                Float value = Float.valueOf(animation.getAnimatedValue().toString());
                //在外围包一层(int)，表示强制转换
                bgRect = new RectF((int)((1 - value) * startPoint),
                        0,
                        startPoint + viewHeight + (startPoint * value),
                        viewHeight);
                // startLoading made the text paint transparent, so its color is restored on every
                // frame of the growth.
                textPaint.setColor(textColor);

                if(ok) {
                    displayText = loginText;
                    textPosition = computeTextPosition(displayText);
                    // 结束加载后，恢复按钮原样
                    backgroundPaint.setColor(buttonColor);
                    invalidate();

                    //如果value为1，则动画结束
                    if(value.intValue() != 1) {
                        // Every frame before the value reaches exactly 1.0 ends here, because
                        // intValue truncates each earlier fraction to 0.
                        return;
                    }

                    // 如果动画结束，则可点击
                    setClickable(true);
                    // 重置按钮区域
                    bgRect = new RectF(0,0,viewWidth,viewHeight);
                    invalidate();
                }else {

                    displayText = failedText;
                    textPosition = computeTextPosition(displayText);
                    // After a failure the background keeps failedButtonColor until the next
                    // startLoading.
                    backgroundPaint.setColor(failedButtonColor);
                    invalidate();

                    //如果value为1，则动画结束
                    if(value.intValue() != 1) {
                        return;
                    }

                    // 如果动画结束，则可点击
                    setClickable(true);
                    // 重置按钮区域
                    bgRect = new RectF(0,0,viewWidth,viewHeight);
                    invalidate();
                    // The shake starts only after the button is back at full size.
                    shakeAnimation();
                }
                // Reached only on the final frame.
                animation.cancel();
            }
        });

        animator.start();
    }

    public ATLoginButton(Context context) {
        this(context,null);
    }

    public ATLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ATLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // bind the custom attributes
        bindAttrs(context,attrs,defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the bg layer
        drawBackground(canvas);

        // draw the text
        drawText(canvas,displayText);

        //draw loading
        if(loading) {
            drawLoading(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Unless given an exact size, the view measures 280 dp wide and 65 dp high; EXACTLY specs
        // pass through unchanged.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {

            widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    180 + 100,
                                    getResources().getDisplayMetrics()
                            ),
                            MeasureSpec.EXACTLY
                    );
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {

            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    50 + 15,
                                    getResources().getDisplayMetrics()
                            ),
                            MeasureSpec.EXACTLY
                    );
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every later position derives from these, so calling startLoading or finishLoading before
        // the first layout works with zero sizes.
        viewWidth = w;
        viewHeight = h;
        radius = h >> 1;

        // Any later size change also resets the rectangle, the shown text and state to the initial
        // full-width login values.
        textPosition = computeTextPosition(loginText);
        bgRect =new RectF(0,0,viewWidth,viewHeight);
        displayText = loginText;
        //初始状态
        state = 90;
    }

    public void setText(String text) {
        // Only the field changes; the shown text and its position update at the next onSizeChanged
        // or successful finishLoading.
        loginText = text;
    }
}
