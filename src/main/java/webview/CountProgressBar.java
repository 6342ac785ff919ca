/*
 * Draws a square countdown ring: a full background circle, an arc swept clockwise from the top in
 * proportion to progress over maxProgress, and a number or a finished label centred inside.
 * onMeasure forces equal width and height. onDraw derives the centre and radius from the width,
 * then calls drawRing and drawProgressText. Most setters change the public state and call
 * invalidate so the next onDraw uses it. Because the fields are public, a timer can also write
 * currentDuration directly and then invalidate the view itself.
 */
package webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.plugins.lib.base.Log;

public class CountProgressBar extends View {
    public interface OnFinishListener{

    }

    // 最大进度
    public int maxProgress = 100;
    // 当前进度
    public int progress;
    // 圆环大小
    public int circleWidth;
    // 文字颜色
    public int textColor = Color.WHITE;
    // 文字大小
    public int textSize;
    // 中心显示的倒计时数值
    public int currentDuration = 0;
    // 总时长
    public int duration;
    // 进度条渐变色
    public boolean useGradient = false;
    // 自动控制progress更新
    public boolean autoUpdate = false;

    /**
     * Gradient colours, used only when useGradient is true; LinearGradient gets null positions, so
     * they are spread evenly along the diagonal.
     */
    public int[] colorArray = {
            Color.parseColor("#2773FF"),
            Color.parseColor("#27C0D2"),
            Color.parseColor("#40C66E")
    };

    /**
     * firstColor paints the full background ring and secondColor paints the progress arc, unless a
     * gradient shader replaces it.
     */
    public int firstColor = Color.parseColor("#000000");
    public int secondColor = Color.parseColor("#FF7F50");

    // 背景圆环画笔
    public Paint circlePaint;
    // 文字画笔
    public Paint textPaint;
    // 完成回调
    public OnFinishListener onFinishListener;
    /**
     * dip转换px
     */
    public static float dip2px(float dip) {
        // The added 0.5 makes the caller's int cast round to the nearest pixel instead of
        // truncating: 2 dp at density 1.75 gives 3.5 + 0.5 = 4.0, cast to 4. It reads the system
        // display metrics, not this view's context.
        return (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    /**
     * px转换dip
     */
    public static int px2dip(int px){
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Same rounding in the other direction: 10 px at density 3 gives 3.33 + 0.5, cast to 3.
        return (int)(px / density + 0.5f);
    }

    public CountProgressBar(Context context) {
        super(context);
        // Defaults are 12 dp text and a 2 dp stroke; this constructor overrides the white field
        // initializer with black text.
        this.textSize = (int) dip2px(12);
        this.circleWidth = (int) dip2px(2);
        this.textColor = Color.BLACK;
        this.useGradient = false;

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        // The stroke width lives in the paint, so any later change to circleWidth must also be
        // pushed here, as setCircleWidth does.
        circlePaint.setStrokeWidth(this.circleWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }




    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The mode of each spec is ignored. Both sizes are clamped to the screen and the smaller
        // one is used for both sides: a 300 by 200 spec gives 200 by 200.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;// 屏幕高度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
        int bestWidth = MeasureSpec.getSize(widthMeasureSpec);
        int bestHeight = MeasureSpec.getSize(heightMeasureSpec);
        bestWidth = Math.min(screenWidth, bestWidth);
        bestHeight = Math.min(screenHeight, bestHeight);
        bestWidth = Math.min(bestWidth, bestHeight);
        bestHeight = bestWidth;
        setMeasuredDimension(bestWidth, bestHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // The radius is pulled in by half the stroke so the stroke stays inside the bounds: width
        // 64 and stroke 6 give centre 32 and radius 29, and the stroke spans 26 to 32 from the
        // centre.
        int radius = center - circleWidth / 2;
        
        drawRing(canvas, center, radius);
        drawProgressText(canvas, center);

    }

    /**
     * 绘制圆环
     *
     * @param canvas 画布
     * @param center 圆环圆心
     * @param radius 圆环半径
     */
    public final void drawRing(Canvas canvas, int center, int radius) {
        // The shader must be cleared first, or a gradient set during the previous draw would also
        // paint the background ring.
        circlePaint.setShader(null);
        // 绘制原型背景
        circlePaint.setColor(firstColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, circlePaint);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        circlePaint.setColor(secondColor);
        if(useGradient) {
            // The gradient runs diagonally from (circleWidth, circleWidth) to the measured size
            // minus circleWidth, mirrored beyond that. Once the shader is set, it paints over
            // secondColor.
            Shader shader = new LinearGradient(circleWidth, circleWidth, this.getMeasuredWidth()-circleWidth, this.getMeasuredHeight()-circleWidth, colorArray, null, Shader.TileMode.MIRROR);
            circlePaint.setShader(shader);
        }
        // 绘制进度
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, circlePaint);
    }

    /**
     * 绘制中心文字
     */
    public final void drawProgressText(Canvas canvas, int center){
        if(autoUpdate) {
            // duration is treated as milliseconds and converted to remaining whole seconds with
            // integer division: duration 15000 and progress 40 give 15000*60/100/1000 = 9.
            currentDuration = duration * (maxProgress - progress) / maxProgress / 1000;
        }

        String text = "";
        // The finished label appears only when the count is 0 and progress is non-zero; with
        // progress 0, the count shows "0".
        if(currentDuration == 0 && progress!=0) {
            text = "完成";
            textPaint.setTextSize(textSize);
        } else {
            text = currentDuration + "";
            // Numbers are drawn one third larger than the label: textSize 33 gives 33 + 11 = 44.
            textPaint.setTextSize(textSize+textSize/3);
        }


        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(0);
        Rect rect = new Rect();
        textPaint.getTextBounds(text,0,text.length(),rect);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the font box vertically on centre: top -40 and bottom 10 give a baseline of
        // centre + 25 - 10 = centre + 15.
        int y = center + (fontMetricsInt.bottom - fontMetricsInt.top)/2 - fontMetricsInt.bottom;
        canvas.drawText(text, center, y, textPaint);
    }

    /**
     * 设置圆环宽度
     *
     * @param width 宽度(dp)
     */
    public void setCircleWidth(int width) {
        // Converts dp to px with this view's metrics and truncates, unlike the rounding in dip2px.
        this.circleWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    /**
     * 设置渐变段颜色数组
     */
    public void setColorArray(int[] arr) {
        // The array reference is kept, so later changes to its contents show on the next draw; it
        // has an effect only while useGradient is true.
        this.colorArray = arr;
        invalidate();
    }

    /**
     * 设置当前值
     */
    public void setCurrentDuration(int currentDuration) {
        Log.d("CountProgressBar", "setCurrentDuration: ");
        this.currentDuration = currentDuration;
        // If autoUpdate is true, onDraw recomputes currentDuration from progress and overwrites
        // this value.
        invalidate();
    }

    /**
     * 设置总时长
     */
    public void setDuration(int duration){
        // There is no invalidate here; the value is read only by drawProgressText while autoUpdate
        // is true.
        this.duration = duration;
    }

    /**
     * 设置第一段颜色
     */
    public void setFirstColor(int color) {
        this.firstColor = color;
        invalidate();
    }

    /**
     * 设置FinishListener
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * 设置第二段颜色，进度颜色
     */
    public void setSecondColor(int color) {
        this.secondColor = color;
        this.circlePaint.setColor(secondColor);
        invalidate();
    }
}
