/*
 * Holds one call-log entry as public fields with plain getters and setters; every field but id is
 * a String, and Serializable lets an instance pass through Java serialization.
 */
package app.backup.data;

import java.io.Serializable;

public class CallLog2 implements Serializable {

    /**
     * The only numeric field; it is 0 on a new instance.
     */
    public int id;
    public String dir;
    public String callerName;
    public String phNumber;
    /**
     * Date and time values are kept as text, so any ordering or range test needs them parsed
     * first.
     */
    public String callDayTime;
    public String callId;
    public String callDateWithSeconds;
    public String callLocation;
    /**
     * Stored as given; nothing here enforces that it is unique.
     */
    public String callLogsUniqueId;
    /**
     * Seconds kept as a String: compared as text, "90" sorts after "120" because '9' is greater
     * than '1', so parse before comparing.
     */
    public String callDurationSeconds;
    /**
     * Separate from callDurationSeconds; no setter keeps the two in step, so each must be set on
     * its own.
     */
    public String callDuration;
    public String subscriptionId;

    // Getters
    public String getCallDateWithSeconds() {
        return this.callDateWithSeconds;
    }
    public String getCallDayTime() {
        return this.callDayTime;
    }
    public String getCallDuration() {
        return this.callDuration;
    }
    public String getCallDurationSeconds() {
        return this.callDurationSeconds;
    }
    public String getCallId() {
        return this.callId;
    }
    public String getCallLocation() {
        return this.callLocation;
    }
    public String getCallLogsUniqueId() {
        return this.callLogsUniqueId;
    }
    public String getCallerName() {
        return this.callerName;
    }
    public String getDir() {
        return this.dir;
    }
    public int getId() {
        return this.id;
    }
    public String getPhNumber() {
        return this.phNumber;
    }
    public String getSubscriptionId() {
        return this.subscriptionId;
    }

    //Setters
    public void setCallDateWithSeconds(String str) {
        this.callDateWithSeconds = str;
    }
    public void setCallDayTime(String str) {
        this.callDayTime = str;
    }
    public void setCallDuration(String str) {
        this.callDuration = str;
    }
    public void setCallDurationSeconds(String str) {
        this.callDurationSeconds = str;
    }
    public void setCallId(String str) {
        this.callId = str;
    }
    public void setCallLocation(String str) {
        this.callLocation = str;
    }
    public void setCallLogsUniqueId(String str) {
        this.callLogsUniqueId = str;
    }
    public void setCallerName(String str) {
        this.callerName = str;
    }
    public void setDir(String str) {
        this.dir = str;
    }
    public void setId(int i) {
        this.id = i;
    }
    public void setPhNumber(String str) {
        this.phNumber = str;
    }
    public void setSubscriptionId(String str) {
        this.subscriptionId = str;
    }

}
