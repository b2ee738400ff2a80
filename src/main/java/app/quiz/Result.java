/*
 * Wraps an outcome as Success carrying data or Error carrying an exception; toString picks its
 * format from the runtime subclass.
 */
package app.quiz;

import app.util.StringHelper;

/**
 * A generic class that holds either a value or an error.
 */
public class Result<T> {
    @Override
    public String toString() {
        // Example: new Success(5) prints "Success[data=5]", while a plain Result prints "". A null
        // data or exception throws here.
        if (this instanceof Result.Success) {
            Result.Success success = (Result.Success) this;
            return StringHelper.appendTwo(StringHelper.newBuilder("Success[data="), success.data.toString(), "]");
        } else if (this instanceof Result.Error) {
            Result.Error error = (Result.Error) this;
            return StringHelper.appendTwo(StringHelper.newBuilder("Error[exception="), error.exception.toString(), "]");
        }
        return "";
    }
    // 数据成功
    public final static class Success<T> extends Result {
        public T data;
        public Success(T data) {
            this.data = data;
        }
    }
    // 数据失败

    public final static class Error extends Result {
        public Exception exception;
        public Error(Exception exception) {
            this.exception = exception;
        }
    }
}
