package unnamed;

/**
 * 表示一个阈值条目：当某个值 <= threshold 时，使用 seconds 秒
 */
public final class ThresholdEntry {
    int threshold;
    int seconds;
}
