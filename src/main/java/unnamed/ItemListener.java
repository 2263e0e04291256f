/*
 * Observer interface through which a list source reports item changes. It covers additions and
 * removals with or without a position, content updates, and the start, pause and completion of an
 * item's download.
 */
package unnamed;

/**
 * 列表监听器
 */

public interface ItemListener<T> {

    /**
     * 任务新增项
     */
    void onItemAdded(final T item);


    void onItemAddedAt(final T item, final int index);

    /*
     * 移除列表某个项
     */
    void onItemRemoved(T item);

    void onItemRemovedAt(T item, int index);

    /**
     * 更新列表项
     */
    void onItemUpdated(final T item);

    /**
     * 开始下载
     */
    void onItemStarted(T item);

    /**
     * 下载被暂停
     */
    void onItemPaused(T item);

    /**
     * 下载完成
     */
    void onItemCompleted(T item);

}
