/*
 * Refocuses the camera each time a timer completes, then schedules a fresh two-second timer with a
 * new instance on the Android main thread and stores it in refocusObserver. The chain stops when a
 * timer fires while cameraAgent is null.
 */
package com.priberio.decode.decode;

import com.priberio.lib.listener.OnlyCompleteDisposableObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

class RefocusTimerObserver extends OnlyCompleteDisposableObserver<Long> {

    final ImageDecode1 decode;

    RefocusTimerObserver(ImageDecode1 decode) {
        this.decode = decode;
    }

    @Override
    public void onComplete() {
        if (decode.cameraAgent != null){
            decode.cameraAgent.refocus(-1,-1);
            decode.refocusObserver = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new RefocusTimerObserver(decode));
        }
    }
}
