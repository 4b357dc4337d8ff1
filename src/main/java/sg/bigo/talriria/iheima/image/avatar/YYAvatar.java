/*
 * Fresco SimpleDraweeView that shows contact avatars. URLs and resource ids both end in
 * setImageURI, which builds an ImageRequest with static-only decoding and swaps in a new
 * controller, while setImageBitmap puts a bitmap straight into the hierarchy. A gender string of
 * "1" picks the female placeholder and anything else the male one, through overridable getters
 * whose result also depends on the forbidden and useAltIcon flags. Shape lives in shapeType (0
 * none, 1 circle, 2 rounded rectangle) and is applied as RoundingParams on the hierarchy.
 * initAttrs sets it from XML during construction.
 */
package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.image.HeadIconUris;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public class YYAvatar extends SimpleDraweeView {

    /**
     * Recomputed by each setAvatarImage call from HeadIconUris.isHeadIconUri. While true, the icon
     * getters return the square forbidden drawables, and setAvatarImage shows one of them instead
     * of loading the URL.
     */
    public boolean forbidden;
    private String imageUrl;
    /**
     * Current rounding mode, 0 until set. setShapeType compares against it to skip repeat calls.
     */
    private int shapeType;
    private final String TAG = YYAvatar.class.getSimpleName();
    /**
     * Last placeholder resource id, re-applied by setShapeType after rounding changes. 0 means
     * none has been set through setDefaultImageResId.
     */
    private int defaultImageResId = 0;
    public int colorIndex = 0;
    /**
     * When true, the non-forbidden icon getters return the circle2 drawables instead of the square
     * ones, and setImageResource maps the stranger circle to its circle2 variant.
     */
    private boolean useAltIcon = false;

    public YYAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs is overridable and runs inside this constructor, so a subclass override
        // executes before that subclass's field initializers and constructor body. The other two
        // constructors chain here, so it runs once per view.
        initAttrs(context, attrs);
    }
    
    public YYAvatar(Context context) {
        this(context, null);
    }

    public YYAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Null or empty passes a null Uri, which clears the image through setImageURI instead of
        // building a request.
        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI((Uri) null);
        } else {
            setImageURI(Uri.parse(imageUrl));
        }
    }

    public final void setAvatarImage(String url, String genderStr) {
        // forbidden is set first because the icon getters called below read it.
        if (HeadIconUris.isHeadIconUri(url)) {
            forbidden = true;
        } else {
            forbidden = false;
        }

        this.imageUrl = url;

        // A placeholder is chosen only when StringUtils.isEmpty(url) holds; with a URL the earlier
        // placeholder stays. For example, genderStr "1" gives the female icon, and "0", null or
        // any other value gives the male one.
        if (StringUtils.isEmpty(url)) {
            if ("1".equals(genderStr)) // female
            {
                setDefaultImageResId(getDefaultContactIconFemale());
            } else // male or unknown
            {
                setDefaultImageResId(getDefaultContactIconMale());
            }
        }

        if (!forbidden) {
            setImageUrl(url);
        } else {
            if ("1".equals(genderStr)) {
                setImageResource(R.drawable.talriria_default_contact_icon_female_square_forbidden);
            } else {
                setImageResource(R.drawable.talriria_default_contact_icon_male_square_forbidden);
            }
        }
    }

    /**
     * @param shapeType 0: no rounding, 1: circle, 2: rounded rect
     */
    public void setShapeType(int shapeType) {
        // A repeat value returns here, so neither the rounding nor the placeholder is touched
        // again.
        if (this.shapeType == shapeType) {
            return;
        }
        this.shapeType = shapeType;
        switch (this.shapeType) {
            case 1: {
                setIsAsCircle(true);
                break;
            }
            case 2: {
                setIsAsRoundedRect(getContext());
                break;
            }
            // Any value other than 1 or 2 clears rounding just like 0, while shapeType keeps the
            // value that was passed.
            case 0:
            default: {
                getHierarchy().setRoundingParams(null);
                break;
            }
        }
        // After rounding changes, the remembered placeholder is set again. With 0 nothing is
        // re-applied.
        if (defaultImageResId != 0) {
            setDefaultImageResId(defaultImageResId);
        }
    }

    private void setIsAsCircle(boolean is) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy == null) {
            return;
        }

        // Without existing params, a false argument does nothing. With existing params, only
        // setRoundAsCircle is called on them, so other settings such as corner radii stay.
        RoundingParams params = hierarchy.getRoundingParams();
        if (params == null) {
            if (is) {
                params = new RoundingParams();
                params.setRoundAsCircle(is);
                getHierarchy().setRoundingParams(params);
            }
        } else {
            params.setRoundAsCircle(is);
        }
    }

    public final void setOriginImage(String url) {
        // Null, empty, or anything URLUtil.isValidUrl rejects is ignored, leaving the image and
        // imageUrl unchanged, whereas setImageUrl clears the image on empty input.
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            this.imageUrl = url;
            setImageUrl(imageUrl);
        }
    }

    /**
     * Same checks and steps as setOriginImage. It does not change shapeType or rounding.
     */
    public void setNormalImageNotRound(String url) {
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            this.imageUrl = url;
            setImageUrl(imageUrl);
        }
    }

    public final void setImageWithGender(String url, String genderStr) {
        // Unlike setAvatarImage, this sets the placeholder for every URL and does not recompute
        // forbidden, so the getters use whatever the last setAvatarImage left. An invalid URL
        // changes only the placeholder.
        this.imageUrl = url;
        if ("1".equals(genderStr)) // female
        {
            setDefaultImageResId(getDefaultContactIconFemale());
        } else // male or unknown
        {
            setDefaultImageResId(getDefaultContactIconMale());
        }

        setOriginImage(url);
    }

    /**
     * Reads two booleans from XML: setAsCircle wins over noShape, and with neither shapeType
     * becomes 2. Only shape 2 gets its rounding applied here; values 1 and 0 are just stored. Both
     * TypedArrays are recycled after reading.
     */
    protected void initAttrs(Context context, AttributeSet attrs) {
        boolean setAsCircle = false;
        boolean noShape = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);
            setAsCircle = a.getBoolean(14, false);

            TypedArray nst = context.obtainStyledAttributes(attrs, R.styleable.YYAvatar);
            noShape = nst.getBoolean(0, false);

            if (setAsCircle) {
                shapeType = 1;
            } else if (noShape) {
                shapeType = 0;
            } else {
                shapeType = 2;
            }

            a.recycle();
            nst.recycle();

        }

        // context is null when setUseAltCircle calls this, and then rounding is left as it was.
        if (shapeType == 2) {
            if (context != null) {
                setIsAsRoundedRect(context);
            }
        }
        // In this class getDefaultContactIcon returns the female getter's drawable, so a new
        // avatar starts with a female placeholder (square, circle2 or forbidden) until a
        // gender-aware setter runs.
        setDefaultImageResId(getDefaultContactIcon());
    }

    private void setIsAsRoundedRect(Context context) {
        final float cornerRadius = context.getResources().getDimension(R.dimen.talriria_avatar_rounded_corner_radius);
        RoundingParams params = RoundingParams.fromCornersRadius(cornerRadius);
        getHierarchy().setRoundingParams(params);
    }

    /**
     * Returns the circular default icon for the given avatar kind.
     */
    public static int getDefaultIconFor(DefaultContactAvatar index) {
        // Unlike the instance getters, this ignores forbidden and useAltIcon. AVATAR_UNKNOW and
        // null fall through to the plain contact icon.
        if (index == DefaultContactAvatar.AVATAR_FEMALE) {
            return R.drawable.talriria_default_contact_icon_female_circle;
        } else if (index == DefaultContactAvatar.AVATAR_MALE) {
            return R.drawable.talriria_default_contact_icon_male_circle;
        }
        return R.drawable.talriria_default_contact_icon;
    }

    public static int getSelectFriendAvatar(int index) {
        // Indices of 4 and up wrap, for example 6 becomes 2, the blue-green drawable. Negative
        // indices are not wrapped (Java % keeps the sign) and reach default, the blue one.
        if (index >= 4) {
            index = index % 4;
        }
        switch (index) {
            case 3:
                return R.drawable.talriria_default_select_friend_avatar_purple;
            case 2:
                return R.drawable.talriria_default_select_friend_avatar_blue_green;
            case 1:
                return R.drawable.talriria_default_select_friend_avatar_green;
            case 0:
            default:
                return R.drawable.talriria_default_select_friend_avatar_blue;
        }
    }

    /** The row this avatar shows: its default picture's colour follows it. */
    public void setPosition(int position) {
        colorIndex = position;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        // Resources.getDrawable throws for an id that does not exist, so 0 or any stale id fails
        // here. The id is stored before the lookup.
        getHierarchy().setPlaceholderImage(getContext().getResources().getDrawable(defaultImageResId), ScalingUtils.ScaleType.FIT_CENTER);
    }


    public void setErrorImageResId(int errorImageResId) {
        getHierarchy().setFailureImage(getContext().getResources().getDrawable(errorImageResId), ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageResource(int resId) {
        StringBuilder stringBuilder = new StringBuilder("res:///");
        if (resId == R.drawable.talriria_default_contact_icon_stranger_circle) {
            if (useAltIcon) {
                resId = R.drawable.talriria_default_contact_icon_stranger_circle2;
            } else {
                resId = R.drawable.talriria_default_contact_icon_stranger_circle;
            }
        }
        Uri uri = Uri.parse(stringBuilder.append(resId).toString());
        setImageURI(uri);
    }

    /**
     * forbidden is checked before useAltIcon, so a forbidden avatar gets the square forbidden icon
     * even when useAltIcon is on. The male getter follows the same order.
     */
    protected int getDefaultContactIconFemale() {
        if (forbidden) {
            return R.drawable.talriria_default_contact_icon_female_square_forbidden;
        } else {
            if (useAltIcon) {
                return R.drawable.talriria_default_contact_icon_female_circle2;
            } else {
                return R.drawable.talriria_default_contact_icon_female_square;
            }
        }
    }

    protected int getDefaultContactIcon() {
        return getDefaultContactIconFemale();
    }

    protected int getDefaultContactIconMale() {
        if (forbidden) {
            return R.drawable.talriria_default_contact_icon_male_square_forbidden;
        } else {
            if (useAltIcon) {
                return R.drawable.talriria_default_contact_icon_male_circle2;
            } else {
                return R.drawable.talriria_default_contact_icon_male_square;
            }
        }
    }

    public final void setUseAltCircle(boolean use) {
        if (use != useAltIcon) {
            useAltIcon = use;
            // Passing nulls skips attribute reading and the rounded-rect step. In this class that
            // only re-applies the default icon for the new useAltIcon value, while a subclass's
            // initAttrs runs in its place.
            initAttrs(null, null);
        }
    }

    /**
     * @see #getDefaultIconFor(DefaultContactAvatar)
     */
    public static int getDefaultIconForGender (String gender) {
        if ("1".equals(gender)) {
            return R.drawable.talriria_default_contact_icon_female_circle;
        } else {
            return R.drawable.talriria_default_contact_icon_male_circle;
        }
    }

    /**
     * Returns the bitmap of the current drawable if it is a BitmapDrawable,
     * otherwise draws the drawable into a new bitmap.
     */
    public Bitmap getBitmap() {
        // width and height are the laid-out size, 0 before layout.
        Drawable drawable = getHierarchy().getTopLevelDrawable().getCurrent();
        final int width = getWidth();
        final int height = getHeight();
        if (null == drawable) return null;
        // A BitmapDrawable's bitmap is returned as is, not copied, so the caller shares it with
        // the view.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // Before layout the drawable's intrinsic size is used, so this branch needs a positive
            // intrinsic width and height.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(bitmap);
        // setBounds changes the bounds the drawable keeps, not just for this one draw.
        drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        drawable.draw(c);
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // null clears through setImageURI. A bitmap goes straight into the hierarchy at progress 1
        // and shows immediately, without the request pipeline.
        if (bitmap == null) {
            setImageURI((Uri)null);
        } else {
            getHierarchy().setImage(new BitmapDrawable(getContext().getResources(), bitmap), 1f, true);
        }
    }

    /**
     * Unlike setDefaultImageResId, this leaves defaultImageResId unchanged, so a later
     * setShapeType that changes the shape re-applies the last resource placeholder over this
     * bitmap.
     */
    public void setDefaultImage(Bitmap bitmap) {
        if (bitmap == null) {
            getHierarchy().setPlaceholderImage(null);
        } else {
            getHierarchy().setPlaceholderImage(new BitmapDrawable(getContext().getResources(), bitmap), ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public void setErrorImage(Bitmap bitmap) {
        if (bitmap == null) {
            getHierarchy().setFailureImage(null);
        } else {
            getHierarchy().setFailureImage(new BitmapDrawable(getContext().getResources(), bitmap), ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Fade duration is in milliseconds: 0 shows images at once, and enabling it always sets 300.
     */
    public final void setFadeEnabled(boolean enable) {
        if (!enable) {
            getHierarchy().setFadeDuration(0);
        } else {
            getHierarchy().setFadeDuration(300);
        }
    }

    @Override
    public void setImageURI(final Uri uri) {
        // SimpleDraweeView's own load runs first. For a non-null uri the controller built below
        // replaces it, taking the current controller as the old one so Fresco can reuse it.
        super.setImageURI(uri);
        // For null, the parent is called a second time and the method returns without a request.
        if (uri == null) {
            super.setImageURI(uri);
            return;
        }
        // Subclasses change decoding by overriding getImageDecodeOptionsBuilder. This request
        // carries only the source and those options.
        ImageDecodeOptions imageDecodeOptions = getImageDecodeOptionsBuilder().build();
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setImageDecodeOptions(imageDecodeOptions)
                        .build();
        PipelineDraweeController controller =
                (PipelineDraweeController) Fresco
                        .newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(getController())
                        .build();
        setController(controller);
    }

    /**
     * Static-only decoding shows a single still frame for animated sources.
     */
    protected ImageDecodeOptionsBuilder getImageDecodeOptionsBuilder() {
        return (new ImageDecodeOptionsBuilder())
                .setForceStaticImage(true);
    }

    /**
     * Avatar kinds accepted by getDefaultIconFor. Only FEMALE and MALE map to their own drawable.
     */
    public enum DefaultContactAvatar{
        AVATAR_UNKNOW,
        AVATAR_FEMALE,
        AVATAR_MALE
    }
}
