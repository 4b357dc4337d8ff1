/*
 * Pairs a bitmap with a rotation in degrees and reports the width, height and drawing matrix as
 * they appear after that rotation.
 */
package sg.bigo.talriria.iheima.util.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
    public static final String TAG = "RotateBitmap";
    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduced modulo 360 here but not in setRotation; Java's % keeps the sign, so -90 stays
        // -90.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getHeight() {
        return isRotated() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public Matrix getRotateMatrix() {
        Matrix m = new Matrix();
        if (this.rotation != 0) {
            // Moves the bitmap's center to the origin, rotates, then moves it to the center of the
            // rotated size. Example: 400×300 at 90 degrees shifts by (-200,-150), then back by
            // (150,200).
            m.preTranslate((float) (-(this.bitmap.getWidth() / 2)), (float) (-(this.bitmap.getHeight() / 2)));
            m.postRotate((float) this.rotation);
            m.postTranslate((float) (getWidth() / 2), (float) (getHeight() / 2));
        }
        return m;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getWidth() {
        return isRotated() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }

    public boolean isRotated() {
        // True for 90 and 270 and their negatives; 180 and any value below 90 count as unrotated.
        return (this.rotation / 90) % 2 != 0;
    }

    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
