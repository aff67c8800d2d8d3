package com.valdanix.platform.fss.dao;

import com.valdanix.platform.fss.entity.FileModel;
import com.valdanix.util.jpa.BaseRepository;

/**
 * 文件操作类
 */
public interface FssRepository extends BaseRepository<FileModel, String> {

}
