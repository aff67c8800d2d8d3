/*
 * Supplies the client used when a call to the file-storage service fails. It logs the cause, then
 * returns a stub whose two methods both answer with the shared failure result instead of reaching
 * the service.
 */
package com.valdanix.fss.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.fss.StorageItem;

import feign.hystrix.FallbackFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class FssFallbackFactory extends AbstractFallbackFactory implements FallbackFactory<IFssFeignClient> {

    @Override
    public IFssFeignClient create(Throwable throwable) {
        // Logging happens once per create call; the stub methods below only return the result.
        logger.error(throwable.getMessage(), throwable);

        return new IFssFeignClient(){

                @Override
                public Result<String> upload(StorageItem storageItem) {
                    return getDefaultResult(throwable);
                }

                @Override
                public Result<?> uploadByRequest(MultipartFile file) {
                    return getDefaultResult(throwable);
                }
            };
    }
}
