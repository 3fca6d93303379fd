package io.foxtrot.photos.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import io.foxtrot.invoices.upload.PresignedPost;
import io.foxtrot.invoices.upload.PresignedPostDao;

/**
 * Presigned upload targets handed out by the server, kept until they expire so a photo upload can reuse them.
 * The {@code fields} map is stored as JSON text (see PresignedPostDaoImpl).
 */
@Database(entities = {PresignedPost.class}, version = 1)
public abstract class PresignedPostDatabase extends RoomDatabase {
    private static PresignedPostDatabase instance = null;

    public abstract PresignedPostDao presignedPostDao();

    public static synchronized PresignedPostDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(
                context,
                PresignedPostDatabase.class,
                "presigned-posts.db"
            ).build();
        }
        return instance;
    }
}
