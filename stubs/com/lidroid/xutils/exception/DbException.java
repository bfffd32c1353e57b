/*
 * Stands in for lidroid xUtils 2's DbException, which no registry serves: a failed database call
 * of DbUtils.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
