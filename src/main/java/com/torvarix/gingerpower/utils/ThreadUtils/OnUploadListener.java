package com.torvarix.gingerpower.utils.ThreadUtils;

//线程池监听器
public interface OnUploadListener {

    /**
     * 线程执行完成
     *
     * @param threadId 线程id
     * @param result   线程执行结果
     * @return void
     */
    void onThreadFinish(int threadId, String result);

    /**
     * 线程被打断
     *
     * @param threadId 线程id
     * @return void
     */
    void onThreadInterrupted(int threadId);

    /**
     * 线程执行进度发生改变
     *
     * @param threadId         线程id
     * @param unfinishedLength 未完成长度（0-100）
     * @return void
     */
    void onThreadProgressChange(int threadId, int unfinishedLength);

    /**
     * 所有线程全部完成
     *
     * @return void
     */
    void onAllSuccess();

    /**
     * 线程全部结束，但是有的线程任务未完成
     *
     * @return void
     */
    void onAllFailed();

}
