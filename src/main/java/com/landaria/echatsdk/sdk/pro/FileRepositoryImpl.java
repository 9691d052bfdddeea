/*
 * Forwards each file-record operation directly to a FileDao on the calling thread, adding no
 * caching or checks of its own; reset does nothing. A single shared instance is built by create.
 */
package com.landaria.echatsdk.sdk.pro;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

public class FileRepositoryImpl implements FileRepository {

  public static volatile FileRepositoryImpl instance;

  public final FileDao fileDao;

  public FileRepositoryImpl(FileDao fileDao) {
    // A null DAO fails at construction instead of on the first call.
    this.fileDao = ObjectUtils.requireNonNull(fileDao);
  }

  /**
   * The first call's DAO is kept; later calls ignore their argument and return the same instance.
   */
  public static FileRepositoryImpl create(FileDao fileDao) {
    if (instance == null) {
      synchronized (ChatMessageCache.class) {
        if (instance == null) {
          instance = new FileRepositoryImpl(fileDao);
        }
      }
    }
    return instance;
  }

  @Override
  public void clearByType(int type) {
    fileDao.clearFilePathByType(type);
  }

  @Override
  public FileData load(String fileIdentity) {
    return fileDao.load(fileIdentity);
  }

  @Override
  public void saveFile(FileData backup) {
    fileDao.insert(backup);
  }

  @Override
  public void saveFiles(List<FileData> backups) {
    fileDao.insertAll(backups);
  }

  @Override
  public void removeByType(int type) {
    fileDao.deleteByType(type);
  }

  @Override
  public void clearAll() {
    fileDao.deleteAll();
  }

  @Override
  public void reset() {

  }
}
