/*
 * Thin store over PresignedPostDao: writes pass straight through, findValid wraps the DAO's
 * nullable row in an Optional, and the reset task clears the whole table.
 */
package io.foxtrot.invoices.upload;

import io.foxtrot.deps.annimon.stream.Optional;

public class PresignedPostStoreImpl implements PresignedPostStore {
  private final PresignedPostDao dao;

  private PresignedPostStoreImpl(PresignedPostDao dao) {
    this.dao = dao;
  }

  public static PresignedPostStoreImpl of(PresignedPostDao dao) {
    return new PresignedPostStoreImpl(dao);
  }

  @Override
  public void insert(PresignedPost presignedPost) {
    dao.insert(presignedPost);
  }

  @Override
  public void delete(PresignedPost presignedPost) {
    dao.delete(presignedPost);
  }

  @Override
  public Optional<PresignedPost> findValid(Long routeFoxId, Long expiresAfter, PresignedPostMethod method) {
    // The Long arguments are unboxed into the DAO's long parameters, so a null routeFoxId or
    // expiresAfter throws NullPointerException, as does a null method.
    return Optional.ofNullable(dao.queryValid(routeFoxId, expiresAfter, method.getMethod()));
  }

  @Override
  public Runnable createResetTask() {
    // When run, the returned task deletes every stored post for all routes.
    return dao::deleteAll;
  }
}
