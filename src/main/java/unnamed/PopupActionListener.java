package unnamed;

/**
 * Actions of a news row's menu (NewsPopupMenu).
 */
public interface PopupActionListener {
    void onRemoveClicked();

    void onHideClicked();

    void onShareClicked();

    void onCopyClicked();

    void onDismissed();
}
