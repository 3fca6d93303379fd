/*
 * Room data-access interface for presigned posts: insert, delete by entity, delete all, and look
 * up one unexpired post.
 */
package io.foxtrot.invoices.upload;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface PresignedPostDao {

  @Query("DELETE FROM presignedpost")
  void deleteAll();

  @Insert
  void insert(PresignedPost presignedPost);

  @Delete
  void delete(PresignedPost presignedPost);

  /**
   * Returns a post matching route and method whose expiration is strictly after expiresAfter, or
   * null. With several matches, the row returned is not fixed.
   */
  @Query("SELECT * FROM presignedpost WHERE routeFoxId = :routeFoxId AND method = :method AND expiration > :expiresAfter LIMIT 1")
  PresignedPost queryValid(long routeFoxId, long expiresAfter, String method);
}
