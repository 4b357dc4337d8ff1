/*
 * Network image view base that wraps every image and background in a CircleDrawable and keeps the
 * border width, border colors and scale type on those wrappers. Each image setter (drawable,
 * bitmap, resource, URI, or a loaded bitmap) stores its wrapper in imageDrawable and re-applies
 * the border before passing it to ImageView. The background setters do the same for
 * backgroundDrawable. The border and scale-type setters re-apply both borders and invalidate, and
 * onMeasure forces the view to be square.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import sg.bigo.talriria.R;

public abstract class AbsCircledNetworkImageView extends AbsNetworkImageView {
    public static final int MODE_NONE = 0;
    public static final int MODE_CIRCLE = 0;

    /**
     * Indexed by the scaleType attribute value, so valid values are 0 to 7; for example, 6 selects
     * CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = new ScaleType[] { ScaleType.MATRIX, ScaleType.FIT_XY,
            ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE, };

    private ScaleType scaleType;
    private int imageResId;

    private int borderWidth = 0;
    private ColorStateList borderColors = ColorStateList.valueOf(0x55FFFFFF);

    private Drawable imageDrawable;

    private Drawable backgroundDrawable;
    private boolean roundBackground = false;

    public AbsCircledNetworkImageView(Context context) {
        this(context, null);
    }

    public AbsCircledNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCircledNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        // A value of -1 marks a missing attribute and selects FIT_CENTER.
        int index = attributeArray.getInt(2, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // A missing or negative width becomes 0, which means no border.
        borderWidth = attributeArray.getDimensionPixelSize(4, -1);
        if (borderWidth < 0) {
            borderWidth = 0;
        }
        borderColors = attributeArray.getColorStateList(5);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(0x55FFFFFF);
        }
        // Controls whether the background also gets the border.
        roundBackground = attributeArray.getBoolean(8, false);

        // Applies the attribute values to any image and background already set.
        applyImageBorder();
        applyBackgroundBorder();

        attributeArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws after every drawable-state change, in addition to ImageView's default handling.
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY that may have been set on ImageView.
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        // Borders are re-applied and the view redrawn only when the type actually changes.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                // ImageView is told FIT_XY so the wrapper fills the view's bounds, and applyBorder
                // hands the requested type to each CircleDrawable instead; only MATRIX reaches
                // ImageView unchanged.
                super.setScaleType(ScaleType.FIT_XY);
                break;
            default:
                super.setScaleType(scaleType);
                break;
            }
            applyImageBorder();
            applyBackgroundBorder();
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Cleared so that a later setImageResource with the previous id is not skipped as a
        // repeat.
        imageResId = 0;
        imageDrawable = CircleDrawable.create(drawable, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        applyImageBorder();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageResId = 0;
        imageDrawable = CircleDrawable.create(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        applyImageBorder();
        super.setImageDrawable(imageDrawable);
    }

    public void setImageColor(int color) {
        setImageDrawable(new ColorDrawable(color));
    }

    @Override
    public void setImageResource(int resId) {
        if (this.imageResId != resId) {
            // Ids other than the default and error images are reported through
            // setLocalImage(true).
            if (resId != getDefaultImageId() && resId != getErrorImageId()) {
                setLocalImage(true);
            }
            this.imageResId = resId;
            imageDrawable = createResourceDrawable();
            applyImageBorder();
            super.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // ImageView loads the URI itself; the resulting drawable is then passed through
        // setImageDrawable, so it is wrapped and bordered like any other image.
        setImageDrawable(getDrawable());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Makes the view square using the smaller side; for example, 120×80 becomes 80×80.
        int size = Math.min(height, width);
        setMeasuredDimension(size, size);
    }

    private Drawable createResourceDrawable() {
        Drawable drawable = null;

        Resources res = getResources();
        // Without resources this returns null, and imageResId stays as it was set.
        if (res != null) {
            if (imageResId != 0) {
                try {
                    drawable = res.getDrawable(imageResId);
                } catch (Exception e) {
                    imageResId = 0;
                }
            }

            drawable = CircleDrawable.create(drawable, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        return drawable;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so that backgrounds set by either method are
        // wrapped.
        setBackgroundDrawable(background);
    }

    public void refreshBorder() {
        applyImageBorder();
        applyBackgroundBorder();
    }

    private void applyImageBorder() {
        applyBorder(imageDrawable, false);
    }

    private void applyBackgroundBorder() {
        applyBorder(backgroundDrawable, true);
    }

    /**
     * CircleDrawables get the scale type, width and colors; LayerDrawables are walked layer by
     * layer, including nested layers; any other drawable is left unchanged. The background gets a
     * nonzero width only when roundBackground is set.
     */
    private void applyBorder(Drawable drawable, boolean background) {
        if (drawable != null) {
            if (drawable instanceof CircleDrawable) {
                ((CircleDrawable) drawable).setScaleType(scaleType)
                        .setBorderWidth(!background || roundBackground ? borderWidth : 0)
                        .setBorderColors(borderColors);
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                    applyBorder(ld.getDrawable(i), background);
                }
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        backgroundDrawable = CircleDrawable.create(background, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        applyBackgroundBorder();
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置图片圈边宽度
     */
    public void setBorderWidth(int width) {
        if (borderWidth != width) {
            borderWidth = width;
            applyImageBorder();
            applyBackgroundBorder();
            invalidate();
        }
    }

    public int getBorderColor() {
        // Returns only the list's default color; state-specific colors are not reported.
        return borderColors.getDefaultColor();
    }

    /**
     * 设置图片圈边颜色
     */
    public void setBorderColor(int color) {
        setBorderColors(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public void setBorderColors(ColorStateList colors) {
        // A null argument never equals the current list, so it resets borderColors to the default
        // color.
        if (!borderColors.equals(colors)) {
            borderColors = (colors == null ? ColorStateList.valueOf(0x55FFFFFF) : colors);
            applyImageBorder();
            applyBackgroundBorder();
            // With zero width the colors are not visible, so no redraw is needed.
            if (borderWidth > 0) {
                invalidate();
            }
        }
    }

    public boolean isRoundBackground() {
        return roundBackground;
    }

    public void setRoundBackground(boolean roundBackground) {
        if (this.roundBackground != roundBackground) {
            this.roundBackground = roundBackground;
            // Only the background depends on this flag.
            applyBackgroundBorder();
            invalidate();
        }
    }

    @Override
    protected void a(String url, Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
