package app.backup.data;

import android.content.Context;

import com.bin.calllogs.db.AppDatabase;

import d.w.m0;

public class DatabaseHolder
{

	public static DatabaseHolder instance;

	public AppDatabase database;

	public DatabaseHolder(Context context)
	{

		database = m0.a(context, AppDatabase.class, "ClBackup").d();
	}

	/**
	 * Synchronized so two first calls cannot both build a database. Only the first caller's
	 * context is ever used.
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
