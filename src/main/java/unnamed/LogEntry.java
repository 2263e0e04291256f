package unnamed;

/**
 * One line for LogReporter: tag, message, how many times it happened, level.
 */
public final class LogEntry {
    final String tag;
    final String message;
    final int count;
    final LogLevel level;

    public LogEntry(String tag, String message, int count, LogLevel level) {
        this.tag = tag;
        this.message = message;
        this.count = count;
        this.level = level;
    }
}
