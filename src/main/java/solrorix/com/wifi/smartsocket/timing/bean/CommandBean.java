/*
 * Holds one timer in three forms: the gson JSON fields, a greenDAO row through CommandBeanDao, and
 * a Parcel. The RT list and its column text rtString are kept in step only by initDate and
 * loadDate, called around saving and loading. The Parcel carries both forms, so either one
 * survives being passed between components.
 */
package solrorix.com.wifi.smartsocket.timing.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个定时器：H 时、M 分、Z 时区、SW 开关动作（"1" 开，"0" 关）、RT 重复的星期（"1".."7"，空表示只执行一次）。
 * JSON（与云端交换）用 H/M/Z/SW/RT 这几个键；数据库表由手写的 CommandBeanDao 管理。
 * RT 是列表，库里存成一列文本 rtString：存之前 initDate()，读出来后 loadDate()。
 */
@Entity
public class CommandBean implements Parcelable {

    /**
     * Used to join RT in initDate and to split it in loadDate, so no RT value may contain a comma
     * or it comes back as two entries.
     */
    private static final String RT_SEPARATOR = ",";

    /**
     * Null until inserted; CommandBeanDao.updateKeyAfterInsert writes the assigned row id here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * 所属插座的 did
     */
    private String did;
    /**
     * 服务器上的定时器 id
     */
    private String timerId;
    /**
     * "1" 启用，"0" 停用
     */
    private String allow;

    @SerializedName("H")
    private String h;
    @SerializedName("M")
    private String m;
    @SerializedName("Z")
    private String z;
    @SerializedName("SW")
    private String sw;
    @SerializedName("RT")
    @Transient
    private List<String> rt;

    /**
     * RT 在数据库里的形式，例如 "1,3,5"
     */
    private String rtString;

    public CommandBean() {
    }

    /**
     * Builds a timer from its JSON fields only; id, did, timerId, allow and rtString stay null,
     * and the list is stored as passed in.
     */
    public CommandBean(String h, String m, String z, String sw, List<String> rt) {
        this.h = h;
        this.m = m;
        this.z = z;
        this.sw = sw;
        this.rt = rt;
    }

    /**
     * 存库之前调用：把 RT 列表写进 rtString 列
     */
    public void initDate() {
        // Example: rt ["1","3","5"] gives "1,3,5"; a null rt gives "" rather than null, so reading
        // it back yields an empty list.
        rtString = rt == null ? "" : TextUtils.join(RT_SEPARATOR, rt);
    }

    /**
     * 从库里读出后调用：把 rtString 列还原成 RT 列表
     */
    public void loadDate() {
        // When rtString is set it replaces any current rt; an existing rt survives only when
        // rtString is null, and a missing one then becomes an empty list.
        if (rtString != null) {
            // Example: "1,3,5" gives ["1","3","5"]; "" gives an empty list, because split would
            // otherwise return one empty string.
            rt = rtString.isEmpty() ? new ArrayList<String>()
                    : new ArrayList<>(Arrays.asList(rtString.split(RT_SEPARATOR)));
        } else if (rt == null) {
            rt = new ArrayList<>();
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getSW() {
        return sw;
    }

    public void setSW(String sw) {
        this.sw = sw;
    }

    /**
     * Returns the live list, so changes made through it reach this bean; call initDate again
     * before saving them.
     */
    public List<String> getRT() {
        return rt;
    }

    public String getRtString() {
        return rtString;
    }

    public void setRtString(String rtString) {
        this.rtString = rtString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null, which writeLong could not do.
        dest.writeValue(id);
        dest.writeString(did);
        dest.writeString(timerId);
        dest.writeString(allow);
        dest.writeString(h);
        dest.writeString(m);
        dest.writeString(z);
        dest.writeString(sw);
        // The Parcel constructor must read the fields back in exactly this order.
        dest.writeStringList(rt);
        dest.writeString(rtString);
    }

    private CommandBean(Parcel in) {
        // Reads in the order writeToParcel wrote; readValue gives back either the Long or null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        did = in.readString();
        timerId = in.readString();
        allow = in.readString();
        h = in.readString();
        m = in.readString();
        z = in.readString();
        sw = in.readString();
        // Gives a new list, or null if rt was null when it was written.
        rt = in.createStringArrayList();
        rtString = in.readString();
    }

    /**
     * Parcelable needs this so beans can be rebuilt from a Parcel.
     */
    public static final Creator<CommandBean> CREATOR = new Creator<CommandBean>() {
        @Override
        public CommandBean createFromParcel(Parcel in) {
            return new CommandBean(in);
        }

        @Override
        public CommandBean[] newArray(int size) {
            return new CommandBean[size];
        }
    };
}
