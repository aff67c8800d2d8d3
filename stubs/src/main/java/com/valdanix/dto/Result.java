/*
 * Stand-in for the maker's shared library, which is not published: only the members this project
 * calls, written from its callers.
 */
package com.valdanix.dto;

/**
 * Result of a call: result 0 is success and carries ret; any other result is a failure with msg.
 */
public class Result<T> {
    public static final int SUCCESS = 0;
    public static final int FAILD = 1;

    private int result;
    private String msg;
    private T ret;

    public static <T> Result<T> newSuccess(T ret) {
        Result<T> r = new Result<T>();
        r.setResult(SUCCESS);
        r.setRet(ret);
        return r;
    }

    public static <T> Result<T> newFaild() {
        return newFaild(null);
    }

    public static <T> Result<T> newFaild(String msg) {
        return newFaild(FAILD, msg);
    }

    public static <T> Result<T> newFaild(int result, String msg) {
        Result<T> r = new Result<T>();
        r.setResult(result);
        r.setMsg(msg);
        return r;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getRet() {
        return ret;
    }

    public void setRet(T ret) {
        this.ret = ret;
    }
}
