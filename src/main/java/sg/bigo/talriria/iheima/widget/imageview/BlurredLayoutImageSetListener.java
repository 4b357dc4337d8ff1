package sg.bigo.talriria.iheima.widget.imageview;

/**
 * Passes the drawee's result on to the layout's listener, once, as the layout does for a picture
 * it found in the cache.
 */
class BlurredLayoutImageSetListener implements BlurredImage.ImageSetListener {
    final BlurredLayout layout;

    BlurredLayoutImageSetListener(BlurredLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onImageSet(boolean success) {
        if (layout.imageSetListener != null) {
            layout.imageSetListener.onImageSet(success);
            layout.imageSetListener = null;
        }
    }
}
