package com.valdanix.fss.dao;

import com.valdanix.fss.entity.FileModel;
import com.valdanix.util.jpa.BaseRepository;

/**
 * file storage system repository
 *
 */
public interface FssRepository extends BaseRepository<FileModel, String> {
}
