/*
 * Lazily builds one Room AppDatabase named "ClBackup" and shares it through a single holder
 * instance.
 */
package app.backup.data;

import android.content.Context;

import com.bin.calllogs.db.AppDatabase;

import androidx.room.Room;

public class DatabaseHolder
{

	public static DatabaseHolder instance;

	public AppDatabase database;

	public DatabaseHolder(Context context)
	{

		database = Room.databaseBuilder(context, AppDatabase.class, "ClBackup").build();
	}

	/**
	 * synchronized prevents two threads from creating two holders; the first caller's context
	 * builds the database.
	 */
	public static synchronized DatabaseHolder getInstance(Context context)
	{
		if (instance == null)
			instance = new DatabaseHolder(context);

		return instance;
	}

	public AppDatabase getDatabase()
	{
		return database;
	}

}
