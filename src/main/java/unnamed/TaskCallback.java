/*
 * Callbacks that report a list refresh, deletion of the selected tasks, and ad requests and
 * displays.
 */
package unnamed;

/**
 * 任务回调方法
 */
public interface TaskCallback {

    /**
     * 列表已刷新
     */
    void onItemsChanged();

    /**
     * 选择的任务已删除
     */
    void onSelectionDone();

    void onAdRequested();

    void onAdShown();
}
