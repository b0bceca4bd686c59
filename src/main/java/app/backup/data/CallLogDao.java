package app.backup.data;

import java.util.List;

public interface CallLogDao {

    void insert(CallLog2 callLog );

    List<CallLog2> getAll();

    CallLog2 getLast();

    List<CallLog2> getByNumber(String number);

    List<CallLog2> getByName(String name);

    boolean hasNumber(String number);

    void clearHistory();

    /**
     * Bounds are boxed Long, so callers can pass null.
     */
    void deleteByIdRange(Long minId, Long maxId);

    /**
     * The bounds are Long, while CallLog2.date holds a String.
     */
    void deleteByDateRange(Long beginFromDate, Long beginToDate);

    void deleteByType(String callLogType);

    void deleteByName(String contactName);

    void updateByIdRange(Long minId, Long maxId, String extra);

    void updateByDateRange(Long beginFromDate, Long beginToDate);

    void reset();

    void deleteAll();
}
