package unnamed;

public interface ResultCallback {
    /**
     * @param success  是否成功
     */
    void onResult(boolean success);
}
