package com.torvarix.gingerpower.utils.ThreadUtils;

//线程监听
public interface OnThreadResultListener {
    /**
     * 线程执行完成
     *
     * @param result 线程执行结果
     * @return void
     */
    void onFinish(String result);

    /**
     * 线程被打断
     *
     * @return void
     */
    void onInterrupted();

    /**
     * 线程进度发生改变
     *
     * @param unfinishedLength 未完成部分进度0-100
     * @return void
     */
    void onProgressChange(int unfinishedLength);
}
