/*
 * Declares a single upload operation that takes loosely typed named parameters and returns a
 * string Result.
 */
package com.valdanix.fss.data.api.service;

import com.valdanix.dto.Result;

import java.util.Map;

public interface IFileStoreApiService {
    Result<String> upload(Map<String, Object> params);
}
