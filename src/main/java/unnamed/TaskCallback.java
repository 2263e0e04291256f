package unnamed;

/**
 * 任务回调方法
 */
public interface TaskCallback {

    /**
     * 任务已恢复
     */
    void onResumed();

    /**
     * 任务已暂停
     */
    void onPause();
}
