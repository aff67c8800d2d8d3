/*
 * Shared base for fallback factories, giving subclasses a logger and one failure result built from
 * a caught throwable.
 */
package com.valdanix.fss.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.platform.error.ErrorCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFallbackFactory {
    protected final  Logger logger = LoggerFactory.getLogger(this.getClass());

    protected Result getDefaultResult(Throwable throwable){
        // The API_ERROR message acts as a format template, filled with the throwable's message.
        return Result.newFaild( ErrorCode.API_ERROR.getCode(), String.format(ErrorCode.API_ERROR.getMessage(),throwable.getMessage()));
    }
}
