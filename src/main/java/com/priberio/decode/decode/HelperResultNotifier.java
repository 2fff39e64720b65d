/*
 * Forwards one native helper analysis result to a ScanHelperCallback when subscribed, and
 * ImageDecode1 subscribes it on the Android main thread. It reports the code-area position, then a
 * light suggestion, then the picture score, in that order, and it never emits to or completes the
 * emitter.
 */
package com.priberio.decode.decode;

import com.ixletra.lib.DecodeHelper;
import com.priberio.decode.scan.listener.ScanHelperCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class HelperResultNotifier implements ObservableOnSubscribe<Void> {
    final ImageDecode1 decode;
    final DecodeHelper.Result result;
    final ScanHelperCallback callback;
    final int previewWidth;
    final int previewHeight;
    final int picScore;

    HelperResultNotifier(ImageDecode1 decode, DecodeHelper.Result result, ScanHelperCallback callback, int previewWidth, int previewHeight, int picScore) {
        this.decode = decode;
        this.result = result;
        this.callback = callback;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.picScore = picScore;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        // A non-negative status means a code area was located; otherwise the position is reported
        // as -1, -1 with no assist dots.
        if (result.getStatusValue() >= 0) {
            int centerX = result.getCodeAreaCenterX();
            int centerY = result.getCodeAreaCenterY();
            int[][] assistDots = result.getAssistDots();
            callback.onCodeAreaPositionCallback(result.getStatusValue(), previewWidth, previewHeight, centerX, centerY, assistDots);
        } else {
            callback.onCodeAreaPositionCallback(result.getStatusValue(), previewWidth, previewHeight, -1, -1, null);
        }

        // Only suggestions 0, 1 and 2 are forwarded; any other value sends no light callback.
        int flashSuggestion = result.getFlashSuggestionValue();
        if (flashSuggestion == 0) {
            callback.onLightSuggestion(0);
        } else if (flashSuggestion == 1) {
            callback.onLightSuggestion(1);
        } else if (flashSuggestion == 2) {
            callback.onLightSuggestion(2);
        }

        callback.onPicScoreCallback(picScore);

    }
}
