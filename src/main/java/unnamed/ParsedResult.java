package unnamed;

// What a request's parser made of the answer (null when nothing could be parsed).
public final class ParsedResult<T> {
    public final T result;

    public ParsedResult(T result) {
        this.result = result;
    }
}
