package unnamed;

/**
 * 配置（prop）文件管理：文件更新后经 EventBus 发出 {@link UpdateEvent}。
 */
public final class PropFileManager {

    private PropFileManager() {
    }

    /** 某个 prop 文件已更新。 */
    public static final class UpdateEvent {
        public final String key;

        public UpdateEvent(String key) {
            this.key = key;
        }
    }
}
