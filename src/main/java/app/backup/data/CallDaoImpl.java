/*
 * Maps CallLog2 objects to and from rows of the Calls table through Room and runs a fixed set of
 * deletes and lookups on that table. The constructor builds one insertion adapter and nine
 * SharedSQLiteStatement deletes against the given database. Each delete method acquires its
 * statement, binds its arguments before opening a transaction, and releases the statement after
 * endTransaction(). Each read acquires a pooled RoomSQLiteQuery, copies every cursor row field by
 * field into a new CallLog2, and releases the query after the cursor closes. Of the twelve
 * columns, id is bound as a long and read as an int, and the other eleven travel as strings.
 */
package app.backup.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the Calls table. Every write runs inside a transaction, and every read closes
 * its cursor in finally.
 */
public final class CallDaoImpl implements CallLogDao
{
	/**
	 * The single database that every statement, transaction and query in this class runs against;
	 * it is set once in the constructor.
	 */
	public final RoomDatabase __db;

	/**
	 * Builds and binds the INSERT for one CallLog2; insert() is its only caller here.
	 */
	public final EntityInsertionAdapter<CallLog2> __insertionAdapterOfCallLog2;

	/**
	 * Unbound statement that empties the Calls table; used by deleteAll().
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	/**
	 * One placeholder, compared with the callLogsUniueId column; used by deleteByUniqueId().
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteByUniqueId;

	/**
	 * Two placeholders, the lower and upper callId bounds, both inclusive under BETWEEN; used by
	 * deleteInRange().
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteByDateRange;

	/**
	 * Removes rows in the callId range whose callerName is
	 * empty, NULL or 'unknown'.
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteUnknownByDateRange;

	/**
	 * Only deleteByTypeInRange binds this one. Its placeholders are the dir, then the two callId
	 * bounds.
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndDateRange;

	/**
	 * One placeholder for dir and no callId range; used by deleteByType().
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

	/**
	 * Deletes rows whose callDurationInMilliSeconds equals 0 and whose dir is 'Outgoing', limited
	 * to the two inclusive callId bounds; used by deleteNotPickedInRange().
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteNotPickedByDateRange;

	/**
	 * As DeleteNotPickedByDateRange with no range, so deleteNotPicked() removes every such row in the
	 * table.
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteNotPicked;

	/**
	 * DeleteUnknownByDateRange's name filter with no range, so deleteUnknown() covers the whole
	 * table.
	 */
	public final SharedSQLiteStatement __preparedStmtOfDeleteUnknown;

	/**
	 * Creates the adapter and all nine delete statements up front. Each createQuery() only
	 * supplies SQL text, which is read when a statement is acquired, so every statement field must
	 * be assigned here before any delete method runs.
	 */
	public CallDaoImpl(final RoomDatabase __db)
	{
		this.__db = __db;
		this.__insertionAdapterOfCallLog2 =
				new EntityInsertionAdapter<CallLog2>(__db)
				{
					@Override
					public String createQuery()
					{
						// The column order here fixes the placeholder numbers used in bind(): 1 is
						// id, 2 is callId, and so on up to 12 for callLocation. nullif(?, 0)
						// stores an id of 0 as NULL instead of 0. OR ABORT makes a constraint
						// failure throw and undo this statement.
						return "INSERT OR ABORT INTO `Calls` (`id`,`callId`,`callerName`,`phNumber`,`callDayTime`,`callDateInMilliSeconds`,`callDurationInMilliSeconds`,`dir`,`callDuration`,`subscriptionId`,`callLogsUniueId`,`callLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
					}

					@Override
					public void bind(SupportSQLiteStatement statement, CallLog2 value)
					{
						// id is bound with no null check, and a value of 0 is the one that nullif
						// turns into NULL.
						statement.bindLong(1, value.getId());

						// Each nullable field goes to bindNull when null and to bindString
						// otherwise. Both branches must use the same index.
						if (value.getCallId() == null)
						{
							statement.bindNull(2);
						}
						else
						{
							statement.bindString(2, value.getCallId());
						}

						if (value.getCallerName() == null)
						{
							statement.bindNull(3);
						}
						else
						{
							statement.bindString(3, value.getCallerName());
						}

						if (value.getPhNumber() == null)
						{
							statement.bindNull(4);
						}
						else
						{
							statement.bindString(4, value.getPhNumber());
						}

						if (value.getCallDayTime() == null)
						{
							statement.bindNull(5);
						}
						else
						{
							statement.bindString(5, value.getCallDayTime());
						}

						// The callDateInMilliSeconds column is filled from
						// getCallDateWithSeconds(), and the next column,
						// callDurationInMilliSeconds, from getCallDurationSeconds(). Both are
						// bound as strings.
						if (value.getCallDateWithSeconds() == null)
						{
							statement.bindNull(6);
						}
						else
						{
							statement.bindString(6, value.getCallDateWithSeconds());
						}

						if (value.getCallDurationSeconds() == null)
						{
							statement.bindNull(7);
						}
						else
						{
							statement.bindString(7, value.getCallDurationSeconds());
						}

						if (value.getDir() == null)
						{
							statement.bindNull(8);
						}
						else
						{
							statement.bindString(8, value.getDir());
						}

						if (value.getCallDuration() == null)
						{
							statement.bindNull(9);
						}
						else
						{
							statement.bindString(9, value.getCallDuration());
						}

						if (value.getSubscriptionId() == null)
						{
							statement.bindNull(10);
						}
						else
						{
							statement.bindString(10, value.getSubscriptionId());
						}

						// The callLogsUniueId column is fed by getCallLogsUniqueId(); every SQL
						// string in this class uses the column's spelling.
						if (value.getCallLogsUniqueId() == null)
						{
							statement.bindNull(11);
						}
						else
						{
							statement.bindString(11, value.getCallLogsUniqueId());
						}

						if (value.getCallLocation() == null)
						{
							statement.bindNull(12);
						}
						else
						{
							statement.bindString(12, value.getCallLocation());
						}
					}
				};

		this.__preparedStmtOfDeleteAll =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						return "DELETE FROM Calls";
					}
				};

		this.__preparedStmtOfDeleteByUniqueId =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						return "DELETE FROM Calls WHERE callLogsUniueId = ?";
					}
				};

		this.__preparedStmtOfDeleteByDateRange =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						// BETWEEN includes both bounds. If the first bound is greater than the
						// second, or either one is NULL, no row passes the test and nothing is
						// deleted.
						return "DELETE FROM Calls WHERE callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfDeleteUnknownByDateRange =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						// The parentheses keep the three name tests inside the AND. Without them,
						// a row with an empty or NULL callerName would be deleted whatever its
						// callId.
						return "DELETE FROM Calls WHERE (callerName = '' OR callerName IS NULL OR callerName = 'unknown') AND callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfDeleteByTypeAndDateRange =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						// dir is compared for exact equality, so the bound type must match the
						// stored text character for character.
						return "DELETE FROM Calls WHERE dir= ? AND callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfDeleteByType =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						return "DELETE FROM Calls WHERE dir= ?";
					}
				};

		this.__preparedStmtOfDeleteNotPickedByDateRange =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						// Both literal conditions must hold. A zero-duration row whose dir is
						// anything other than 'Outgoing' is kept.
						return "DELETE FROM Calls WHERE callDurationInMilliSeconds = 0 AND dir='Outgoing' AND callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfDeleteNotPicked =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						return "DELETE FROM Calls WHERE callDurationInMilliSeconds = 0 AND dir='Outgoing'";
					}
				};

		this.__preparedStmtOfDeleteUnknown =
				new SharedSQLiteStatement(__db)
				{
					@Override
					public String createQuery()
					{
						return "DELETE FROM Calls WHERE callerName = '' OR callerName IS NULL OR callerName = 'unknown'";
					}
				};
	}

	@Override
	public void insert(final CallLog2 callLog)
	{
		// Fails fast when called from inside a suspending Room transaction. Every method in this
		// class starts with the same guard.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		// The transaction always ends, and is marked successful only when the insert returned
		// without throwing.
		try
		{
			// If this throws, for example on an OR ABORT constraint error,
			// setTransactionSuccessful() is skipped, so endTransaction() rolls the insert back and
			// the exception reaches the caller.
			__insertionAdapterOfCallLog2.insert(callLog);
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
		}
	}

	@Override
	public void deleteAll()
	{
		__db.assertNotSuspendingTransaction();
		// The statement is taken before beginTransaction() and released in finally after
		// endTransaction(), so it comes back even when executeUpdateDelete() throws.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
		__db.beginTransaction();
		try
		{
			// The affected-row count returned here is dropped, so callers cannot tell how many
			// rows were removed.
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteAll.release(_stmt);
		}
	}

	@Override
	public void deleteByUniqueId(final String name)
	{
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUniqueId.acquire();
		// A null name binds NULL, and '= NULL' matches no row, so deleteByUniqueId(null) deletes
		// nothing.
		if (name == null)
		{
			_stmt.bindNull(1);
		}
		else
		{
			_stmt.bindString(1, name);
		}
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteByUniqueId.release(_stmt);
		}
	}

	@Override
	public void deleteInRange(final Long startDate, final Long endDate)
	{
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDateRange.acquire();
		// Each bound is bound separately. A null in either one makes BETWEEN match nothing, so the
		// call deletes no rows.
		if (startDate == null)
		{
			_stmt.bindNull(1);
		}
		else
		{
			_stmt.bindLong(1, startDate);
		}
		if (endDate == null)
		{
			_stmt.bindNull(2);
		}
		else
		{
			_stmt.bindLong(2, endDate);
		}
		// Binding finishes before beginTransaction(), so a failure while binding never leaves a
		// transaction open.
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteByDateRange.release(_stmt);
		}
	}

	@Override
	public void deleteUnknownInRange(final Long startDate, final Long endDate)
	{
		__db.assertNotSuspendingTransaction();
		// Binding is the same as in deleteInRange(); only the SQL adds the callerName filter.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnknownByDateRange.acquire();
		if (startDate == null)
		{
			_stmt.bindNull(1);
		}
		else
		{
			_stmt.bindLong(1, startDate);
		}
		if (endDate == null)
		{
			_stmt.bindNull(2);
		}
		else
		{
			_stmt.bindLong(2, endDate);
		}
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteUnknownByDateRange.release(_stmt);
		}
	}

	@Override
	public void deleteByType(final String type)
	{
		__db.assertNotSuspendingTransaction();
		// Uses the statement held in __preparedStmtOfDeleteByType. Its SQL deletes every row
		// with this dir across all callIds.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
		// A null type binds NULL, and dir = NULL is never true, so no row is deleted.
		if (type == null)
		{
			_stmt.bindNull(1);
		}
		else
		{
			_stmt.bindString(1, type);
		}
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteByType.release(_stmt);
		}
	}

	@Override
	public void deleteUnknown()
	{
		__db.assertNotSuspendingTransaction();
		// There is nothing to bind, so the acquired statement goes straight into the transaction.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnknown.acquire();
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteUnknown.release(_stmt);
		}
	}

	@Override
	public void deleteByTypeInRange(final Long startDate, final Long endDate, final String type)
	{
		__db.assertNotSuspendingTransaction();
		// Placeholder 1 is the dir, and placeholders 2 and 3 are the callId
		// bounds, so type is bound first even though it is the last argument.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndDateRange.acquire();
		if (type == null)
		{
			_stmt.bindNull(1);
		}
		else
		{
			_stmt.bindString(1, type);
		}
		// startDate fills placeholder 2 and endDate fills placeholder 3. If startDate is greater
		// than endDate, BETWEEN selects nothing.
		if (startDate == null)
		{
			_stmt.bindNull(2);
		}
		else
		{
			_stmt.bindLong(2, startDate);
		}
		if (endDate == null)
		{
			_stmt.bindNull(3);
		}
		else
		{
			_stmt.bindLong(3, endDate);
		}
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteByTypeAndDateRange.release(_stmt);
		}
	}

	@Override
	public void deleteNotPickedInRange(final Long startDate, final Long endDate)
	{
		__db.assertNotSuspendingTransaction();
		// Only the two callId bounds are bound. The 0 and 'Outgoing' tests are literals in the
		// SQL, so this method cannot target any other dir.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotPickedByDateRange.acquire();
		if (startDate == null)
		{
			_stmt.bindNull(1);
		}
		else
		{
			_stmt.bindLong(1, startDate);
		}
		if (endDate == null)
		{
			_stmt.bindNull(2);
		}
		else
		{
			_stmt.bindLong(2, endDate);
		}
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteNotPickedByDateRange.release(_stmt);
		}
	}

	@Override
	public void deleteNotPicked()
	{
		__db.assertNotSuspendingTransaction();
		// Covers the whole table; deleteNotPickedInRange() is the variant limited by callId.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotPicked.acquire();
		__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		}
		finally
		{
			__db.endTransaction();
			__preparedStmtOfDeleteNotPicked.release(_stmt);
		}
	}

	@Override
	public List<CallLog2> getAll()
	{
		// There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
		final String _sql = "SELECT * FROM Calls";
		// The 0 is the number of placeholders. The pooled query must be released in finally, after
		// the cursor is closed.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();

		// false tells DBUtil not to copy the cursor, and null passes no cancellation signal.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try
		{

			// Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
			// throws if the result lacks any of them, so a renamed column fails here rather than
			// partway through a row.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
			final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					CursorUtil.getColumnIndexOrThrow(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
			final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "callLocation");

			// The initial capacity is the row count: 37 rows give an ArrayList sized 37. An empty
			// table returns an empty list, not null.
			final List<CallLog2> _result = new ArrayList<CallLog2>(_cursor.getCount());
			while (_cursor.moveToNext())
			{
				final CallLog2 item;
				item = new CallLog2();
				// id is the only column read with getInt rather than as a string, and it has no
				// null check.
				item.setId(_cursor.getInt(_cursorIndexOfId));
				final String _tmpCallId;
				// isNull is checked first so that an SQL NULL becomes a Java null instead of
				// whatever getString would return for it.
				if (_cursor.isNull(_cursorIndexOfCallId))
				{
					_tmpCallId = null;
				}
				else
				{
					_tmpCallId = _cursor.getString(_cursorIndexOfCallId);
				}
				item.setCallId(_tmpCallId);
				final String _tmpCallerName;
				if (_cursor.isNull(_cursorIndexOfCallerName))
				{
					_tmpCallerName = null;
				}
				else
				{
					_tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
				}
				item.setCallerName(_tmpCallerName);
				final String _tmpPhNumber;
				if (_cursor.isNull(_cursorIndexOfPhNumber))
				{
					_tmpPhNumber = null;
				}
				else
				{
					_tmpPhNumber = _cursor.getString(_cursorIndexOfPhNumber);
				}
				item.setPhNumber(_tmpPhNumber);
				final String _tmpCallDayTime;
				if (_cursor.isNull(_cursorIndexOfCallDayTime))
				{
					_tmpCallDayTime = null;
				}
				else
				{
					_tmpCallDayTime = _cursor.getString(_cursorIndexOfCallDayTime);
				}
				item.setCallDayTime(_tmpCallDayTime);
				final String _tmpCallDateInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDateInMilliSeconds))
				{
					_tmpCallDateInMilliSeconds = null;
				}
				else
				{
					_tmpCallDateInMilliSeconds = _cursor.getString(_cursorIndexOfCallDateInMilliSeconds);
				}
				// The callDateInMilliSeconds column goes into setCallDateWithSeconds(), mirroring
				// how bind() reads getCallDateWithSeconds() for the same column.
				item.setCallDateWithSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				// Likewise, callDurationInMilliSeconds goes into setCallDurationSeconds(),
				// matching bind() index 7.
				item.setCallDurationSeconds(_tmpCallDurationInMilliSeconds);
				final String _tmpDir;
				if (_cursor.isNull(_cursorIndexOfDir))
				{
					_tmpDir = null;
				}
				else
				{
					_tmpDir = _cursor.getString(_cursorIndexOfDir);
				}
				item.setDir(_tmpDir);
				final String _tmpCallDuration;
				if (_cursor.isNull(_cursorIndexOfCallDuration))
				{
					_tmpCallDuration = null;
				}
				else
				{
					_tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
				}
				item.setCallDuration(_tmpCallDuration);
				final String _tmpSubscriptionId;
				if (_cursor.isNull(_cursorIndexOfSubscriptionId))
				{
					_tmpSubscriptionId = null;
				}
				else
				{
					_tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
				}
				item.setSubscriptionId(_tmpSubscriptionId);
				final String _tmpCallLogsUniqueId;
				if (_cursor.isNull(_cursorIndexOfCallLogsUniqueId))
				{
					_tmpCallLogsUniqueId = null;
				}
				else
				{
					_tmpCallLogsUniqueId = _cursor.getString(_cursorIndexOfCallLogsUniqueId);
				}
				item.setCallLogsUniqueId(_tmpCallLogsUniqueId);
				final String _tmpCallLocation;
				if (_cursor.isNull(_cursorIndexOfCallLocation))
				{
					_tmpCallLocation = null;
				}
				else
				{
					_tmpCallLocation = _cursor.getString(_cursorIndexOfCallLocation);
				}
				item.setCallLocation(_tmpCallLocation);
				_result.add(item);
			}
			return _result;
		}
		finally
		{
			// The cursor is closed before the query goes back to the pool, and both steps run even
			// if mapping a row throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<CallLog2> findByNumberLike(final String name)
	{
		// The argument is wrapped in % on both sides, so "555" matches any phNumber containing
		// 555. A % or _ inside the argument also acts as a LIKE wildcard.
		final String _sql = "SELECT * FROM Calls WHERE phNumber LIKE '%' || ? || '%'";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		// A null argument makes the concatenated pattern NULL, so LIKE matches nothing and an
		// empty list is returned.
		if (name == null)
		{
			_statement.bindNull(1);
		}
		else
		{
			_statement.bindString(1, name);
		}
		__db.assertNotSuspendingTransaction();

		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try
		{

			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
			final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					CursorUtil.getColumnIndexOrThrow(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
			final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "callLocation");

			final List<CallLog2> _result = new ArrayList<CallLog2>(_cursor.getCount());
			// Rows are copied exactly as in getAll(), one new CallLog2 per matching row.
			while (_cursor.moveToNext())
			{
				final CallLog2 item;
				item = new CallLog2();
				item.setId(_cursor.getInt(_cursorIndexOfId));
				final String _tmpCallId;
				if (_cursor.isNull(_cursorIndexOfCallId))
				{
					_tmpCallId = null;
				}
				else
				{
					_tmpCallId = _cursor.getString(_cursorIndexOfCallId);
				}
				item.setCallId(_tmpCallId);
				final String _tmpCallerName;
				if (_cursor.isNull(_cursorIndexOfCallerName))
				{
					_tmpCallerName = null;
				}
				else
				{
					_tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
				}
				item.setCallerName(_tmpCallerName);
				final String _tmpPhNumber;
				if (_cursor.isNull(_cursorIndexOfPhNumber))
				{
					_tmpPhNumber = null;
				}
				else
				{
					_tmpPhNumber = _cursor.getString(_cursorIndexOfPhNumber);
				}
				item.setPhNumber(_tmpPhNumber);
				final String _tmpCallDayTime;
				if (_cursor.isNull(_cursorIndexOfCallDayTime))
				{
					_tmpCallDayTime = null;
				}
				else
				{
					_tmpCallDayTime = _cursor.getString(_cursorIndexOfCallDayTime);
				}
				item.setCallDayTime(_tmpCallDayTime);
				final String _tmpCallDateInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDateInMilliSeconds))
				{
					_tmpCallDateInMilliSeconds = null;
				}
				else
				{
					_tmpCallDateInMilliSeconds = _cursor.getString(_cursorIndexOfCallDateInMilliSeconds);
				}
				item.setCallDateWithSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				item.setCallDurationSeconds(_tmpCallDurationInMilliSeconds);
				final String _tmpDir;
				if (_cursor.isNull(_cursorIndexOfDir))
				{
					_tmpDir = null;
				}
				else
				{
					_tmpDir = _cursor.getString(_cursorIndexOfDir);
				}
				item.setDir(_tmpDir);
				final String _tmpCallDuration;
				if (_cursor.isNull(_cursorIndexOfCallDuration))
				{
					_tmpCallDuration = null;
				}
				else
				{
					_tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
				}
				item.setCallDuration(_tmpCallDuration);
				final String _tmpSubscriptionId;
				if (_cursor.isNull(_cursorIndexOfSubscriptionId))
				{
					_tmpSubscriptionId = null;
				}
				else
				{
					_tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
				}
				item.setSubscriptionId(_tmpSubscriptionId);
				final String _tmpCallLogsUniqueId;
				if (_cursor.isNull(_cursorIndexOfCallLogsUniqueId))
				{
					_tmpCallLogsUniqueId = null;
				}
				else
				{
					_tmpCallLogsUniqueId = _cursor.getString(_cursorIndexOfCallLogsUniqueId);
				}
				item.setCallLogsUniqueId(_tmpCallLogsUniqueId);
				final String _tmpCallLocation;
				if (_cursor.isNull(_cursorIndexOfCallLocation))
				{
					_tmpCallLocation = null;
				}
				else
				{
					_tmpCallLocation = _cursor.getString(_cursorIndexOfCallLocation);
				}
				item.setCallLocation(_tmpCallLocation);
				_result.add(item);
			}
			return _result;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<CallLog2> findByNumber(final String name)
	{
		// Exact equality, unlike findByNumberLike(): "555" does not match a stored "+1555".
		final String _sql = "SELECT * FROM Calls WHERE phNumber = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		// Null binds NULL, which '=' never matches, so the result is an empty list.
		if (name == null)
		{
			_statement.bindNull(1);
		}
		else
		{
			_statement.bindString(1, name);
		}
		__db.assertNotSuspendingTransaction();

		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try
		{

			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
			final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					CursorUtil.getColumnIndexOrThrow(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
			final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "callLocation");

			final List<CallLog2> _result = new ArrayList<CallLog2>(_cursor.getCount());
			// Same field-by-field copy as getAll().
			while (_cursor.moveToNext())
			{
				final CallLog2 item;
				item = new CallLog2();
				item.setId(_cursor.getInt(_cursorIndexOfId));
				final String _tmpCallId;
				if (_cursor.isNull(_cursorIndexOfCallId))
				{
					_tmpCallId = null;
				}
				else
				{
					_tmpCallId = _cursor.getString(_cursorIndexOfCallId);
				}
				item.setCallId(_tmpCallId);
				final String _tmpCallerName;
				if (_cursor.isNull(_cursorIndexOfCallerName))
				{
					_tmpCallerName = null;
				}
				else
				{
					_tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
				}
				item.setCallerName(_tmpCallerName);
				final String _tmpPhNumber;
				if (_cursor.isNull(_cursorIndexOfPhNumber))
				{
					_tmpPhNumber = null;
				}
				else
				{
					_tmpPhNumber = _cursor.getString(_cursorIndexOfPhNumber);
				}
				item.setPhNumber(_tmpPhNumber);
				final String _tmpCallDayTime;
				if (_cursor.isNull(_cursorIndexOfCallDayTime))
				{
					_tmpCallDayTime = null;
				}
				else
				{
					_tmpCallDayTime = _cursor.getString(_cursorIndexOfCallDayTime);
				}
				item.setCallDayTime(_tmpCallDayTime);
				final String _tmpCallDateInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDateInMilliSeconds))
				{
					_tmpCallDateInMilliSeconds = null;
				}
				else
				{
					_tmpCallDateInMilliSeconds = _cursor.getString(_cursorIndexOfCallDateInMilliSeconds);
				}
				item.setCallDateWithSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				item.setCallDurationSeconds(_tmpCallDurationInMilliSeconds);
				final String _tmpDir;
				if (_cursor.isNull(_cursorIndexOfDir))
				{
					_tmpDir = null;
				}
				else
				{
					_tmpDir = _cursor.getString(_cursorIndexOfDir);
				}
				item.setDir(_tmpDir);
				final String _tmpCallDuration;
				if (_cursor.isNull(_cursorIndexOfCallDuration))
				{
					_tmpCallDuration = null;
				}
				else
				{
					_tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
				}
				item.setCallDuration(_tmpCallDuration);
				final String _tmpSubscriptionId;
				if (_cursor.isNull(_cursorIndexOfSubscriptionId))
				{
					_tmpSubscriptionId = null;
				}
				else
				{
					_tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
				}
				item.setSubscriptionId(_tmpSubscriptionId);
				final String _tmpCallLogsUniqueId;
				if (_cursor.isNull(_cursorIndexOfCallLogsUniqueId))
				{
					_tmpCallLogsUniqueId = null;
				}
				else
				{
					_tmpCallLogsUniqueId = _cursor.getString(_cursorIndexOfCallLogsUniqueId);
				}
				item.setCallLogsUniqueId(_tmpCallLogsUniqueId);
				final String _tmpCallLocation;
				if (_cursor.isNull(_cursorIndexOfCallLocation))
				{
					_tmpCallLocation = null;
				}
				else
				{
					_tmpCallLocation = _cursor.getString(_cursorIndexOfCallLocation);
				}
				item.setCallLocation(_tmpCallLocation);
				_result.add(item);
			}
			return _result;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public CallLog2 getLatest()
	{
		// The row with the highest id is chosen, regardless of callId or callDayTime.
		final String _sql = "SELECT * FROM Calls ORDER BY id DESC LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();

		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try
		{

			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
			final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					CursorUtil.getColumnIndexOrThrow(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
			final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "callLocation");

			final CallLog2 _result;
			// LIMIT 1 means at most one row is read; moveToFirst() fails only when the table is
			// empty.
			if (_cursor.moveToFirst())
			{
				_result = new CallLog2();
				_result.setId(_cursor.getInt(_cursorIndexOfId));
				final String _tmpCallId;
				if (_cursor.isNull(_cursorIndexOfCallId))
				{
					_tmpCallId = null;
				}
				else
				{
					_tmpCallId = _cursor.getString(_cursorIndexOfCallId);
				}
				_result.setCallId(_tmpCallId);
				final String _tmpCallerName;
				if (_cursor.isNull(_cursorIndexOfCallerName))
				{
					_tmpCallerName = null;
				}
				else
				{
					_tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
				}
				_result.setCallerName(_tmpCallerName);
				final String _tmpPhNumber;
				if (_cursor.isNull(_cursorIndexOfPhNumber))
				{
					_tmpPhNumber = null;
				}
				else
				{
					_tmpPhNumber = _cursor.getString(_cursorIndexOfPhNumber);
				}
				_result.setPhNumber(_tmpPhNumber);
				final String _tmpCallDayTime;
				if (_cursor.isNull(_cursorIndexOfCallDayTime))
				{
					_tmpCallDayTime = null;
				}
				else
				{
					_tmpCallDayTime = _cursor.getString(_cursorIndexOfCallDayTime);
				}
				_result.setCallDayTime(_tmpCallDayTime);
				final String _tmpCallDateInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDateInMilliSeconds))
				{
					_tmpCallDateInMilliSeconds = null;
				}
				else
				{
					_tmpCallDateInMilliSeconds = _cursor.getString(_cursorIndexOfCallDateInMilliSeconds);
				}
				_result.setCallDateWithSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				_result.setCallDurationSeconds(_tmpCallDurationInMilliSeconds);
				final String _tmpDir;
				if (_cursor.isNull(_cursorIndexOfDir))
				{
					_tmpDir = null;
				}
				else
				{
					_tmpDir = _cursor.getString(_cursorIndexOfDir);
				}
				_result.setDir(_tmpDir);
				final String _tmpCallDuration;
				if (_cursor.isNull(_cursorIndexOfCallDuration))
				{
					_tmpCallDuration = null;
				}
				else
				{
					_tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
				}
				_result.setCallDuration(_tmpCallDuration);
				final String _tmpSubscriptionId;
				if (_cursor.isNull(_cursorIndexOfSubscriptionId))
				{
					_tmpSubscriptionId = null;
				}
				else
				{
					_tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
				}
				_result.setSubscriptionId(_tmpSubscriptionId);
				final String _tmpCallLogsUniqueId;
				if (_cursor.isNull(_cursorIndexOfCallLogsUniqueId))
				{
					_tmpCallLogsUniqueId = null;
				}
				else
				{
					_tmpCallLogsUniqueId = _cursor.getString(_cursorIndexOfCallLogsUniqueId);
				}
				_result.setCallLogsUniqueId(_tmpCallLogsUniqueId);
				final String _tmpCallLocation;
				if (_cursor.isNull(_cursorIndexOfCallLocation))
				{
					_tmpCallLocation = null;
				}
				else
				{
					_tmpCallLocation = _cursor.getString(_cursorIndexOfCallLocation);
				}
				_result.setCallLocation(_tmpCallLocation);
			}
			else
			{
				// An empty table yields null rather than an exception, so callers must check for
				// null.
				_result = null;
			}
			return _result;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public boolean hasNumber(final String name)
	{
		// Compares with the callLogsUniueId column, not phNumber. EXISTS yields one row holding 1
		// if any row matches and 0 otherwise.
		final String _sql = "SELECT EXISTS(SELECT * FROM Calls WHERE callLogsUniueId = ?)";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		// A null argument binds NULL, so nothing matches and the method returns false.
		if (name == null)
		{
			_statement.bindNull(1);
		}
		else
		{
			_statement.bindString(1, name);
		}
		__db.assertNotSuspendingTransaction();

		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try
		{
			final boolean _result;
			if (_cursor.moveToFirst())
			{
				final int _tmp;
				// Read by position, because the single result column is the EXISTS expression.
				_tmp = _cursor.getInt(0);
				// 1 becomes true and 0 becomes false.
				_result = _tmp != 0;
			}
			else
			{
				// Reached only if the query returns no row at all.
				_result = false;
			}
			return _result;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Returns an empty list because every CallLog2 field maps straight to a string or integer
	 * column, with no Room type converter involved.
	 */
	public static List<Class<?>> getRequiredConverters()
	{
		return Collections.emptyList();
	}
}
