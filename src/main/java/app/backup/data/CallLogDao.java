/*
 * Declares call-log storage operations on CallLog2: insert, reads by number or latest entry, and
 * deletes by type, unique id, date range or all rows.
 */
package app.backup.data;

import java.util.List;

public interface CallLogDao {

    void insert(CallLog2 callLog );

    List<CallLog2> getAll();

    CallLog2 getLatest();

    List<CallLog2> findByNumberLike(String number);

    List<CallLog2> findByNumber(String number);

    boolean hasNumber(String number);

    void deleteUnknown();

    /**
     * The bounds are boxed Long rather than long, so a null argument compiles.
     */
    void deleteNotPickedInRange(Long startDate, Long endDate);

    void deleteInRange(Long startDate, Long endDate);

    void deleteByType(String callLogType);

    void deleteByUniqueId(String uniqueId);

    void deleteByTypeInRange(Long startDate, Long endDate, String type);

    void deleteUnknownInRange(Long startDate, Long endDate);

    void deleteNotPicked();

    void deleteAll();
}
