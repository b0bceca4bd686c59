package app.backup.data;

import java.util.List;

public interface CallLogDao {

    void insert(CallLog2 callLog );

    List<CallLog2> getAll();

    CallLog2 getLatest();

    List<CallLog2> findByNumberLike(String number);

    List<CallLog2> findByNumber(String name);

    boolean hasNumber(String number);

    void deleteUnknown();

    /**
     * Bounds are boxed Long, so callers can pass null.
     */
    void deleteNotPickedInRange(Long minId, Long maxId);

    /**
     * The bounds are Long, while CallLog2.date holds a String.
     */
    void deleteInRange(Long beginFromDate, Long beginToDate);

    void deleteByType(String callLogType);

    void deleteByUniqueId(String contactName);

    void deleteByTypeInRange(Long minId, Long maxId, String extra);

    void deleteUnknownInRange(Long beginFromDate, Long beginToDate);

    void deleteNotPicked();

    void deleteAll();
}
