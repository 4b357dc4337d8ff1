/* Stands in for the repackaged BlurBehind library (talriria.com.faradaj.blurbehind, not in the first
 * commit, not served): receives the blurred background. */
package talriria.com.faradaj.blurbehind;

import android.graphics.Bitmap;

public interface OnBlurCompleteListener {
    void onBlurComplete(Bitmap blurred);
}
