/*
 * Implements IFileStorageService without any storage behind it. Every upload, path and download
 * method returns null, delete returns false, and dispose does nothing. The only action is init,
 * which prints a line to standard output once the bean is built.
 */
package com.valdanix.platform.fss.service.ali;

import com.valdanix.dto.Result;
import com.valdanix.platform.fss.api.FileStorageItem;
import com.valdanix.platform.fss.api.IFileStorageService;
import com.valdanix.platform.fss.api.StorageItem;

import javax.annotation.PostConstruct;

import org.springframework.http.ResponseEntity;

public class AliFileStorageService implements IFileStorageService {

    /**
     * Spring calls this after construction, including when FssProviderConfig.byAli creates the
     * instance as a bean.
     */
    @PostConstruct 
    private void init() {
        System.out.println("this is running");
    }

    @Override
    public String upload(StorageItem storageItem) {
        return null;
    }

    @Override
    public String upload(StorageItem storageItem, String fileName) {
        return null;
    }

    @Override
    public boolean delete(String key) {
        return false;
    }

    @Override
    public String getFileAbsolutePath(String uuid) {
        return null;
    }

    @Override
    public String getFileRelativePath(String url) {
        return null;
    }

    public void dispose() {

    }

	@Override
	public Result<String> uploadAndSave(FileStorageItem storageItem) {
		return null;
	}

	@Override
	public ResponseEntity<Object> getFileWithDownload(String fileId,boolean inline) {
		return null;
	}

}
