/*
 * Runnable that passes a decoded QR result's text to the reader view's callback, correcting the
 * character set when needed. When needsCharsetFix flags the text, the same bitmap is decoded again
 * with a GB2312 character-set hint. The new text is used only if it is no longer flagged.
 * Otherwise, and when the decode throws, the original text is reported, so each branch makes
 * exactly one onResult call.
 */
package sg.bigo.xhalo.iheima.widget;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;
import sg.bigo.talriria.iheima.widget.QRCodeReaderView;

class QrDecodeTask implements Runnable {
    final QRCodeReaderView view;

    final Result rawResult;
    final BinaryBitmap bitmap;

    QrDecodeTask(QRCodeReaderView view, Result rawResult, BinaryBitmap bitmap) {
        this.view = view;
        this.rawResult = rawResult;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String text = rawResult.getText();
        if (QRCodeReaderView.needsCharsetFix(text)) {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "GB2312");
            try {
                Result result = view.reader.decode(bitmap, hints);
                String _text = result.getText();
                if (QRCodeReaderView.needsCharsetFix(_text)) {
                    view.callback.onResult(text);
                } else {
                    view.callback.onResult(_text);
                }
            } catch (Exception e) {
                view.callback.onResult(text);
            }
        } else {
            view.callback.onResult(text);
        }
    }
}
