// Stand-in for xUtils 2's HttpException, which no registry serves: a checked exception of a failed HTTP transfer.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
