package app.backup.data;

import java.io.Serializable;

/**
 * One call log entry. Every field except id is a String, including date, time and duration, so
 * numeric order needs parsing first; as strings, "10" sorts before "9".
 */
public class CallLog2 implements Serializable {

    public int id;
    public String photo;
    public String number;
    public String date;
    public String type;
    public String name;
    public String duration;
    public String extra;
    public String status;
    public String time;
    public String label;
    public String note;

    // Getters
    public String getDuration() {
        return this.duration;
    }
    public String getType() {
        return this.type;
    }
    public String getLabel() {
        return this.label;
    }
    public String getTime() {
        return this.time;
    }
    public String getName() {
        return this.name;
    }
    public String getExtra() {
        return this.extra;
    }
    public String getStatus() {
        return this.status;
    }
    public String getNumber() {
        return this.number;
    }
    public String getPhoto() {
        return this.photo;
    }
    public int getId() {
        return this.id;
    }
    public String getDate() {
        return this.date;
    }
    public String getNote() {
        return this.note;
    }

    //Setters
    public void setDuration(String str) {
        this.duration = str;
    }
    public void setType(String str) {
        this.type = str;
    }
    public void setLabel(String str) {
        this.label = str;
    }
    public void setTime(String str) {
        this.time = str;
    }
    public void setName(String str) {
        this.name = str;
    }
    public void setExtra(String str) {
        this.extra = str;
    }
    public void setStatus(String str) {
        this.status = str;
    }
    public void setNumber(String str) {
        this.number = str;
    }
    public void setPhoto(String str) {
        this.photo = str;
    }
    public void setId(int i) {
        this.id = i;
    }
    public void setDate(String str) {
        this.date = str;
    }
    public void setNote(String str) {
        this.note = str;
    }

    // Column accessors (CallDaoImpl and the screens use these names)
    public String getCallId() {
        return this.name;
    }
    public void setCallId(String str) {
        this.name = str;
    }
    public String getCallerName() {
        return this.number;
    }
    public void setCallerName(String str) {
        this.number = str;
    }
    public String getPhNumber() {
        return this.date;
    }
    public void setPhNumber(String str) {
        this.date = str;
    }
    public String getCallDayTime() {
        return this.type;
    }
    public void setCallDayTime(String str) {
        this.type = str;
    }
    public String getCallDateInMilliSeconds() {
        return this.duration;
    }
    public void setCallDateInMilliSeconds(String str) {
        this.duration = str;
    }
    public String getCallDurationInMilliSeconds() {
        return this.time;
    }
    public void setCallDurationInMilliSeconds(String str) {
        this.time = str;
    }
    public String getDir() {
        return this.photo;
    }
    public void setDir(String str) {
        this.photo = str;
    }
    public String getCallDuration() {
        return this.label;
    }
    public void setCallDuration(String str) {
        this.label = str;
    }
    public String getSubscriptionId() {
        return this.note;
    }
    public void setSubscriptionId(String str) {
        this.note = str;
    }
    public String getCallLogsUniqueId() {
        return this.status;
    }
    public void setCallLogsUniqueId(String str) {
        this.status = str;
    }
    public String getCallLocation() {
        return this.extra;
    }
    public void setCallLocation(String str) {
        this.extra = str;
    }
    public String getCallType() {
        return this.photo;
    }
}
