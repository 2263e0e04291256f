package unnamed;

public interface OnPageScrollListener {
    void onScrolled(int position, int i, int j);
}
