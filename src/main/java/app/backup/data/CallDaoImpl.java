package app.backup.data;

import android.database.Cursor;

import d.w.a0;
import d.w.n0;
import d.w.q0;
import d.w.u0;
import d.w.x0.a;
import d.w.x0.b;
import d.w.z;
import d.y.a.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the Calls table. Every write runs inside an e()/i() pair, and every read closes
 * its cursor in finally.
 */
public final class CallDaoImpl implements CallLogDao
{
	public final n0 __db;

	public final a0<CallLog2> __insertionAdapterOfCallLog2;

	public final u0 __preparedStmtOfDeleteAll;

	public final u0 __preparedStmtOfDeleteByName;

	/**
	 * Despite the DateRange names, this statement and the other range statements filter on callId
	 * rather than on a date column.
	 */
	public final u0 __preparedStmtOfDeleteByDateRange;

	/**
	 * This holds a DELETE, not an UPDATE. It removes rows in the callId range whose callerName is
	 * empty, NULL or 'unknown'.
	 */
	public final u0 __preparedStmtOfUpdateByDateRange;

	/**
	 * Only updateByIdRange binds this one. Its placeholders are the dir first, then the two callId
	 * bounds.
	 */
	public final u0 __preparedStmtOfDeleteByType;

	/**
	 * This holds the plain delete by dir, with no range, and deleteByType is its only user.
	 */
	public final u0 __preparedStmtOfUpdateByIdRange;

	/**
	 * Deletes zero-duration outgoing calls within a callId range.
	 */
	public final u0 __preparedStmtOfDeleteByIdRange;

	/**
	 * Same filter as DeleteByIdRange but with no range, so reset() removes every such row in the
	 * table.
	 */
	public final u0 __preparedStmtOfReset;

	/**
	 * Same name filter as UpdateByDateRange but with no range, so clearHistory() covers the whole
	 * table.
	 */
	public final u0 __preparedStmtOfClearHistory;

	public CallDaoImpl(final n0 __db)
	{
		this.__db = __db;
		this.__insertionAdapterOfCallLog2 =
				new a0<CallLog2>(__db)
				{
					@Override
					public String e()
					{
						// nullif(?, 0) writes NULL in place of an id of 0, so a CallLog2 whose id
						// was never set is not stored with the literal key 0. Any other id is
						// stored as given. OR ABORT makes a conflicting row fail this statement
						// with an error instead of replacing the existing row.
						return "INSERT OR ABORT INTO `Calls` (`id`,`callId`,`callerName`,`phNumber`,`callDayTime`,`callDateInMilliSeconds`,`callDurationInMilliSeconds`,`dir`,`callDuration`,`subscriptionId`,`callLogsUniueId`,`callLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
					}

					@Override
					public void i(k_2 statement, CallLog2 value)
					{
						// Placeholder numbers follow the column order in the INSERT text, from 1
						// for id to 12 for callLocation. Reordering either side silently stores
						// fields in the wrong columns.
						statement.K(1, value.getId());

						// Each nullable field goes to w(index) when null and to o(index, value)
						// otherwise. Both branches must use the same index.
						if (value.getCallId() == null)
						{
							statement.w(2);
						}
						else
						{
							statement.o(2, value.getCallId());
						}

						if (value.getCallerName() == null)
						{
							statement.w(3);
						}
						else
						{
							statement.o(3, value.getCallerName());
						}

						if (value.getPhNumber() == null)
						{
							statement.w(4);
						}
						else
						{
							statement.o(4, value.getPhNumber());
						}

						if (value.getCallDayTime() == null)
						{
							statement.w(5);
						}
						else
						{
							statement.o(5, value.getCallDayTime());
						}

						if (value.getCallDateInMilliSeconds() == null)
						{
							statement.w(6);
						}
						else
						{
							statement.o(6, value.getCallDateInMilliSeconds());
						}

						if (value.getCallDurationInMilliSeconds() == null)
						{
							statement.w(7);
						}
						else
						{
							statement.o(7, value.getCallDurationInMilliSeconds());
						}

						if (value.getDir() == null)
						{
							statement.w(8);
						}
						else
						{
							statement.o(8, value.getDir());
						}

						if (value.getCallDuration() == null)
						{
							statement.w(9);
						}
						else
						{
							statement.o(9, value.getCallDuration());
						}

						if (value.getSubscriptionId() == null)
						{
							statement.w(10);
						}
						else
						{
							statement.o(10, value.getSubscriptionId());
						}

						if (value.getCallLogsUniqueId() == null)
						{
							statement.w(11);
						}
						else
						{
							statement.o(11, value.getCallLogsUniqueId());
						}

						if (value.getCallLocation() == null)
						{
							statement.w(12);
						}
						else
						{
							statement.o(12, value.getCallLocation());
						}
					}
				};

		// Deletion and update adapters are built but not kept in a field.
		new z<CallLog2>(__db)
		{
			@Override
			public String e()
			{
				return "DELETE FROM `Calls` WHERE `id` = ?";
			}
		};

		new z<CallLog2>(__db)
		{
			@Override
			public String e()
			{
				// Thirteen placeholders: twelve for the SET list and the last one for the WHERE
				// id.
				return "UPDATE OR ABORT `Calls` SET `id` = ?,`callId` = ?,`callerName` = ?,`phNumber` = ?,`callDayTime` = ?,`callDateInMilliSeconds` = ?,`callDurationInMilliSeconds` = ?,`dir` = ?,`callDuration` = ?,`subscriptionId` = ?,`callLogsUniueId` = ?,`callLocation` = ? WHERE `id` = ?";
			}
		};

		this.__preparedStmtOfDeleteAll =
				new u0(__db)
				{
					@Override
					public String e()
					{
						return "DELETE FROM Calls";
					}
				};

		this.__preparedStmtOfDeleteByName =
				new u0(__db)
				{
					@Override
					public String e()
					{
						// Matches on callLogsUniueId, not on callerName.
						return "DELETE FROM Calls WHERE callLogsUniueId = ?";
					}
				};

		this.__preparedStmtOfDeleteByDateRange =
				new u0(__db)
				{
					@Override
					public String e()
					{
						// BETWEEN includes both ends: bounds 100 and 200 remove 100, 200 and
						// everything between. When the start is greater than the end, nothing
						// matches.
						return "DELETE FROM Calls WHERE callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfUpdateByDateRange =
				new u0(__db)
				{
					@Override
					public String e()
					{
						// The parentheses are required. Without them AND binds tighter than OR, so
						// the range would limit only the 'unknown' test, and empty or NULL names
						// would be deleted across the whole table.
						return "DELETE FROM Calls WHERE (callerName = '' OR callerName IS NULL OR callerName = 'unknown') AND callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfDeleteByType =
				new u0(__db)
				{
					@Override
					public String e()
					{
						return "DELETE FROM Calls WHERE dir= ? AND callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfUpdateByIdRange =
				new u0(__db)
				{
					@Override
					public String e()
					{
						return "DELETE FROM Calls WHERE dir= ?";
					}
				};

		this.__preparedStmtOfDeleteByIdRange =
				new u0(__db)
				{
					@Override
					public String e()
					{
						// A NULL duration does not equal 0, so rows with no duration are kept even
						// when dir is 'Outgoing'.
						return "DELETE FROM Calls WHERE callDurationInMilliSeconds = 0 AND dir='Outgoing' AND callId BETWEEN ? AND ?";
					}
				};

		this.__preparedStmtOfReset =
				new u0(__db)
				{
					@Override
					public String e()
					{
						return "DELETE FROM Calls WHERE callDurationInMilliSeconds = 0 AND dir='Outgoing'";
					}
				};

		this.__preparedStmtOfClearHistory =
				new u0(__db)
				{
					@Override
					public String e()
					{
						// A NULL name needs the IS NULL test, because = '' never matches NULL.
						return "DELETE FROM Calls WHERE callerName = '' OR callerName IS NULL OR callerName = 'unknown'";
					}
				};
	}

	@Override
	public void insert(final CallLog2 callLog)
	{
		__db.d();
		__db.e();
		// i() in finally runs on every path, and A() is reached only when the insert returned
		// without throwing.
		try
		{
			__insertionAdapterOfCallLog2.j(callLog);
			__db.A();
		}
		finally
		{
			__db.i();
		}
	}

	@Override
	public void deleteAll()
	{
		__db.d();
		// The statement is taken before e() and returned through h() in finally after i(), so it
		// comes back even when q() throws.
		final k_2 _stmt = __preparedStmtOfDeleteAll.b();
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfDeleteAll.h(_stmt);
		}
	}

	@Override
	public void deleteByName(final String name)
	{
		__db.d();
		final k_2 _stmt = __preparedStmtOfDeleteByName.b();
		if (name == null)
		{
			_stmt.w(1);
		}
		else
		{
			_stmt.o(1, name);
		}
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfDeleteByName.h(_stmt);
		}
	}

	@Override
	public void deleteByDateRange(final Long startDate, final Long endDate)
	{
		__db.d();
		final k_2 _stmt = __preparedStmtOfDeleteByDateRange.b();
		// Each bound is checked for null on its own, so one bound can be null while the other is
		// set.
		if (startDate == null)
		{
			_stmt.w(1);
		}
		else
		{
			_stmt.K(1, startDate);
		}
		if (endDate == null)
		{
			_stmt.w(2);
		}
		else
		{
			_stmt.K(2, endDate);
		}
		// Binding finishes before e(), so a failure while binding never leaves an e() without its
		// i().
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfDeleteByDateRange.h(_stmt);
		}
	}

	@Override
	public void updateByDateRange(final Long startDate, final Long endDate)
	{
		__db.d();
		final k_2 _stmt = __preparedStmtOfUpdateByDateRange.b();
		if (startDate == null)
		{
			_stmt.w(1);
		}
		else
		{
			_stmt.K(1, startDate);
		}
		if (endDate == null)
		{
			_stmt.w(2);
		}
		else
		{
			_stmt.K(2, endDate);
		}
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfUpdateByDateRange.h(_stmt);
		}
	}

	@Override
	public void deleteByType(final String type)
	{
		__db.d();
		// Uses the statement held in __preparedStmtOfUpdateByIdRange. Its SQL deletes every row
		// with this dir across all callIds.
		final k_2 _stmt = __preparedStmtOfUpdateByIdRange.b();
		if (type == null)
		{
			_stmt.w(1);
		}
		else
		{
			_stmt.o(1, type);
		}
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfUpdateByIdRange.h(_stmt);
		}
	}

	@Override
	public void clearHistory()
	{
		__db.d();
		final k_2 _stmt = __preparedStmtOfClearHistory.b();
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfClearHistory.h(_stmt);
		}
	}

	@Override
	public void updateByIdRange(final Long startDate, final Long endDate, final String type)
	{
		__db.d();
		// Uses __preparedStmtOfDeleteByType. Placeholder 1 is the dir and 2 and 3 are the callId
		// bounds, so type is bound first even though it is the last argument.
		final k_2 _stmt = __preparedStmtOfDeleteByType.b();
		if (type == null)
		{
			_stmt.w(1);
		}
		else
		{
			_stmt.o(1, type);
		}
		if (startDate == null)
		{
			_stmt.w(2);
		}
		else
		{
			_stmt.K(2, startDate);
		}
		if (endDate == null)
		{
			_stmt.w(3);
		}
		else
		{
			_stmt.K(3, endDate);
		}
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfDeleteByType.h(_stmt);
		}
	}

	@Override
	public void deleteByIdRange(final Long startDate, final Long endDate)
	{
		__db.d();
		// The bounds again apply to callId. Both duration and dir are fixed in the SQL, so only
		// the range varies.
		final k_2 _stmt = __preparedStmtOfDeleteByIdRange.b();
		if (startDate == null)
		{
			_stmt.w(1);
		}
		else
		{
			_stmt.K(1, startDate);
		}
		if (endDate == null)
		{
			_stmt.w(2);
		}
		else
		{
			_stmt.K(2, endDate);
		}
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfDeleteByIdRange.h(_stmt);
		}
	}

	@Override
	public void reset()
	{
		__db.d();
		final k_2 _stmt = __preparedStmtOfReset.b();
		__db.e();
		try
		{
			_stmt.q();
			__db.A();
		}
		finally
		{
			__db.i();
			__preparedStmtOfReset.h(_stmt);
		}
	}

	@Override
	public List<CallLog2> getAll()
	{
		final String _sql = "SELECT * FROM Calls";
		// No placeholders, so nothing is bound before the query runs.
		final q0 _statement = q0.l(_sql, 0);
		__db.d();

		final Cursor _cursor = b.b(__db, _statement, false, null);
		try
		{

			// Columns are looked up by name once, before the loop. The names must match the table,
			// including the callLogsUniueId spelling used in every statement here.
			final int _cursorIndexOfId = a.e(_cursor, "id");
			final int _cursorIndexOfCallId = a.e(_cursor, "callId");
			final int _cursorIndexOfCallerName = a.e(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = a.e(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = a.e(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = a.e(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					a.e(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = a.e(_cursor, "dir");
			final int _cursorIndexOfCallDuration = a.e(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = a.e(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = a.e(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = a.e(_cursor, "callLocation");

			// Presized from getCount(). An empty table gives an empty list, never null.
			final List<CallLog2> _result = new ArrayList<CallLog2>(_cursor.getCount());
			while (_cursor.moveToNext())
			{
				final CallLog2 item;
				item = new CallLog2();
				// id is read with getInt and no null check. Every other column, including the
				// millisecond fields, is read as a String, and a NULL value stays null.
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
				item.setCallDateInMilliSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				item.setCallDurationInMilliSeconds(_tmpCallDurationInMilliSeconds);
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
			// Both cleanup steps sit in finally, so they run even if reading a row throws.
			_cursor.close();
			_statement.t();
		}
	}

	@Override
	public List<CallLog2> getByNumber(final String name)
	{
		// Substring match, because the argument is wrapped in % on both sides: "555" matches
		// "0155501". Any % or _ inside the argument also acts as a wildcard.
		final String _sql = "SELECT * FROM Calls WHERE phNumber LIKE '%' || ? || '%'";
		final q0 _statement = q0.l(_sql, 1);
		if (name == null)
		{
			_statement.w(1);
		}
		else
		{
			_statement.o(1, name);
		}
		__db.d();

		final Cursor _cursor = b.b(__db, _statement, false, null);
		try
		{

			final int _cursorIndexOfId = a.e(_cursor, "id");
			final int _cursorIndexOfCallId = a.e(_cursor, "callId");
			final int _cursorIndexOfCallerName = a.e(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = a.e(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = a.e(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = a.e(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					a.e(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = a.e(_cursor, "dir");
			final int _cursorIndexOfCallDuration = a.e(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = a.e(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = a.e(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = a.e(_cursor, "callLocation");

			final List<CallLog2> _result = new ArrayList<CallLog2>(_cursor.getCount());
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
				item.setCallDateInMilliSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				item.setCallDurationInMilliSeconds(_tmpCallDurationInMilliSeconds);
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
			_statement.t();
		}
	}

	@Override
	public List<CallLog2> getByName(final String name)
	{
		// Exact match on phNumber despite the method name. Stored numbers that differ only in
		// spaces or a leading + do not match.
		final String _sql = "SELECT * FROM Calls WHERE phNumber = ?";
		final q0 _statement = q0.l(_sql, 1);
		if (name == null)
		{
			_statement.w(1);
		}
		else
		{
			_statement.o(1, name);
		}
		__db.d();

		final Cursor _cursor = b.b(__db, _statement, false, null);
		try
		{

			final int _cursorIndexOfId = a.e(_cursor, "id");
			final int _cursorIndexOfCallId = a.e(_cursor, "callId");
			final int _cursorIndexOfCallerName = a.e(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = a.e(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = a.e(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = a.e(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					a.e(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = a.e(_cursor, "dir");
			final int _cursorIndexOfCallDuration = a.e(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = a.e(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = a.e(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = a.e(_cursor, "callLocation");

			final List<CallLog2> _result = new ArrayList<CallLog2>(_cursor.getCount());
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
				item.setCallDateInMilliSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				item.setCallDurationInMilliSeconds(_tmpCallDurationInMilliSeconds);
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
			_statement.t();
		}
	}

	@Override
	public CallLog2 getLast()
	{
		// Picks the highest id, not the most recent call time.
		final String _sql = "SELECT * FROM Calls ORDER BY id DESC LIMIT 1";
		final q0 _statement = q0.l(_sql, 0);
		__db.d();

		final Cursor _cursor = b.b(__db, _statement, false, null);
		try
		{

			final int _cursorIndexOfId = a.e(_cursor, "id");
			final int _cursorIndexOfCallId = a.e(_cursor, "callId");
			final int _cursorIndexOfCallerName = a.e(_cursor, "callerName");
			final int _cursorIndexOfPhNumber = a.e(_cursor, "phNumber");
			final int _cursorIndexOfCallDayTime = a.e(_cursor, "callDayTime");
			final int _cursorIndexOfCallDateInMilliSeconds = a.e(_cursor, "callDateInMilliSeconds");
			final int _cursorIndexOfCallDurationInMilliSeconds =
					a.e(_cursor, "callDurationInMilliSeconds");
			final int _cursorIndexOfDir = a.e(_cursor, "dir");
			final int _cursorIndexOfCallDuration = a.e(_cursor, "callDuration");
			final int _cursorIndexOfSubscriptionId = a.e(_cursor, "subscriptionId");
			final int _cursorIndexOfCallLogsUniqueId = a.e(_cursor, "callLogsUniueId");
			final int _cursorIndexOfCallLocation = a.e(_cursor, "callLocation");

			final CallLog2 _result;
			// An empty table leaves moveToFirst false and the method returns null.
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
				_result.setCallDateInMilliSeconds(_tmpCallDateInMilliSeconds);
				final String _tmpCallDurationInMilliSeconds;
				if (_cursor.isNull(_cursorIndexOfCallDurationInMilliSeconds))
				{
					_tmpCallDurationInMilliSeconds = null;
				}
				else
				{
					_tmpCallDurationInMilliSeconds = _cursor.getString(_cursorIndexOfCallDurationInMilliSeconds);
				}
				_result.setCallDurationInMilliSeconds(_tmpCallDurationInMilliSeconds);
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
				_result = null;
			}
			return _result;
		}
		finally
		{
			_cursor.close();
			_statement.t();
		}
	}

	@Override
	public boolean hasNumber(final String name)
	{
		// Looks up callLogsUniueId despite the method name. EXISTS always yields one row holding 0
		// or 1, so the false branch below is only a guard.
		final String _sql = "SELECT EXISTS(SELECT * FROM Calls WHERE callLogsUniueId = ?)";
		final q0 _statement = q0.l(_sql, 1);
		if (name == null)
		{
			_statement.w(1);
		}
		else
		{
			_statement.o(1, name);
		}
		__db.d();

		final Cursor _cursor = b.b(__db, _statement, false, null);
		try
		{
			final boolean _result;
			if (_cursor.moveToFirst())
			{
				final int _tmp;
				_tmp = _cursor.getInt(0);
				_result = _tmp != 0;
			}
			else
			{
				_result = false;
			}
			return _result;
		}
		finally
		{
			_cursor.close();
			_statement.t();
		}
	}

	/**
	 * No other types are listed as dependencies.
	 */
	public static List<Class<?>> dependencies()
	{
		return Collections.emptyList();
	}
}
